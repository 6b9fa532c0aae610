/*
 * Lists a learner's wrong questions or favorites for one subject and one paper type, and opens
 * PaperDetailActivity when an entry is tapped. The type and paperType arguments choose the
 * adapter: chapter practice uses a grouped catalog adapter, and the other types use a flat list.
 * lazyInit triggers the first load through ErrorQuestionPresenter, whose results arrive in
 * showErrorQuestions. A clear request comes as PracticeEvent 257 while the tab is visible, is
 * confirmed in a TipsDialog and is sent to the presenter, and refreshErrorList reloads the list.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.adapter.ErrorQuestionCatalogPaperAdapter;
import com.pelralia.educationproject.adapter.ErrorQuestionOtherAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.ErrorQuestionBean;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.contract2.ErrorQuestionContract;
import com.pelralia.educationproject.paper.presenter.ErrorQuestionPresenter;
import com.pelralia.educationproject.mvp.practice.activity.PaperDetailActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题本列表
 */
public class ErrorQuestionListFragment extends BaseRefreshFragment<ErrorQuestionPresenter> implements ErrorQuestionContract.View2 {
    private int type;//0 错题本 1 收藏本
    /**
     * Also used as a 1-based index into the title names in showClearDialog, so it must be 1, 2 or
     * 3 there.
     */
    private int paperType;//1章节练习 2模拟考试 3 历年真题
    private String subjectDetailId;//科目id
    private BaseQuickAdapter adapter;

