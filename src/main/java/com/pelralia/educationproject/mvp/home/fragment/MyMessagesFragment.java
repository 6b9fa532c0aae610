/*
 * Shows a paged list of the current user's messages, filtered by the OutType value passed to
 * newInstance. lazyInit sends the first request while isInitData is false. doHttpForRefresh sends
 * OutType, the user id and the paging values as JSON to the presenter. The presenter answers
 * through showMessages, which replaces rows on page 1, appends them on later pages, and enables
 * load-more only after a full page.
 */
package com.pelralia.educationproject.mvp.home.fragment;

import android.os.Bundle;

import com.google.gson.Gson;

import com.pelralia.educationproject.adapter.MyMessagesAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.MessageBean;
import com.pelralia.educationproject.contract.content.MessageContract;
import com.pelralia.educationproject.home.presenter.MessagePresenterImpl;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：我的消息列表页面
 */
public class MyMessagesFragment extends BaseRefreshFragment<MessagePresenterImpl> implements MessageContract.MessageView{

    private MyMessagesAdapter messagesAdapter;
    /**
     * Read from the "OutType" argument. It defaults to 3 when the bundle lacks that key, and stays
     * 0 when there is no bundle at all.
     */
    private int outType;
    public static MyMessagesFragment newInstance(int value) {
        Bundle args = new Bundle();
        MyMessagesFragment fragment = new MyMessagesFragment();
        args.putInt("OutType",value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doHttpForRefresh(boolean isLoading, boolean isReload) {
        Map<String, Object> map = new HashMap<>();
        map.put("OutType",outType);
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("rows", PAGE_SIZE);
        map.put("page", PAGE_NO);
        String json = new Gson().toJson(map);
        mPresenter.loadMessages(isLoading,json);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_my_messages_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // Load-more starts disabled; showMessages turns it on only when a response fills a whole
        // page.
        refreshLayout.setEnableLoadMore(false);
        messagesAdapter=new MyMessagesAdapter();
        recyclerView.setAdapter(messagesAdapter);
        if (getArguments() != null) {
            outType=getArguments().getInt("OutType",3);
        }
    }

    @Override
    public void lazyInit() {
        // isInitData is set only by a successful showMessages, so after a failure the next
        // lazyInit tries again.
        if (!isInitData){
            doHttpForRefresh(true,false);
        }
    }

    @Override
    public void showMessages(boolean isOk, List<MessageBean> messages) {
        finishRefresh();
        if (isOk){
            isInitData=true;
            if (messages!=null){
                if (PAGE_NO != 1) {
                    messagesAdapter.addData(messages);
                } else {
                    messagesAdapter.setNewData(messages);
                }
                // A page shorter than PAGE_SIZE is taken as the last one, and load-more turns off.
                refreshLayout.setEnableLoadMore(messages.size() == PAGE_SIZE);
            }else {
                if (PAGE_NO == 1) {
                    messagesAdapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }else {
            // On failure the first page is emptied, but rows from earlier pages are kept; further
            // paging is switched off either way.
            if (PAGE_NO == 1) {
                messagesAdapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected MessagePresenterImpl createPresenter() {
        return new MessagePresenterImpl(this);
    }
}
