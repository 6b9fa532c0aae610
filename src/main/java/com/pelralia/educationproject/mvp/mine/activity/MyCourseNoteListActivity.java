/*
 * Shows the student's course notes as a paged, refreshable list built on BaseRefreshListActivity
 * and loaded through ContentPresenter. doHttpForRefresh builds the page query, and the presenter
 * is told to read the ROWS part of the response as NoteListBean items. Tapping a note opens
 * MyNoteDetailListActivity with that note. The first load runs at the end of initView.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyNoteListAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshListActivity;
import com.pelralia.educationproject.bean.NoteListBean;
import com.pelralia.educationproject.module.user.contract.CommentContract;
import com.pelralia.educationproject.presenter2.ContentPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的课程笔记列表界面
 */
public class MyCourseNoteListActivity extends BaseRefreshListActivity<NoteListBean, MyNoteListAdapter, ContentPresenter>
        implements CommentContract.View2 {


    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isLoadData) {
        Map<String, Object> centerParams = new HashMap<>();
        // studentId is added only for a logged-in user; otherwise the key is absent from the
        // query.
        if (AppUtil.isLoggedIn()) {
            centerParams.put("studentId", AppUtil.getUserId());
        }
        // Paging uses the inherited PAGE_SIZE and PAGE_NO. The other keys fix the status and type
        // at 1 and sort by CreatorTime with order "false".
        centerParams.put("rows", PAGE_SIZE);
        centerParams.put("page", PAGE_NO);
        centerParams.put("orderStatusId", 1);
        centerParams.put("sort", "CreatorTime");
        centerParams.put("order", "false");
        centerParams.put("orderType", 1);
        String json = new Gson().toJson(centerParams);
        Logger.debug("json===" + json);
        mPresenter.loadData(isRefresh, isLoadData, json, NoteListBean.class, BasePresenter.JsonType.ROWS);
    }

    @Override
    public void initView() {
        initTitle(R.string.activity_title__note_list);
        super.initView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The note is read from the adapter data at the tapped position and passed to the
                // detail screen as the "data" extra.
                NoteListBean noteListBean = ((MyNoteListAdapter) MyCourseNoteListActivity.this.adapter).getData().get(position);

                Intent intent = new Intent(mContext, MyNoteDetailListActivity.class);
                intent.putExtra("data", noteListBean);
                startActivity(intent);
            }
        });
        // The initial load runs with isRefresh false and isLoadData true.
        doHttpForRefresh(false, true);
    }


    @Override
    protected ContentPresenter createPresenter() {
        return new ContentPresenter(this);
    }

    @Override
    public MyNoteListAdapter setAdapter() {
        return new MyNoteListAdapter();
    }
}