    private TipsDialog confirmDialog;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    /**
     * The key "SubjectDetailId" must match the one newInstance writes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            paperType = getArguments().getInt("paperType");
            subjectDetailId = getArguments().getString("SubjectDetailId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ErrorQuestionPresenter createPresenter() {
        return new ErrorQuestionPresenter(this);
    }

    public static ErrorQuestionListFragment newInstance(int type, int paperType, String subjectDetailId) {
        ErrorQuestionListFragment fragment = new ErrorQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("paperType", paperType);
        bundle.putString("SubjectDetailId", subjectDetailId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Load-more is off, so each load replaces the whole list. The adapter chosen here decides
     * which item classes the click listener below will find.
     */
    @Override
    public void initView() {
        super.initView();
        setEnableLoadMore(false);
        recyclerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        //章节练习
        if (paperType == 1) {
            adapter = new ErrorQuestionCatalogPaperAdapter(type, new ArrayList<MultiItemEntity>());
        }
        //模拟考试、历年真题
        else {
            adapter = new ErrorQuestionOtherAdapter(type);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("position===" + position);
                // ll_second_content rows come from the catalog adapter and hold a UnitSecondBean;
                // ll_second_content2 rows hold an ErrorQuestionBean. Each cast relies on that
                // pairing.
                if (R.id.ll_second_content == view.getId()) {
                    UnitSecondBean errorQuestionBean1 = (UnitSecondBean) adapter.getData().get(position);
                    ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean = errorQuestionBean1.getCatalogQuestionNumBean();
                    openPaperDetail(catalogQuestionNumBean, null);
                } else if (R.id.ll_second_content2 == view.getId()) {
                    ErrorQuestionBean errorQuestionBean = (ErrorQuestionBean) adapter.getData().get(position);
                    openPaperDetail(null, errorQuestionBean);
                }
            }
        });
        addDisposable(RxBus.getInstance().subscribe(
                PracticeEvent.class, new Consumer<PracticeEvent>() {
                    @Override
                    public void accept(PracticeEvent practiceEvent) throws Exception {
                        // Only the visible tab reacts to event 257, so a clear hits just the list
                        // on screen; an empty list shows a toast instead of the dialog.
                        if (isVisibleToUser && practiceEvent.getType() == 257) {
                            if (adapter.getData().size() == 0) {
                                showToast("亲,还没有可以清除的!");
                                return;
                            }
                            showClearDialog();
                        }
                    }
                }));
    }

    /**
     * The dialog is reused, and its message is rebuilt from type and paperType. Example: type 1
     * and paperType 2 give "是否删除收藏本的模拟考试". On confirm, type 0 calls removeErrorQuestion and any
     * other type calls clearErrorQuestions, both with the same JSON.
     */
    private void showClearDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TipsDialog(mContext);
        }
        String[] strings = {"章节练习", "模拟考试", "历年真题"};
        String title = String.format("是否删除%s的%s", type == 0 ? "错题本" : "收藏本", strings[paperType - 1]);
        confirmDialog.setMessage(title).setLeftText("取消").setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("XueYuanId", AppUtil.getUserId());
                params.put("SubjectId", subjectDetailId);
                params.put("PaperType", paperType);
                String jsonStr = new Gson().toJson(params);
                Logger.d("json=====" + jsonStr);
                if (type == 0) {
                    //清除错题
                    mPresenter.removeErrorQuestion(true, jsonStr);
                } else {
                    //清除收藏
                    mPresenter.clearErrorQuestions(true, jsonStr);
                }
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void lazyInit() {
        doHttpForRefresh(false, true);
    }

    /**
     * Builds the same JSON as the clear request, except that XueYuanId is added only when the
     * learner is logged in. When initFooter is true, autoRefresh starts the pull-to-refresh
     * animation before the request.
     */
    @Override
    public void doHttpForRefresh(boolean showDialog, boolean initFooter) {
        Map<String, Object> params = new HashMap<>();
        if (AppUtil.isLoggedIn())
            params.put("XueYuanId", AppUtil.getUserId());
        params.put("SubjectId", subjectDetailId);
        params.put("PaperType", paperType);

        String jsonStr = new Gson().toJson(params);
        Logger.d("json=====" + jsonStr);
        if (initFooter)
            refreshLayout.autoRefresh();
        mPresenter.loadErrorQuestions(showDialog, jsonStr, type, paperType);
    }

    /**
     * Reloads with a progress dialog and without the refresh animation.
     */
    @Override
    public void refreshErrorList() {
        doHttpForRefresh(true, false);
    }

    @Override
    public void showErrorQuestions(int showType, List<MultiItemEntity> multiItemEntities, List<ErrorQuestionBean> data) {
        // showType 1 carries the grouped chapter entities, which replace the adapter data; null
        // leaves the old list in place. Any other value hands the flat list to setDataList.
        if(showType==1){
            finishRefresh();
            if (multiItemEntities != null) {
                Logger.d("======" + multiItemEntities.size());
                adapter.setNewData(multiItemEntities);
                isInitData = true;
            }
        }else{
            setDataList(adapter,data);
        }
    }

    /**
     * 开始答题
     */
    private void openPaperDetail(ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean, ErrorQuestionBean questionBean) {
        PaperDataBean paperDataBean = new PaperDataBean();
        paperDataBean.setSubjectDetailId(subjectDetailId);
        paperDataBean.setFrom(type==0? "ERROR" : "COLLECTION");
        paperDataBean.setPaperType(paperType);
        if (catalogQuestionNumBean != null) {
            paperDataBean.setShowType(1);
            paperDataBean.setPaperId(catalogQuestionNumBean.getPaperId());
            paperDataBean.setQuestionType("");
            paperDataBean.setCatalogId(catalogQuestionNumBean.getCatalogId());
        } else if (questionBean != null) {
            paperDataBean.setShowType(1);
            paperDataBean.setPaperId(questionBean.getPaperId() == null ? subjectDetailId : questionBean.getPaperId());
            paperDataBean.setQuestionType(questionBean.getQuestionType()+"");
            paperDataBean.setCatalogId(questionBean.getCatalogId());
            if(questionBean.getQuestionType() != 0){
                paperDataBean.setQuestionType(questionBean.getQuestionType()+"");
            }
        }
        PaperDetailActivity.start(mContext, paperDataBean);
    }
}
