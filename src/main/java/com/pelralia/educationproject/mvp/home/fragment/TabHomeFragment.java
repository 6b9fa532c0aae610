/*
 * Builds the home tab: a list of sections from HomePresenter shown through TabHomeAdapter, below a
 * toolbar with search, customer service and messages buttons. onResume calls loadData, which asks
 * the presenter to refreshAll unless showEmptyView has set presenterDetached. The presenter
 * answers through showTabs, which rebuilds the adapter, footer and divider; showMyMessage, which
 * sets the unread ring icon; and showErrorCode, which opens the service URL. Scrolling switches
 * between a transparent status bar with the toolbar shown at the top of the list and a
 * theme-coloured bar with the toolbar hidden further down. lazyInit also asks for the unread count
 * when the user is logged in.
 */
package com.pelralia.educationproject.mvp.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.pelralia.educationproject.adapter.TabHomeAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.bean.TabHomeEntity;
import com.pelralia.educationproject.contract.content.HomeContract;
import com.pelralia.educationproject.home.presenter.HomePresenter;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgActivity;
import com.pelralia.educationproject.mvp.others.activity.SearchActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CustomDecoration;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：首页tab页面
 */
public class TabHomeFragment extends BaseRefreshFragment<HomePresenter>implements HomeContract.HomeView {

    private TabHomeAdapter tabAdapter;
    private ImageView ringImage;
    /**
     * Set by showEmptyView. Once true, loadData stops calling refreshAll, and nothing in this
     * class sets it back.
     */
    private boolean presenterDetached=false;
    private View toolbar;

    /**
     * 设置点击事件
     */
    private void setupListeners(){
        findViewByIdAndClickListener(R.id.btn_search);
        findViewByIdAndClickListener(R.id.btn_service);
        // The messages button uses the base class's login-checking listener, unlike search and
        // service.
        findViewByIdAndCheckLoginClickListener(R.id.btn_messages,true);
        //recyclerview的滚动监听，根据列表第一项动态改变状态栏状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast expects a LinearLayoutManager; the null check covers a list that has no
                // layout manager yet.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager==null){
                    return;
                }
                // At position 0 the toolbar shows over a transparent bar. Any later first item
                // hides the toolbar and uses the theme colour. A value of -1, when no item is
                // visible, matches neither branch and leaves the current state.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                //第一项时状态可见
                if (firstVisibleItemPosition == 0) {
                    //第一项
                    toolbar.setVisibility(View.VISIBLE);
                    setStatusBarStyle(true);

                } else if (firstVisibleItemPosition > 0) {
                    //其他项不可见
                    setStatusBarStyle(false);
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * true gives transparent status and navigation bars with keyboard adjustment off; false gives
     * theme-coloured bars with keyboard adjustment on. Each call applies the style again through
     * init().
     */
    private void setStatusBarStyle(boolean translucent){
        if (translucent){
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(false)
                    .keyboardEnable(false)
                    .statusBarColor(R.color.transparent)     //状态栏颜色
                    .navigationBarColor(R.color.transparent)
                    .init();
        }else {
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.themeColor)
                    .statusBarColor(R.color.themeColor)
                    .keyboardEnable(true)
                    .init();
        }
    }

