package com.pelralia.educationproject.mvp.home.activity;

import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.TeacherListAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.content.TeacherListContract;
import com.pelralia.educationproject.home.presenter.TeacherPresenter;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师堂列表页面
 */
public class TeacherListActivity extends BaseRefreshActivity<TeacherPresenter> implements TeacherListContract.TeacherListView
{
    private TeacherListAdapter adapter;
    /**
     * This is the row opened in the detail page, or -1 until a row is tapped. The event handler
     * below uses it to update that row.
     */
    private int selectedPosition = -1;

    /**
     * isLoadMore goes straight to the presenter. doHttpForRefresh passes its isForce here.
     */
    private void requestTeachers(boolean isLoadMore)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        // XueYuanId is added only for a logged-in user.
        if (AppUtil.isLoggedIn())
        {
            map.put("XueYuanId", AppUtil.getUserId());
        }
        Logger.d("map=====" + map.toString());
        Gson jsonConverter = new Gson();
        String json = jsonConverter.toJson(map);
        mPresenter.loadTeacherList(isLoadMore, json);
    }

    @Override
    public void doHttpForRefresh(boolean isForce, boolean isShowToast)
    {
        requestTeachers(isForce);
    }

    @Override
    public void initView()
    {
        // recyclerView and refreshLayout are used only after this call.
        super.initView();
        initTitle(R.string.activity_title__teacher_list);
        adapter = new TeacherListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();

        // 教师信息点赞
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                int id = view.getId();
                if (id == R.id.btn_like)
                {
                    // Guests are sent to login and no request is made.
                    if (!AppUtil.isLoggedIn())
                        gotoActivity(LoginActivity.class);
                    else
                    {
                        // 点赞
                        Map<String, Object> map = new HashMap<>();
                        // This uses the activity's adapter field, because the listener parameter
                        // of the same name shadows it.
                        map.put("FavoriteObjId", TeacherListActivity.this.adapter.getData().get(position).getTechId());
                        map.put("StudentId", AppUtil.getUserId());
                        map.put("FavoriteType", 2);

                        Gson converter = new Gson();
                        String json = converter.toJson(map);
                        Logger.d("setCollectionStatus========" + json.trim());
                        // The map is converted twice. The logged string and the one passed on come
                        // from the same map.
                        mPresenter.loadTeacherPage(true,new Gson().toJson(map),position);
                    }
                }
            }
        });

        // 教师详情页面
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The row is stored before the detail page opens, so the event handler knows which
                // row to update.
                selectedPosition = position;
                TeacherDetailActivity.start(mContext, TeacherListActivity.this.adapter.getData().get(position).getTechId());
            }
        });
        addDisposable(RxBus.getInstance().subscribe(PracticeBuyEvent.class, new io.reactivex.functions.Consumer<PracticeBuyEvent>()
        {
            @Override
            public void accept(PracticeBuyEvent event) throws Exception
            {
                // Only events named after TeacherDetailActivity, compared ignoring case, change a
                // row, and only after a row was opened.
                if(event.getFrom() != null && event.getFrom().equalsIgnoreCase(TeacherDetailActivity.class.getName())
                        && selectedPosition != -1 ){
                    // selectedPosition is never reset, so a later matching event updates the same
                    // row again.
                    TeacherListActivity.this.adapter.getData().get(selectedPosition).setFavorite(event.getFavorite());
                    TeacherListActivity.this.adapter.notifyItemChanged(selectedPosition);
                }
            }
        }));
    }

    @Override
    protected TeacherPresenter createPresenter()
    {
        return new TeacherPresenter(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_teacher_list;
    }

    @Override
    public void showTeacherList(boolean success, List<TeacherBean> list)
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

                // The value is true only when the page came back full, with size equal to
                // PAGE_SIZE.
                refreshLayout.setEnableLoadMore(list.size() == PAGE_SIZE);
            }
            else
            {
                // A null list clears page 1 but keeps loaded rows on later pages.
                if (PAGE_NO == 1)
                    adapter.setNewData(new ArrayList<TeacherBean>());
                else
                    refreshLayout.setEnableLoadMore(false);
            }
        }
        else
        {
            // On failure page 1 is emptied, while later pages keep their rows.
            if (PAGE_NO == 1)
                adapter.setNewData(new ArrayList<TeacherBean>());
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showTeacherCount(int count) {
        // Only count reaches the adapter; no row index is passed.
        adapter.toggleFavorite(count);
    }
}
