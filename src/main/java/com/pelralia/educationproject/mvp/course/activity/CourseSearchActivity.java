/*
 * Shows a paged list of course products that can be narrowed by category and by product filters.
 * The category list either arrives in the launching intent or is fetched through the presenter,
 * and both paths end in setupFilter. setupFilter builds the indicator tabs, wires their callbacks,
 * asks for the right-hand filter data and starts the first product query. Each filter change
 * writes the shared filter fields, resets PAGE_NO to 1 and calls doHttpForRefresh, which packs the
 * non-empty fields into JSON for the presenter. Results come back through showProducts, which
 * replaces or appends rows and turns load-more on or off.
 */
package com.pelralia.educationproject.mvp.course.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.CourseSearchAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.contract.CourseCategoryContract;
import com.pelralia.educationproject.presenter.CourseCategoryPresenterImpl;
import com.pelralia.educationproject.mvp.others.activity.SearchContentActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.EmptyView;
import com.pelralia.educationproject.widget.MyIndicatorView;
import com.yst.education.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSearchActivity extends BaseRefreshActivity<CourseCategoryPresenterImpl> implements CourseCategoryContract.CourseCategoryView {
    private CourseSearchAdapter adapter;
    private MyIndicatorView indicatorView;
    /**
     * Filter state shared by the tab callbacks and doHttpForRefresh; a null value keeps that
     * filter out of the request, and for the two prices so does "-1".
     */
    private String highPrice, lowPrice, productNature, typeId, projectTypeCode, projectCode, projectLevelCode, keyword;
    private List<CourseCategoryBean> categories;
    private boolean rightDataLoaded;


    @Override
    public int getLayoutId() {
        return R.layout.activity_course_search_layout;
    }

    @Override
    public void initView() {
        super.initView();

        findViewByIdAndClickListener(R.id.btn_back);
        findViewByIdAndClickListener(R.id.btn_search);

        indicatorView = (MyIndicatorView) findViewById(R.id.indicatorView);

        // These keys must match the ones written in launch; any extra that was not supplied reads
        // back as null.
        projectTypeCode = getIntent().getStringExtra("projectTypeCode");
        projectCode = getIntent().getStringExtra("projectCode");
        projectLevelCode = getIntent().getStringExtra("projectLevelCode");
        keyword = getIntent().getStringExtra("name");
        // Unchecked cast of the serialized list; it is null when the caller passed no list, and
        // that case triggers a category fetch.
        categories = (List<CourseCategoryBean>) getIntent().getSerializableExtra("datas");

        adapter = new CourseSearchAdapter();
        recyclerView.setAdapter(adapter);

        // The first product request is made only from setupFilter, so products load only after
        // categories exist; if the fetched list is empty, setupFilter returns early and no product
        // query is sent.
        if (categories == null) {
            mPresenter.loadCategories(true);
        } else {
            setupFilter();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_search:
                gotoActivity(SearchContentActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void doHttpForRefresh(boolean refresh, boolean showLoadingView) {

        // PAGE_NO and PAGE_SIZE select the page; ProjectType is put without a null check, while
        // every other key is added only when set.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", PAGE_NO);
        paramsMap.put("rows", PAGE_SIZE);
        paramsMap.put("ProjectType", projectTypeCode);
        if (projectCode != null)
            paramsMap.put("ProjectCode", projectCode);
        if (projectLevelCode != null)
            paramsMap.put("LevelTag", projectLevelCode);
        // A price of "-1" means no bound on that side, e.g. lowPrice "-1" with highPrice "200"
        // sends only HighPrice=200.
        if (lowPrice != null && !lowPrice.equals("-1"))
            paramsMap.put("LowPrice", lowPrice);
        if (highPrice != null && !highPrice.equals("-1"))
            paramsMap.put("HighPrice", highPrice);
        if (productNature != null)
            paramsMap.put("ProductNature", productNature);
        if (typeId != null)
            paramsMap.put("type", typeId);

        Gson converter = new Gson();
        String json = converter.toJson(paramsMap);
        Logger.d("getProductList json=====" + json.toString());

        // Every call shown here passes false, so the pull-to-refresh animation is not started from
        // this class.
        if (showLoadingView)
            refreshLayout.autoRefresh();
        mPresenter.loadProducts(refresh, json);
    }

    @Override
    public void showCategories(boolean refresh, List<CourseCategoryBean> datas) {
        // Replaces whatever list the intent supplied and builds the tabs from the fetched data.
        categories = datas;
        setupFilter();
    }

    @Override
    public void showProducts(boolean refresh, List<ProductDetailBean> datas) {
        // When refresh is true and rows are returned, page 1 replaces the list and later pages
        // append; load-more stays on only for a full page, e.g. with PAGE_SIZE 10 a reply of 7
        // rows turns it off. A null reply clears page 1, or turns load-more off on later pages.
        // When refresh is false, page 1 is cleared and load-more is always turned off.
        finishRefresh();
        if (refresh) {
            if (datas != null) {
                if (PAGE_NO != 1) {
                    adapter.addData(datas);
                } else {
                    adapter.setNewData(datas);
                }
                refreshLayout.setEnableLoadMore((datas.size() == PAGE_SIZE));
            } else {
                if (PAGE_NO == 1) {
                    adapter.setNewData(new ArrayList<>());
                } else {
                    //最后一页
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            if (PAGE_NO == 1)
                adapter.setNewData(new ArrayList<>());

            refreshLayout.setEnableLoadMore(false);
        }

        // The empty placeholder is set only for the first page, so an empty later page keeps the
        // rows already shown.
        if ((datas == null || datas.size() == 0) && PAGE_NO == 1) {
            adapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_no_content2, "暂无相关内容~"));
        }
    }

    @Override
    public void showCategoryRight(CourseCategoryRightBean rightBean) {
        // A null reply is ignored and leaves the right-hand tab without data.
        if (rightBean == null)
            return;

        rightDataLoaded = true;
        indicatorView.setRightData(rightBean);
    }


    /**
     * Must run only once categories holds data; it is reached from initView when the intent
     * carried a list, or from showCategories after a fetch.
     */
    private void setupFilter() {

        if (categories == null || categories.size() == 0)
            return;

        indicatorView.addCategoryTab(AppUtils.toStringSafe((Object) keyword), categories, projectTypeCode, projectCode, projectLevelCode);
        indicatorView.addRightTab(getResourcesString(R.string.product_select));
        indicatorView.setCallBack(new MyIndicatorView.TabCallBack() {
            // A category change keeps the current price, type and nature filters and reloads from
            // page 1.
            @Override
            public void onCategorySelected(String projectTypeCodeStr, String projectCodeStr, String projectLevelCodeStr) {
                Logger.d("projectTypeCode===" + projectTypeCode);
                Logger.d("projectCode===" + projectCode);
                Logger.d("projectLevelCode===" + projectLevelCode);

                projectTypeCode = projectTypeCodeStr;
                projectCode = projectCodeStr;
                projectLevelCode = projectLevelCodeStr;
                PAGE_NO = 1;
                doHttpForRefresh(true, false);
            }

            @Override
            public void onProductSelected(CourseCategoryRightBean.TypeBean typeBean, CourseCategoryRightBean.ProductNaturesBean productNaturesBean, String lowPriceStr, String highPriceStr) {

                lowPrice = lowPriceStr;
                highPrice = highPriceStr;
                typeId = (typeBean == null) ? null : typeBean.getItemId();
                productNature = (productNaturesBean == null) ? null : productNaturesBean.getItemId();

                PAGE_NO = 1;
                doHttpForRefresh(true, false);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field rather than the callback parameter,
                // using the clicked position as the index into its data.
                ProductDetailBean bean = CourseSearchActivity.this.adapter.getData().get(position);
                FirstProductDetailActivity.startFirstProductDetail(mContext, 1, bean.getProductId(), bean.getProductName());
            }
        });

        // Requests the right-hand filter data, then issues the first product query with the
        // starting filter codes taken from the intent.
        mPresenter.loadCategoryRight(false, "");
        doHttpForRefresh(true, false);
    }

    @Override
    protected CourseCategoryPresenterImpl createPresenter() {
        return new CourseCategoryPresenterImpl(this);
    }

    /**
     * The list is cast to Serializable for the extra, so the runtime list type must be
     * serializable or putExtra fails.
     */
    public static void launch(Context context, String projectType, List<CourseCategoryBean> list, String projectCode, String projectLevelCode, String name) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        intent.putExtra("projectTypeCode", projectType);
        intent.putExtra("datas", (Serializable) list);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("projectLevelCode", projectLevelCode);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
