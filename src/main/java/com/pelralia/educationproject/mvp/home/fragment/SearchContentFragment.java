/*
 * Shows one search results tab. The "position" argument picks the kind: 0 means products, any
 * other value means teachers. initView reads the keyword and position and installs only the
 * matching adapter and click handling. Callers use search() to pass a keyword; it resets paging to
 * page 1 and calls doHttpForRefresh, which sends the product or teacher query only while the
 * fragment is visible. Results come back through showProducts or showTeachers. A like tap on a
 * teacher row goes through the presenter's submitAndReport, and showSubmitResult then toggles that
 * row's favorite state.
 */
package com.pelralia.educationproject.mvp.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.ProductDefaultAdapter;
import com.pelralia.educationproject.adapter.TeacherListAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.content.CourseDetailContract;
import com.pelralia.educationproject.home.presenter.CourseDetailPresenterImpl;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.widget.EmptyView;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：搜索内容页面
 */
public class SearchContentFragment extends BaseRefreshFragment<CourseDetailPresenterImpl> implements CourseDetailContract.CourseDetailView {
    /**
     * Fixed once initView has run: 0 selects the product query and adapter, any other value the
     * teacher ones.
     */
    private int searchPosition;
    private String searchKeyword;
    private TeacherListAdapter teacherAdapter;
    private ProductDefaultAdapter productAdapter;

    @Override
    public void doHttpForRefresh(boolean isLoading, boolean isReload) {
        // A hidden tab sends nothing, so a refresh or search call made while the tab is not
        // visible has no effect.
        if (!isVisibleToUser){
            return;
        }
        if (isReload) {
            refreshLayout.autoRefresh();
        }
        if (searchPosition == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("page", PAGE_NO);
            map.put("rows", PAGE_SIZE);
            map.put("ProductName", searchKeyword);
            // The user id is sent only for a logged-in user; an anonymous search sends just the
            // paging values and the product name.
            if (AppUtil.isLoggedIn()){
                map.put("XueYuanId", AppUtil.getUserId());
            }
            String json=new Gson().toJson(map);
            Logger.d("json====="+json);
            mPresenter.loadProducts(isLoading, json);
        } else {
            //老师搜索
            Map<String, Object> map = new HashMap<>();
            map.put("page", PAGE_NO);
            map.put("rows", PAGE_SIZE);
            // The same rule applies to the teacher query: no XueYuanId without a login.
            if (AppUtil.isLoggedIn()) {
                map.put("XueYuanId", AppUtil.getUserId());
            }
            map.put("TeacherName", searchKeyword);
            String json = new Gson().toJson(map);
            Logger.d("json=====" + json);
            mPresenter.loadTeachers(isLoading, json);
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_search_content_layout;
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("search");
            searchPosition = getArguments().getInt("position", 0);
        }
        // Only one of the two adapters is ever created, according to searchPosition.
        if (searchPosition == 0) {
            productAdapter = new ProductDefaultAdapter();
            recyclerView.setAdapter(productAdapter);
            productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProductDetailBean productDetailBean=productAdapter.getData().get(position);
                    FirstProductDetailActivity.startFirstProductDetailById(mContext,productDetailBean.getProductId(),productDetailBean.getProductName());
                }
            });
        } else {
            teacherAdapter = new TeacherListAdapter();
            teacherAdapter.setLikeVisible(false);
            recyclerView.setAdapter(teacherAdapter);
            teacherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId()==R.id.btn_like){
                        // When the user is not logged in, the tap only opens the login screen and
                        // submits nothing.
                        if (!AppUtil.isLoggedIn()){
                            gotoActivity(LoginActivity.class);
                        }else {
                            Map<String,Object>map=new HashMap<>();
                            map.put("FavoriteObjId",teacherAdapter.getData().get(position).getTechId());
                            map.put("StudentId",AppUtil.getUserId());
                            map.put("FavoriteType",2);
                            Logger.d("setCollectionStatus========" + new Gson().toJson(map).trim());
                            // The row position goes along with the request so showSubmitResult can
                            // toggle the same row afterwards.
                            mPresenter.submitAndReport(true,new Gson().toJson(map),position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showTeachers(boolean isOk, List<TeacherBean> teacherList) {
        finishRefresh();
        // setDataList in the base class fills the adapter. The empty view is attached only when
        // page 1 comes back null or empty, so an empty later page leaves the existing rows on
        // screen.
        setDataList(teacherAdapter, teacherList);
        if ((teacherList == null||teacherList.size()==0) && PAGE_NO == 1) {
            teacherAdapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_no_search_content2,"无搜索结果,换个词试试吧~"));
        }
    }

    @Override
    public void showProducts(boolean isOk, List<ProductDetailBean> productList) {
        finishRefresh();
        // Same handling as showTeachers, applied to the product adapter.
        setDataList(productAdapter, productList);
        if ((productList == null||productList.size()==0) && PAGE_NO == 1) {
            productAdapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_no_search_content2,"无搜索结果,换个词试试吧~"));
        }
    }


    @Override
    public void lazyInit() {
        Logger.d("isVisibleToUser=========="+isVisibleToUser);
        // A tab created with a null search string waits here until search() supplies a keyword.
        if (!isInitData&&searchKeyword!=null){
            doHttpForRefresh(true,false);
        }
    }

    public static SearchContentFragment newInstance(int value, String search) {
        SearchContentFragment fragment = new SearchContentFragment();
        Bundle args = new Bundle();
        args.putInt("position",value);
        args.putString("search",search);
        fragment.setArguments(args);
        return fragment;
    }

    public void search(String key,boolean isReload) {
        if (key==null||key.length()==0){
            return;
        }
        // Before the first load the keyword is simply replaced. After that, only a different
        // keyword clears isInitData, which forces the new query to load.
        if (!isInitData){
            searchKeyword=key;
        }else if (!searchKeyword.equals(key)){
            isInitData=false;
            searchKeyword=key;
        }
        // Example: after results have loaded, calling search with the same keyword and isReload
        // false sends nothing. Calling it with a new keyword clears isInitData, so page 1 is
        // requested.
        if (isReload||!isInitData){
            //刷新搜索第一页
            PAGE_NO=1;
            doHttpForRefresh(true,false);
        }
    }

    @Override
    protected CourseDetailPresenterImpl createPresenter() {
        return new CourseDetailPresenterImpl(this);
    }

    @Override
    public void showSubmitResult(int position) {
        // Called after submitAndReport succeeds for the position sent from the like tap.
        teacherAdapter.toggleFavorite(position);
    }
}