    private void requestServiceUrl(int requestCode){
        // While the service is disabled, no configuration request is sent.
        if (AppUtil.isServiceDisabled()){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Asks the presenter for the configuration entry stored under the AppServiceUrl key.
        map.put("Key", "AppServiceUrl");//配置KEY
        map.put("IsHtml", "0"); //是否是H5页面
        String json = new Gson().toJson(map);
        mPresenter.loadMessagesByType(true,json,requestCode);
    }

    /**
     * 添加底部footer
     */
    private void addEndFooter(){
        // Existing footers are removed first, so repeated showTabs calls leave exactly one end
        // marker.
        tabAdapter.removeAllFooterView();
        TextView endText=new TextView(mContext);
        // The footer fills the list width and is 42dp tall.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(mContext,42.0F));
        endText.setGravity(Gravity.CENTER);
        endText.setLayoutParams(params);
        endText.setText("到底了~");
        endText.setTextColor(Color.parseColor("#647686"));
        endText.setBackgroundColor(Color.parseColor("#F6F6F8"));
        tabAdapter.addFooterView(endText);
    }

    public static TabHomeFragment newInstance() {
        Bundle args = new Bundle();
        TabHomeFragment fragment = new TabHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept so showTabs can remove the previous divider before adding a new one; otherwise each
     * reload would add another decoration.
     */
    private CustomDecoration decoration;

    private void requestUnreadCount(){
        if (!AppUtil.isLoggedIn()){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("IsRead",2);
        map.put("XueYuanId", AppUtil.getUserId());
        String json = new Gson().toJson(map);
        // false asks for no loading indicator; the result arrives through showMyMessage.
        mPresenter.loadMyMessages(false,json);
    }

    @Override
    public void doHttpForRefresh(boolean isLoading, boolean isReload) {
        if(isReload){
            refreshLayout.autoRefresh();
        }
        // No request is built here; this only passes isLoading to the presenter, and home data is
        // fetched through loadData.
        mPresenter.setLoading(isLoading);
    }

    @Override
    public void showTabs(List<TabHomeEntity> tabHomeEntities) {
        // Any exception thrown while rebuilding the list is only logged.
        try {
            finishRefresh();
            // A null or empty result keeps the current list and leaves isInitData false.
            if (tabHomeEntities == null||tabHomeEntities.size()==0){
                return;
            }
            // isInitData is set before initImmersionBar so the transparent status-bar style is
            // applied to the loaded list.
            isInitData = true;
            initImmersionBar();
            tabAdapter = new TabHomeAdapter(tabHomeEntities);
            recyclerView.setAdapter(tabAdapter);
            //添加底部到底了footer
            addEndFooter();
            if (decoration != null){
                recyclerView.removeItemDecoration(decoration);
            }
            decoration = new CustomDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.tab_home_divider_shape, 0);
            // Arguments come from the section count. For example, 5 sections give setRange(0, 4,
            // 5).
            decoration.setRange(0, tabAdapter.getData().size() - 1, tabAdapter.getData().size());
            recyclerView.addItemDecoration(decoration);
        }catch (Exception e){
            Logger.d(e.toString());
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_main_content;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        Logger.d(TabHomeFragment.class.getName() + "=======initImmersionBar" + isInitData);
        // Before data has loaded the theme-coloured bar is used; after a successful showTabs, the
        // transparent one.
        setStatusBarStyle(isInitData);
    }

    @Override
    public void initView() {
        super.initView();
        ringImage=findViewById(R.id.iv_ring);
        // An empty adapter is attached so the list has one before the first showTabs replaces it.
        tabAdapter=new TabHomeAdapter(new ArrayList<>());
        recyclerView.setAdapter(tabAdapter);
        toolbar=findViewById(R.id.toolbar);
        setupListeners();
        // Pull-to-refresh and load-more are both disabled; data refreshes come from onResume
        // through loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void lazyInit() {
        if (!isInitData) {
            // isReload true starts the refresh layout's autoRefresh, and isLoading false is passed
            // to the presenter.
            doHttpForRefresh(false, true);
        }
        // Runs on every lazyInit, not only the first, so the unread badge is checked again each
        // time.
        requestUnreadCount();
    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        switch (vid){
            case R.id.btn_search:
                gotoActivity(SearchActivity.class);
                break;
            case R.id.btn_service:
                if (AppUtil.isServiceDisabled()){
                    return;
                }
                requestServiceUrl(1111);
                break;
            case R.id.btn_messages:
                MyMsgActivity.start(getActivity());
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused while the tab is not in front; the null check covers a call before
        // initView.
        if (tabAdapter!=null){
            tabAdapter.pauseBanner();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this tab reloads the home data unless
        // presenterDetached is set.
        loadData();
        if (tabAdapter!=null){
            tabAdapter.resumeBanner();
        }
        if(getActivity()!=null){
            // Resumes Glide image requests for the hosting activity's request manager.
            Glide.with(getActivity()).resumeRequests();
        }
    }

    @Override
    public void showEmptyView() {
        presenterDetached=true;
    }

    public void loadData() {
        if (mPresenter!=null&&!presenterDetached){
            mPresenter.refreshAll();
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void showMyMessage(MyMsgBean myMsg) {
        // The ring is first reset to the plain icon, so a null result or a zero count clears the
        // badge.
        setRingIcon(false);
        //显示未读消息
        if (myMsg!=null&&(myMsg.getAPPActivity() + myMsg.getAPPCoupon() + myMsg.getAPPCourse() + myMsg.getAPPEdition()) > 0){
            setRingIcon(true);
        }
    }

    /**
     * 设置ring图标
     */
    public void setRingIcon(boolean exit){
        // The icon changes only while the tab is visible; a hidden tab keeps its old icon until
        // the next call.
        if (isVisibleToUser){
            ringImage.setImageResource(exit?R.mipmap.white_ring_msg:R.mipmap.white_ring);
        }
    }

    @Override
    public void showErrorCode(int requestCode, String url) {
        // requestCode is not used; any URL delivered here opens in the web page screen with the
        // customer-service title.
        WebViewActivity.open(mContext,"客服",false,url);
    }

}
