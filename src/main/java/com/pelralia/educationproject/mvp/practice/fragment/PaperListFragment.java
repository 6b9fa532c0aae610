/*
 * Shows the papers of one subject and paper type in a pull-to-refresh list, and turns a tap on a
 * paper's status button into a paper-start request sent over RxBus. newInstance stores the type
 * and subject id as arguments. initView reads them back before it builds the adapter. Loading
 * starts in lazyInit, which calls doHttpForRefresh. That method sends the query as JSON through
 * the presenter, and the presenter hands the rows back to showSimpleList. The subject id and paper
 * type are also copied into each PaperDataBean that buildPaperData makes.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.PaperListAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PaperListBean;
import com.pelralia.educationproject.contract2.SimpleListContract;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.paper.presenter.PaperListPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷列表
 */
public class PaperListFragment extends BaseRefreshFragment<PaperListPresenter> implements SimpleListContract.View2{
    private PaperListAdapter adapter;
    private int paperType;
    private String projectSubjectId;

    /**
     * The keys "paperType" and "ProjectSubjectId" must match the ones initView reads, or the
     * fragment falls back to paperType 2 and a null subject id.
     */
    public static PaperListFragment newInstance(int paperType, String projectSubjectId) {
        PaperListFragment fragment = new PaperListFragment();
        Bundle args = new Bundle();
        args.putInt("paperType",paperType);
        args.putString("ProjectSubjectId",projectSubjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PaperListPresenter createPresenter() {
        return new PaperListPresenter(this);
    }

    @Override
    public void doHttpForRefresh(boolean show,boolean isPullRefresh) {
        Map<String, Object> params = new HashMap<>();
        // XueYuanId is sent only for a logged-in user, so guests query without it.
        if (AppUtil.isLoggedIn()) {
            params.put("XueYuanId", AppUtil.getUserId());
        }
        params.put("ProjectSubjectId", projectSubjectId);
        params.put("Type", paperType);

        String json = new Gson().toJson(params);
        Logger.d("json=====" + json);
        if (!show && isPullRefresh) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadSimpleList(show, json);
    }

    @Override
    public void showSimpleList(List list) {
        setDataList(adapter,list);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    @Override
    public void initView() {
        // The arguments are read before the adapter is built because PaperListAdapter takes
        // paperType in its constructor.
        if (getArguments()!=null){
            paperType =getArguments().getInt("paperType",2);
            projectSubjectId =getArguments().getString("ProjectSubjectId");
        }
        super.initView();
        recyclerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        adapter=new PaperListAdapter(paperType);
        recyclerView.setAdapter(adapter);
        // The whole list comes from one request, so load-more paging is switched off.
        setEnableLoadMore(false);
        //监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PaperListBean paperListBean= (PaperListBean) adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.btn_paper_status:
                        PaperDataBean paperDataBean;
                        // A fresh attempt (isContinue false) is built for status 2, for status 0,
                        // and for status 1 with no finished questions. Any other case continues
                        // the saved attempt. For example, status 1 with finishCount 3 gives
                        // isContinue true.
                        if (paperListBean.getStatusId()==2||
                                (paperListBean.getStatusId()==1 && paperListBean.getFinishCount()==0)||
                                paperListBean.getStatusId()==0){
                            paperDataBean=buildPaperData(paperListBean,false);
                        }else {
                            paperDataBean=buildPaperData(paperListBean,true);
                        }
                        // The event carries this class's name as its source tag and the tapped row
                        // position, so a listener can tell where it came from and which row it is
                        // for.
                        RxBus.getInstance().post(new PracticeBuyEvent("PaperListFragment", paperDataBean,position));
                        break;
                }
            }
        });
        // addDisposable ties the subscription to the fragment so it can be released with it.
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new io.reactivex.functions.Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent paperDetailEvent) throws Exception {
                paperDetailEvent.getData();
            }
        }));
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public void lazyInit() {
        // The first visible load runs with show false and isPullRefresh true, so the user sees the
        // pull-refresh animation.
        doHttpForRefresh(false,true);
    }

    /**
     * 构造试卷类
     *
     * @param paperListBean bean
     * @param isContinue   是否继续答题
     */
    private PaperDataBean buildPaperData(PaperListBean paperListBean, boolean isContinue) {
        // Subject id and paper type come from the fragment's arguments, paper id and history id
        // come from the tapped row, and the source and show type are fixed values.
        PaperDataBean paperDataBean = new PaperDataBean();
        paperDataBean.setSubjectDetailId(projectSubjectId);
        paperDataBean.setFrom("EXAM");
        paperDataBean.setPaperType(paperType);
        paperDataBean.setShowType(3);
        paperDataBean.setPaperId(paperListBean.getPaperId());
        paperDataBean.setPSHId(paperListBean.getPSHistory());
        paperDataBean.setContinue(isContinue);
        Logger.d("getPaperDataBean paperDataBean=====" + paperDataBean.getFrom());
        Logger.d("getPaperDataBean paperDataBean=====" + paperDataBean.getShowType());
        return paperDataBean;
    }
}
