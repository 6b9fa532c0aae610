/*
 * Shows a two-pane picker: a list of categories on the left and, on the right, a two-column grid
 * of the subjects in the selected category. lazyInit asks the presenter for the category tree
 * once. showProjectSubjects fills the left pane and shows the first category's subjects on the
 * right. After that, each tap on the left pane swaps the right pane's data for that category's
 * subject list. The isInitData flag, shared between lazyInit and showProjectSubjects, stops repeat
 * requests once a refresh result has arrived.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.TabStudyPracticeLeftAdapter;
import com.pelralia.educationproject.adapter.TabStudyPracticeRightAdapter;
import com.pelralia.educationproject.base.BaseMvpFragment;
import com.pelralia.educationproject.bean.ProjectSubjectBean;
import com.pelralia.educationproject.contract2.ProjectSubjectContract;
import com.pelralia.educationproject.paper.presenter.ProjectSubjectPresenter;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习练习
 */
public class TabStudyPracticeListFragment extends BaseMvpFragment<ProjectSubjectPresenter> implements ProjectSubjectContract.View2{
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    private TabStudyPracticeLeftAdapter leftAdapter;
    private TabStudyPracticeRightAdapter rightAdapter;

    /**
     * The arguments bundle is left empty, because the fragment needs no parameters.
     */
    public static TabStudyPracticeListFragment newInstance() {
        TabStudyPracticeListFragment fragment = new TabStudyPracticeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ProjectSubjectPresenter createPresenter() {
        return new ProjectSubjectPresenter(this);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_tab_study_practice_list_layout;
    }

    @Override
    public void initView() {
        leftRecyclerView=(RecyclerView) findViewById(R.id.rv_left);
        rightRecyclerView=(RecyclerView) findViewById(R.id.rv_right);

        //左侧大类
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter=new TabStudyPracticeLeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);

        //右侧
        rightRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        rightAdapter=new TabStudyPracticeRightAdapter();
        rightRecyclerView.setAdapter(rightAdapter);

        setListeners();
    }

    private void setListeners() {
        // The selected position is set on the left adapter before the right grid is refilled, so
        // the highlight and the shown subjects stay in step.
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                leftAdapter.setSelectedPosition(position);
                ProjectSubjectBean subjectBean= (ProjectSubjectBean) leftAdapter.getData().get(position);
                rightAdapter.setNewData(subjectBean.getProjectSubjectList());
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("onItemClick==="+((ProjectSubjectBean.ProjectSubjectListBean)rightAdapter.getData().get(position)).getProjectLevelName());
                ProjectSubjectBean.ProjectSubjectListBean listBean= (ProjectSubjectBean.ProjectSubjectListBean) rightAdapter.getData().get(position);
            }
        });
    }

    @Override
    public void showProjectSubjects(boolean isRefresh, List<ProjectSubjectBean> list) {
        if (isRefresh) {
            isInitData = true;
            if (list!=null && list.size()>0){
                leftAdapter.setNewData(list);
                // Right after setNewData, index 0 of the left adapter's data is the first category
                // received, so the grid opens on that category.
                rightAdapter.setNewData(((ProjectSubjectBean) leftAdapter.getData().get(0)).getProjectSubjectList());
            }
        }
    }

    @Override
    public void lazyInit() {
        // This guard stops a second lazyInit from sending the request again after a refresh result
        // has set isInitData.
        if (!isInitData){
            Map<String, Object> params = new HashMap<>();
            String productId= "";
            String projectCode="100";

            // The request sends an empty ProductId and the fixed ProjectCode "100" as JSON.
            params.put("ProductId", productId);
            params.put("ProjectCode", projectCode);
            String json = new Gson().toJson(params);
            Logger.d("json====" + json);
            mPresenter.loadProjectSubjects(true, json);
        }
    }
}
