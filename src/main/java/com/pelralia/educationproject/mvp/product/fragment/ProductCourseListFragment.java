/*
 * Lists a product's chapters and courses as an expandable list and decides what tapping a course
 * opens. In first-level mode it fetches the list through CourseListPresenter and opens
 * SecondProductDetailActivity or a web player. In second-level mode (isSecond) it builds the list
 * from a passed list and selected course, never fetches, and on a tap marks the course as playing
 * and posts a ProductTypeChangeEvent. Purchase state comes from the arguments and from type-2
 * ProductDetailBeanEvents, and it decides which courses can open; locked taps post a
 * ProductBuyEvent instead.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.adapter.ProductCourseListAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductDetailCourseListBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.UnitThirdBean;
import com.pelralia.educationproject.content.contract.CourseListContract;
import com.pelralia.educationproject.content.presenter.CourseListPresenter;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.product.activity.SecondProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductBuyEvent;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.mvp.product.event.ProductTypeChangeEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.webview.WebViewPlayActivity;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面-课程列表
 */
public class ProductCourseListFragment extends BaseRefreshFragment<CourseListPresenter> implements CourseListContract.View2 {

    /**
     * Built in initView from courseList and isSecond; the click handler reads its rows by
     * position.
     */
    private ProductCourseListAdapter courseAdapter;

    /**
     * Never null; it is cleared and refilled instead of replaced, and it is forwarded whole to
     * SecondProductDetailActivity.
     */
    private List<ProductDetailCourseListBean> courseList=new ArrayList<>();

    /**
     * Course that the second-level page opens on; null on first-level pages.
     */
    private ProductDetailCoursesBean coursesBean;

    private ProductDetailBean productDetailBean;

    /**
     * Defaults to 1 when the argument is missing; it is only forwarded when opening
     * SecondProductDetailActivity.
     */
    private int productType;

    /**
     * Starts at 0, so the first tap always passes the one-second debounce.
     */
    private long lastClickTime;

    private boolean isSecond=false;//是否为二级页面

