/*
 * Paged list of one teacher's items, in one of two modes set by the productType argument. Type 1
 * uses ProductDefaultAdapter, loadLectureDetail and showLectureProducts; any other type uses a
 * two-column staggered grid, TabHomeLectureAdapter, loadLectures and showLectures. Each request
 * sends TechId, rows and page as JSON, and none is sent until a techId is set. The host calls
 * setTechId once the teacher is known, which loads at once if the fragment is visible and not yet
 * loaded; otherwise lazyInit loads later.
 */
package com.pelralia.educationproject.mvp.course.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.ProductDefaultAdapter;
import com.pelralia.educationproject.adapter.TabHomeLectureAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.contract.LectureContract;
import com.pelralia.educationproject.presenter.LecturePresenter;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.StaggeredDividerItemDecoration;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherDetailListFragment extends BaseRefreshFragment<LecturePresenter> implements LectureContract.LectureView {

    /**
     * Null until the host calls setTechId; doHttpForRefresh ends the refresh without a request
     * while it is null or empty.
     */
    private String techId;
    /**
     * Read from the arguments in onCreate with a default of 1; it stays 0 without an arguments
     * Bundle, which takes the non-1 branches.
     */
    private int productType;
    /**
     * Declared as the base adapter type because it holds either ProductDefaultAdapter or
     * TabHomeLectureAdapter, depending on productType.
     */
    private BaseQuickAdapter adapter;

    public static TeacherDetailListFragment newInstance(int productType) {
        TeacherDetailListFragment fragment = new TeacherDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productType", productType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isLoadMore) {
        if (techId == null || techId.length() == 0) {
            // Stops any running refresh indicator, so it does not spin while no request can be
            // made.
            finishRefresh();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("TechId", techId);
        params.put("rows", PAGE_SIZE);
        // PAGE_SIZE and PAGE_NO come from the base class; the show callbacks read PAGE_NO again to
        // decide whether to replace or append the list.
        params.put("page", PAGE_NO);
        String jsonStr = new Gson().toJson(params);
        Logger.d("===doHttpForRefresh========" + jsonStr.trim());

        // Neither flag set means a first load from lazyInit, so the refresh animation is started
        // by code to show loading.
        if (!isRefresh && !isLoadMore) {
            refreshLayout.autoRefresh();
        }

        // Type 1 answers through showLectureProducts, any other type through showLectures; the
        // choice must match the adapter built in initView.
        if (productType == 1) {
            mPresenter.loadLectureDetail(isRefresh, jsonStr);
        } else {
            mPresenter.loadLectures(isRefresh, jsonStr);
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    public void setTechId(String techId) {
        this.techId = techId;
        // Covers the case where the fragment became visible before the teacher id arrived and
        // lazyInit found nothing to load.
        if (isVisibleToUser && !isInitData) {
            doHttpForRefresh(true, false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter is chosen once here from productType, which onCreate has already read from
        // the arguments.
        if (productType == 1) {
            adapter = new ProductDefaultAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Items are ProductDetailBean in this mode, matching what showLectureProducts
                    // puts into ProductDefaultAdapter.
                    ProductDetailBean bean = (ProductDetailBean) adapter.getData().get(position);
                    FirstProductDetailActivity.startFirstProductDetail(mContext, productType, bean.getProductId(), bean.getProductName());
                }
            });

        } else {
            // Two columns scrolling vertically.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            //解决item之间交换闪烁
            recyclerView.setLayoutManager(layoutManager);
            int spaceInPx = AppUtils.dpToPx(mContext, 10);
            recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 0));
            adapter = new TabHomeLectureAdapter(new ArrayList<>(), false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LectureBean bean = (LectureBean) adapter.getData().get(position);
                    // Forwards this fragment's productType (2 when built by TeacherDetailActivity)
                    // with the item's product id and name.
                    FirstProductDetailActivity.startFirstProductDetail(mContext, productType, bean.getProductId(), bean.getName());
                }
            });
        }
    }

    @Override
    public void lazyInit() {
        if (!isInitData) {
            doHttpForRefresh(false, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so productType is set before the base class creates views
        // and initView picks an adapter.
        if (getArguments() != null) {
            productType = getArguments().getInt("productType", 1);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Page 1 replaces the list and later pages append. refreshLayout.setEnableLoadMore gets true only for a full
     * page: with PAGE_SIZE 10, a page of 10 gives true and a page of 7 gives false.
     */
    @Override
    public void showLectures(boolean success, List<LectureBean> lectures) {
        // Called first so the refresh or load-more indicator stops in every branch below.
        finishRefresh();
        if (success) {
            isInitData = true;
            if (lectures != null) {
                if (PAGE_NO != 1) {
                    adapter.addData(lectures);
                } else {
                    adapter.setNewData(lectures);
                }
                refreshLayout.setEnableLoadMore(lectures.size() != PAGE_SIZE ? false : true);
            } else {
                // A successful but null response clears the list on page 1; on a later page it
                // only stops further load-more.
                if (PAGE_NO == 1) {
                    adapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // On failure page 1 is emptied, later pages keep what was already loaded, and
            // load-more is switched off either way.
            if (PAGE_NO == 1) {
                adapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected LecturePresenter createPresenter() {
        return new LecturePresenter(this);
    }

    /**
     * Same page rules as showLectures, applied to ProductDetailBean results for the productType 1
     * list.
     */
    @Override
    public void showLectureProducts(boolean success, List<ProductDetailBean> products) {
        finishRefresh();
        if (success) {
            isInitData = true;
            if (products != null) {
                if (PAGE_NO != 1) {
                    adapter.addData(products);
                } else {
                    adapter.setNewData(products);
                }
                // Load-more stays on only for a full page; a shorter page marks the end of the
                // data.
                refreshLayout.setEnableLoadMore(products.size() != PAGE_SIZE ? false : true);
            } else {
                if (PAGE_NO == 1) {
                    adapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            if (PAGE_NO == 1) {
                adapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
