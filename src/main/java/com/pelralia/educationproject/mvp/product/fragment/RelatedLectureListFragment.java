/*
 * Lists lectures related to a product in a two-column staggered grid with pull-to-refresh and
 * paging, and opens a product detail screen when one is tapped. The query fields come from a
 * ProductDetailBean delivered over RxBus by a ProductDetailBeanEvent of type 2, so a load reads
 * whatever that event last stored. lazyInit loads only while isInitData is false, and a successful
 * response sets it. showLectures then replaces, appends or empties the adapter's data and shows an
 * empty view when the first page has no items.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyLectureAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.content.contract.LectureContract;
import com.pelralia.educationproject.content.presenter.LecturePresenter;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.EmptyView;
import com.pelralia.educationproject.widget.StaggeredDividerItemDecoration;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedLectureListFragment extends BaseRefreshFragment<LecturePresenter> implements LectureContract.View2 {

    private MyLectureAdapter lectureAdapter;

    /**
     * Set only from ProductDetailBeanEvents of type 2. doHttpForRefresh reads its project, level
     * and type ids for each request.
     */
    private ProductDetailBean productDetail;

    public static RelatedLectureListFragment newInstance() {

        RelatedLectureListFragment fragment = new RelatedLectureListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LecturePresenter createPresenter() {
        return new LecturePresenter(this);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isShowProgress) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ProjectCode", productDetail.getProjectId());
        paramsMap.put("ProjectLevelCode", productDetail.getLevelId());
        paramsMap.put("ProductTypeCode", productDetail.getProjectTypeId());
        paramsMap.put("rows", PAGE_SIZE);
        paramsMap.put("page", PAGE_NO);
        // lazyInit passes true here, so the first load shows the refresh indicator through
        // autoRefresh.
        if (isShowProgress) {
            refreshLayout.autoRefresh();
        }
        Logger.d("getFamousTeacherLectureList===" + new Gson().toJson(paramsMap));
        mPresenter.loadLectures(isRefresh, new Gson().toJson(paramsMap));
    }


    @Override
    public boolean isSpecial() {
        return true;
    }


    @Override
    public void initView() {
        super.initView();
        lectureAdapter = new MyLectureAdapter();
        recyclerView.setAdapter(lectureAdapter);
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.my_lecture_background_color));

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in the columns they were laid out in instead of moving
        // them to fill gaps while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Divides the width left over after two lecture-width cards by six. For example, a 1080 px
        // screen with 500 px cards gives (1080 - 1000) = 80, cast to int, then 80 / 6 = 13 by
        // integer division.
        int padding = (int) (AppUtils.getScreenWidth(mContext) - (getResources().getDimension(R.dimen.lecture_width) * 2)) / 6;
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, padding));
        lectureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LectureBean lectureBean = lectureAdapter.getData().get(position);

                // Opens the detail screen with type 2 and the tapped lecture's product id and
                // name.
                FirstProductDetailActivity.startFirstProductDetail(mContext, 2, lectureBean.getProductId(), lectureBean.getName());
            }
        });
    }

    @Override
    public void lazyInit() {
        if (!isInitData) {
            doHttpForRefresh(false, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new io.reactivex.functions.Consumer<ProductDetailBeanEvent>() {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception {
                // Only events of type 2 are taken; other types leave productDetail unchanged.
                if (productDetailBeanEvent.getType() == 2) {
                    productDetail = productDetailBeanEvent.getProductDetailBean();
                }
            }
        }));
    }

    @Override
    public void showLectures(boolean isSuccess, List<LectureBean> datas) {
        finishRefresh();
        if (isSuccess) {
            isInitData = true;
            if (datas != null) {
                // Page 1 replaces the grid and later pages append. Load-more stays enabled only
                // when exactly PAGE_SIZE items came back.
                if (PAGE_NO != 1) {
                    lectureAdapter.addData(datas);
                } else {
                    lectureAdapter.setNewData(datas);
                }
                refreshLayout.setEnableLoadMore(datas.size() == PAGE_SIZE);
            } else {
                if (PAGE_NO == 1) {
                    lectureAdapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // A failed first page is emptied, and paging stops on any failed page.
            if (PAGE_NO == 1) {
                lectureAdapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }

        // Runs after both branches, so a first page that comes back null or empty gets the
        // empty-lecture placeholder whether the request succeeded or not. Later pages never set
        // it.
        if ((datas == null || datas.size() == 0) && PAGE_NO == 1) {
            lectureAdapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_my_lecture2, "暂无讲座~"));
        }
    }
}
