/*
 * Shows the signed-in user's practice records for one subject as a paged, pull-to-refresh list.
 * Two indicator selectors set the paper-type and status filters. Every filter change and every
 * resume resets PAGE_NO to 1 and calls doHttpForRefresh, which sends the page, filters and ids as
 * JSON to the presenter. The result comes back through showPaperRecords. Tapping a record turns it
 * into a PaperDataBean marked as a record and opens PaperDetailActivity.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.PaperRecordListAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PaperRecordBean;
import com.pelralia.educationproject.listener.OnIndicatorListener;
import com.pelralia.educationproject.contract2.PaperRecordContract;
import com.pelralia.educationproject.paper.presenter.PaperRecordPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.widget.MyIndicatorView;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperRecordListActivity extends BaseRefreshActivity<PaperRecordPresenter> implements PaperRecordContract.View2 {
    /**
     * Paper type 1 and status 0 are the filters sent until the user picks a tab.
     */
    private int paperType = 1;
    private int statusId = 0;
    private String subjectId;
    private PaperRecordListAdapter adapter;

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isTranslateRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", PAGE_NO);
        params.put("rows", PAGE_SIZE);
        params.put("XueYuanId", AppUtil.getUserId());
        params.put("StatusId", statusId);
        params.put("PaperType", paperType);
        // subjectId comes from the SubjectId extra set by launchRecordList. It is read in initView
        // ahead of super.initView.
        params.put("SubjectId", subjectId);
        String s = new Gson().toJson(params);
        Logger.d("json=====" + s);
        // When isTranslateRefresh is true but isRefresh is false, the refresh layout's autoRefresh
        // is triggered before the load request.
        if (isTranslateRefresh && !isRefresh) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadPaperRecords(isRefresh, s);
    }

    @Override
    public void showPaperRecords(List<PaperRecordBean> data) {
        setDataList(adapter, data);
    }

    @Override
    public void initView() {
        initTitle("做题记录");
        subjectId = getIntent().getStringExtra("SubjectId");
        super.initView();
        adapter = new PaperRecordListAdapter();
        recyclerView.setAdapter(adapter);
        MyIndicatorView indicatorView = findViewById(R.id.myIndicatorView);
        indicatorView.addTabs(mContext, new OnIndicatorListener() {
            @Override
            public void onLeftItemSelected(int type, String title) {
                paperType = type;
                // Resetting to page 1 before reloading keeps a newly chosen filter from being
                // requested at a later page.
                PAGE_NO = 1;
                doHttpForRefresh(true, false);
            }

            @Override
            public void onRightItemSelected(int statusId, String title) {
                // The field is qualified with the outer class because the listener parameter has
                // the same name, statusId.
                PaperRecordListActivity.this.statusId = statusId;
                PAGE_NO = 1;
                doHttpForRefresh(true, false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PaperRecordBean bean = (PaperRecordBean) adapter.getData().get(position);
                openPaperDetail(bean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so a just-finished attempt shows when the user returns.
        PAGE_NO = 1;
        doHttpForRefresh(true, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_record_list_layout;
    }

    @Override
    protected PaperRecordPresenter createPresenter() {
        return new PaperRecordPresenter(this);
    }

    public static void launchRecordList(Context context, String currentProjectId) {
        Intent intent = new Intent(context, PaperRecordListActivity.class);
        intent.putExtra("SubjectId", currentProjectId);
        context.startActivity(intent);
    }

    private void openPaperDetail(PaperRecordBean bean) {
        PaperDataBean data = new PaperDataBean();
        data.setPaperId(bean.getPaperId());
        data.setCatalogId(bean.getCatalogId());
        // subjectId goes in as the subject detail id. With isRecord true, the statistics screen
        // sends it as CatalogId.
        data.setSubjectDetailId(subjectId);
        data.setBatchId(bean.getBatchId());
        data.setRecord(true);
        data.setFrom("RECORD");
        // A record id of 0 becomes a null PSHId. Any other id becomes its decimal string, so 57
        // gives "57".
        data.setPSHId(bean.getId() == 0 ? null : bean.getId() + "");
        // Paper type 1 maps to show type 1, and any other paper type maps to show type 3.
        if (paperType == 1) {
            data.setShowType(1);
        } else {
            data.setShowType(3);
        }
        data.setPaperType(paperType);
        data.setContinue(true);
        PaperDetailActivity.start(mContext, data);
    }
}
