/*
 * One tab of the message list, where the position read in onCreate picks the message category
 * requested. Each refresh sends page, size, user id and the OutType code through MyMsgPresenter as
 * a ROWS list of MyMsgBean. Tapping a row opens its detail and, for an unread message, marks it
 * read on screen and sends a read request. When the base class reports an empty list, the fragment
 * asks its MyMsgActivity host to refresh.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyMsgAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.module.user.contract.MessageContract;
import com.pelralia.educationproject.presenter2.MyMsgPresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgDetailActivity;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息消息
 */

public class MyMsgFragment extends BaseRefreshListFragment<MyMsgBean, MyMsgAdapter, MyMsgPresenter> implements MessageContract.View2 {
    /**
     * Tab index, 0-based; onCreate sets it from the arguments and falls back to 0.
     */
    int position = 0;
    public static MyMsgFragment newInstance(int position) {
        MyMsgFragment fragment = new MyMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MyMsgAdapter createAdapter() {
        return new MyMsgAdapter();
    }


    @Override
    public void doHttpForRefresh(boolean isManualRefresh, boolean isShowProgess) {
        Map<String,Object> map = new HashMap<>();
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        map.put("XueYuanId", AppUtil.getUserId());
        // Tab 0 sends OutType "4", 1 sends "5", 2 sends "7" and 3 sends "6"; any other position
        // sends no OutType.
        if (position == 0) {
            map.put("OutType", "4");
        } else if (position == 1) {
            map.put("OutType", "5");
        }else if(position == 2){
            map.put("OutType","7");
        }
        else if(position == 3){
            map.put("OutType","6");
        }
        String json = new Gson().toJson(map);
        mPresenter.loadData(isManualRefresh, isShowProgess, json, MyMsgBean.class, BasePresenter.JsonType.ROWS);
    }


    @Override
    public void showEmptyView() {
        // The cast throws when the host is not a MyMsgActivity, and the catch swallows that along
        // with any other exception, so the empty case then does nothing.
        try{
            ((MyMsgActivity)getActivity()).refresh();
        }catch (Exception ig){}
    }

    @Override
    public void initView() {
        super.initView();
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyMsgBean bean = getAdapter().getData().get(position);
                MyMsgDetailActivity.start(getActivity(),bean);
                // IsRead 2 marks an unread message; it is set to 1 and redrawn at its position, so
                // a second tap finds it read and sends no further request.
                if (bean.getIsRead() == 2){
                    bean.setIsRead(1);
                    getAdapter().setData(position,bean);
                    Map<String, Object> map = new HashMap<>();
                    map.put("MsgId",bean.getMsgId());
                    map.put("XueYuanId",AppUtil.getUserId());
                    String jsonRequest = new Gson().toJson(map);
                    mPresenter.sendMessage(jsonRequest);
                }
            }
        });
    }

    @Override
    protected MyMsgPresenter createPresenter() {
        return new MyMsgPresenter(this);
    }

    @Override
    public void lazyInit() {
        if(!isInitData) {
            // Unlike the favorites tabs, the first load is not a manual refresh and shows
            // progress.
            doHttpForRefresh(false,true);
        }
    }


    @Override
    public void showMessage(MyMsgBean size) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate runs; missing arguments leave the tab at 0.
        position = getArguments() != null ? getArguments().getInt("position",0) : 0;
        super.onCreate(savedInstanceState);
    }
}
