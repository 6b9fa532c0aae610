package com.pelralia.educationproject.mvp.home.activity;

import android.graphics.Color;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.SolutionListAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.contract.content.SolutionListContract;
import com.pelralia.educationproject.home.presenter.SolutionListPresenterImpl;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解决方案列表页面
 */
public class SolutionListActivity extends BaseRefreshActivity<SolutionListPresenterImpl> implements SolutionListContract.SolutionListView
{
    private SolutionListAdapter adapter;

    @Override
    public void doHttpForRefresh(boolean isForce, boolean isShowToast)
    {
        // XueYuanId is sent only for a logged-in user. Guests request the list without it.
        Map<String, Object> map = new HashMap<>();
        if (AppUtil.isLoggedIn())
            map.put("XueYuanId", AppUtil.getUserId());
        // Paging uses PAGE_SIZE and PAGE_NO from the base class, and SignInType is always 4.
        map.put("rows", PAGE_SIZE);
        map.put("page", PAGE_NO);
        map.put("IsTrans", true);
        map.put("SignInType", 4);

        Gson converter = new Gson();
        String json = converter.toJson(map);
        Logger.d("json===" + json);
        if (!isForce && !isShowToast)
        {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadSolutions(isForce, json);
    }

    @Override
    public void initView()
    {
        initTitle("解决方案");
        super.initView();
        adapter = new SolutionListAdapter();
        recyclerView.setAdapter(adapter);

        // 解决方案列表点击跳转
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // This reads from the activity's adapter field, because the listener parameter of
                // the same name shadows it.
                SolutionBean bean = SolutionListActivity.this.adapter.getData().get(position);
                SolutionDetailActivity.start(mContext, bean);
            }
        });
        recyclerView.setBackgroundColor(Color.parseColor("#F8F8FA"));
        // The first load runs with isForce true and isShowToast false.
        doHttpForRefresh(true, false);
    }

    @Override
    protected SolutionListPresenterImpl createPresenter()
    {
        return new SolutionListPresenterImpl(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_solution_list_layout;
    }

    @Override
    public void showSolutions(boolean success, List<SolutionBean> list)
    {
        // This runs first on every outcome, so the refresh ends even after a failure.
        finishRefresh();
        if (success)
        {
            if (list != null)
            {
                // Page 1 replaces the rows, and later pages append.
                if (PAGE_NO != 1)  //添加数据
                    adapter.addData(list);
                else //第一页
                    adapter.setNewData(list);

                // The value is true only for a full page. If PAGE_SIZE were 10, a page of 7 would
                // pass false.
                refreshLayout.setEnableLoadMore(list.size() == PAGE_SIZE);
            }
            else
            {
                // A null list clears the screen on page 1 but keeps loaded rows on later pages.
                if (PAGE_NO == 1)
                    adapter.setNewData(new ArrayList<SolutionBean>());
                else
                    refreshLayout.setEnableLoadMore(false);
            }
        }
        else
        {
            // On failure page 1 is emptied, while later pages keep their rows.
            if (PAGE_NO == 1)
                adapter.setNewData(new ArrayList<SolutionBean>());
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