    //读取页面参数
    private void loadArguments() {
        // Without arguments every field keeps its default: first-level mode, no product and an
        // empty list.
        if (getArguments() == null) {
            return;
        }
        isSecond = getArguments().getBoolean("isSecond",false);
        productDetailBean=(ProductDetailBean)getArguments().getSerializable("pdBean");
        List<ProductDetailCourseListBean> courseListBeans =(List<ProductDetailCourseListBean>) getArguments().getSerializable("datas");
        coursesBean=(ProductDetailCoursesBean)getArguments().getSerializable("coursesBean");
        productType=getArguments().getInt("productType",1);//商品类型

        // Copies the passed list so later clear() calls never touch the caller's list.
        if (courseListBeans != null) {
            courseList.clear();
            courseList.addAll(courseListBeans);
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields are filled before the base class's onCreate
        // runs.
        loadArguments();
        super.onCreate(savedInstanceState);
        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new Consumer<ProductDetailBeanEvent>() {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception {
                // Only type-2 events update the product; the adapter redraws only while the page
                // is visible.
                if (productDetailBeanEvent.getType() == 2) {
                    setProductDetail(productDetailBeanEvent.getProductDetailBean());
                    courseAdapter.setPurchased(getProductDetail().getIsBuy()==1);
                    if (isVisibleToUser) {
                        courseAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));
        addDisposable(RxBus.getInstance().subscribe(ProductTypeChangeEvent.class, new Consumer<ProductTypeChangeEvent>() {
            @Override
            public void accept(ProductTypeChangeEvent productTypeChangeEvent) throws Exception {
                // Only type-0 events pass their course to the adapter's markCourseSpeed.
                if (productTypeChangeEvent.getType() == 0) {
                        courseAdapter.markCourseSpeed(productTypeChangeEvent.getCoursesBean());
                }
            }
        }));
    }

    @Override
    public void initView() {
        super.initView();
        // On first-level pages courseList is empty here, so the list starts empty until
        // showCourseList.
        courseAdapter = new ProductCourseListAdapter(buildEntities(), isSecond);
        recyclerView.setAdapter(courseAdapter);
        // The whole course list comes in one request, so there is no paging.
        setEnableLoadMore(false);
        // The second-level page opens expanded at the passed course, with pull-to-refresh off, and
        // scrolls to that course's row.
        if (isSecond) {
            courseAdapter.expandToCourse(coursesBean);
            refreshLayout.setEnableRefresh(false);
            int position = courseAdapter.findCourseIndex(coursesBean);
            courseAdapter.setPurchased(getProductDetail().getIsBuy() == 1);//是否购买
            recyclerView.scrollToPosition(position);//课程所在的跳转位置
            courseAdapter.notifyItemChanged(position);//定位到课程所在的项
        }
        /**
         * item内部点击监听
         */
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One-second debounce: taps at t and t+600 ms open once, and a tap at t+1200 ms
                // opens again.
                if(System.currentTimeMillis() - lastClickTime > 1000){//点击事件间隔大于1秒可点击
                    onCourseClicked(position);
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * 课程点击事件监听
     *
     * @param position
     */
    private void onCourseClicked(int position) {
        // Guests go to login before any course check.
        if(!AppUtil.isLoggedIn()){
            gotoActivity(LoginActivity.class);
            return;
        }
        MultiItemEntity multiItemEntity = (MultiItemEntity) courseAdapter.getData().get(position);
        // Only UnitThirdBean rows are courses; taps on other rows do nothing.
        if (multiItemEntity instanceof UnitThirdBean) {
            UnitThirdBean undeInfoBean = (UnitThirdBean) multiItemEntity;
            ProductDetailCoursesBean coursesBean = undeInfoBean.getCoursesBean();
            if (coursesBean == null)
                return;
            int type = coursesBean.getCourseType();
            if (!isSecond) {
                if(type==2){
                    // Type-2 courses at positions 1 and 2 open without purchase; position 3 or
                    // more posts a buy event, code 1 here since the type is 2.
                    if (!hasAccess() && coursesBean.getPosition() >2) {//未购买时位置大于2需要购买
                        if(coursesBean.getCourseType()== 2){
                            RxBus.getInstance().post(new ProductBuyEvent(1,!isSecond));
                        }else{
                            RxBus.getInstance().post(new ProductBuyEvent(4,!isSecond));
                        }
                        return;
                    }
                    // Opens the second-level page with the full course list and the tapped course.
                    SecondProductDetailActivity.startWithCourse(mContext, productType, getProductDetail(), getProductDetail().getProductName(), courseList, coursesBean);
                }else{
                    //课程权限要控制,不能预览
                    if (!hasAccess()) {
                        if(coursesBean.getCourseType()==2){
                            RxBus.getInstance().post(new ProductBuyEvent(1,!isSecond));
                        }else{
                            RxBus.getInstance().post(new ProductBuyEvent(4,!isSecond));
                        }
                        return;
                    }
                    // Type 1 routes by icon: "zb" needs a channel id and opens the detail page,
                    // "tb" needs a replay URL and opens the web player, a null icon is treated as
                    // replay, and other icon values do nothing.
                    if (type == 1) {//直播录播
                        String  courseTypeIcon= coursesBean.getCourseTyprIcon();
                        if(courseTypeIcon!=null){
                            if(courseTypeIcon.equals("zb")){
                                String channelId = coursesBean.getChannelId();
                                Logger.d("channelId==="+channelId);
                                if (channelId == null || channelId.length()==0) {
                                    showToast("该课程尚未进行配置,敬请期待!");
                                } else {
                                    //直播
                                    SecondProductDetailActivity.startWithCourse(mContext, productType, getProductDetail(), getProductDetail().getProductName(), courseList, coursesBean);
                                }
                            }else if(courseTypeIcon.equals("tb")){
                                if (coursesBean.getReplayUrl() == null || coursesBean.getReplayUrl().length()==0) {
                                    showToast("该课程尚未进行配置,敬请期待!");
                                } else {
                                    //回放
                                    WebViewPlayActivity.start(mContext, coursesBean.getReplayUrl());
                                }
                            }
                        }else{
                            if (coursesBean.getReplayUrl() == null || coursesBean.getReplayUrl().length()==0) {
                                showToast("该课程尚未进行配置,敬请期待!");
                            } else {
                                //回放
                                WebViewPlayActivity.start(mContext, coursesBean.getReplayUrl());
                            }
                        }
                    } else if (type == 3) {
                        // Type 3 opens only when the course has at least one plan entry; types
                        // other than 1, 2 and 3 do nothing after the access check.
                        List<ProductDetailCoursesBean.CoursePlanListBean> coursePlanListBeans = coursesBean.getCoursePlanList();
                        if (coursePlanListBeans == null ||coursePlanListBeans.size() ==0) {
                            showToast("该章节尚未排课!");
                        } else {
                            SecondProductDetailActivity.startWithCourse(mContext, productType, getProductDetail(), getProductDetail().getProductName(), courseList, coursesBean);
                        }
                    }
                }
            } else {//二级页面
                // The second-level page uses the same position > 2 rule for every course type and
                // always posts code 1.
                if (!hasAccess() && coursesBean.getPosition() > 2) {//未购买时位置大于2需要购买
                    RxBus.getInstance().post(new ProductBuyEvent(1,!isSecond));
                    return;
                }
                // Type-2 courses need a play id before they can be selected.
                if (type == 2) {//没有播放id
                    if (coursesBean.getPlayId() == null || coursesBean.getPlayId().length()==0) {
                        showToast("该课程尚未进行配置,敬请期待!");
                        return;
                    }
                }
                //选中当前播放的课程
                courseAdapter.setPlayingCourse(coursesBean);
                // Broadcasts the chosen course as a ProductTypeChangeEvent, the event type
                // ProductCommentFragment subscribes to in order to switch courses.
                RxBus.getInstance().post(new ProductTypeChangeEvent(coursesBean));
            }
        }
    }

    /**
     * 是购买
     *
     * @return
     */
    private boolean hasAccess() {
        // Debug mode opens every course without purchase.
        return productDetailBean.getIsBuy() ==1 || AppUtil.isDebugMode();
    }

    /**
     * @return
     */
    private List<MultiItemEntity> buildEntities() {
        // An empty list gives an empty adapter without calling the presenter's builder.
        if (courseList == null || courseList.size() ==0) {
            return new ArrayList<>();
        }
        return CourseListPresenter.buildCourseItems(courseList, true);
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isLoadMore) {
        Map<String, Object> map = new HashMap<>();
        // StudentId is added only for logged-in users; the product id is always sent.
        if (AppUtil.isLoggedIn()) {
            map.put("StudentId", AppUtil.getUserId());//学员ID
        }
        map.put("ProductId", getProductId());//商品ID
        String json = new Gson().toJson(map);
        Logger.d("getCourseList json=====" + json);
        // Loads started by code start the refresh indicator themselves.
        if (!isRefresh && !isLoadMore) {
            refreshLayout.autoRefresh();
        }
        // isSecond is passed along with the request.
        mPresenter.loadCourseList(false, json, isSecond);
    }

    @Override
    public void lazyInit() {
        // Second-level pages never fetch; they show only the list passed in the arguments.
        if(isSecond){
            return;
        }
        if (!isInitData) {
            doHttpForRefresh(false, false);
        }
    }

    @Override
    protected CourseListPresenter createPresenter() {
        return new CourseListPresenter(this);
    }

    @Override
    public void showCourseList(boolean isRefresh, List<MultiItemEntity> datas,List<ProductDetailCourseListBean> cortseList) {
        finishRefresh();
        // Adapter rows are replaced only on a successful refresh with data.
        if (isRefresh) {
            if (datas != null) {
                courseAdapter.setNewData(datas);
            }
        }
        // courseList and isInitData update whenever a course list arrives, so a failed load is
        // retried by the next lazyInit.
        if (cortseList != null) {
            isInitData = true;
            courseList.clear();
            courseList.addAll(cortseList);
            courseAdapter.expandDefault();
        }
    }

    /**
     * 商品详情
     *
     * @return
     */
    private ProductDetailBean getProductDetail() {
        return productDetailBean;
    }

    /**
     * 商品ID
     *
     * @return
     */
    public String getProductId() {
        // Returns "" when no product is known.
        if (getProductDetail() == null) {
            return "";
        }
        return getProductDetail().getProductId();
    }

    private void setProductDetail(ProductDetailBean productDetail) {
        this.productDetailBean= productDetail;
    }

    /**
     * First-level factory: the course list is fetched later, so only the type and product are
     * stored.
     */
    public static ProductCourseListFragment newInstance(int productType, ProductDetailBean pdBean){
        ProductCourseListFragment fragment=new ProductCourseListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("productType",productType);
        bundle.putSerializable("pdBean",pdBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Second-level factory: stores the list, the selected course and isSecond true, so lazyInit
     * never fetches.
     */
    public static ProductCourseListFragment newSecondInstance(List<ProductDetailCourseListBean> datas,ProductDetailBean productDetailBean ,ProductDetailCoursesBean coursesBean, int productType){
        ProductCourseListFragment fragment=new ProductCourseListFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("datas", (Serializable) datas);
        bundle.putSerializable("coursesBean", coursesBean);
        bundle.putBoolean("isSecond",true);
        bundle.putSerializable("pdBean", productDetailBean);
        bundle.putInt("productType", productType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }
}
