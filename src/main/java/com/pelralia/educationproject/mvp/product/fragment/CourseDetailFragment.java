/*
 * Shows a product's course details: summary, price, HTML body, coupons and, for course type 3, the
 * schedule and teacher data. A bottom bar is shown or hidden by purchase state and by scroll
 * direction. The product and course beans come from the arguments, and the product can also come
 * from a type-2 ProductDetailBeanEvent on RxBus, which onCreate subscribes to. refreshProductViews
 * fills the views once and sets isInitData, so later events only re-toggle the bottom bar and
 * coupon button. showCourseInfo calls loadTeacher, which asks the presenter for teacher data that
 * comes back through showTeacher. Clicks are passed on as ProductBuyEvent posts carrying isFirst.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.ProductDetailCouponAdapter;
import com.pelralia.educationproject.base.BaseMvpFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.content.contract.TeacherContract;
import com.pelralia.educationproject.content.presenter.TeacherPresenter;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductBuyEvent;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.pelralia.educationproject.widget.NoScrollWebView;
import com.pelralia.educationproject.widget.ObservableScrollView;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class CourseDetailFragment extends BaseMvpFragment<TeacherPresenter> implements TeacherContract.View2 {
    private NoScrollWebView webView;
    //课程简介
    private TextView courseSummaryText;
    //价格
    private TextView priceText;
    //优惠券按钮
    private View couponButton;
    private RecyclerView couponList;
    private ProductDetailCouponAdapter couponAdapter;
    /**
     * Read from the "isFirst" argument. It decides whether a lecture counts as full access and is
     * sent with every ProductBuyEvent this fragment posts.
     */
    private boolean isFirst;
    /**
     * Null until newInstanceWithDetail supplies it or a type-2 event replaces it.
     */
    private ProductDetailBean productBean;
    //滚动视图
    private ObservableScrollView scrollView;
    /**
     * Bottom bar whose visibility follows purchase state and, without full access, the scroll
     * direction.
     */
    private View bottomLayout;
    //老师布局
    private LinearLayout teacherInfoLayout;
    private LinearLayout teacherInfoContentLayout;
    //开课时间
    private TextView startTimeText, courseTypeText, addressText;
    private TextView teacherCourseText;
    //老师信息
    private TextView teacherNameText, teacherTitleText, teacherSummaryText;
    private ImageView teacherIconView;
    /**
     * Set by loadTeacher and opened by the teacher click. It stays null if loadTeacher never got a
     * non-empty id.
     */
    private String teacherId;
    //产品详细
    private TextView productInfoText;
    private ProductDetailCoursesBean coursesBean;
    /**
     * Offset from the previous scroll callback, used to tell the direction; starts at 0.
     */
    private int lastScrollY;

    /**
     * Carries only the isFirst flag, so both beans stay null until an event arrives. Course info
     * is never shown for this instance, because coursesBean only comes from arguments.
     */
    public static CourseDetailFragment newInstance(boolean isFirst) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forces isFirst to false and passes both beans as Serializable arguments, so initView can
     * fill the views without waiting for an event.
     */
    public static CourseDetailFragment newInstanceWithDetail(ProductDetailBean productBean, ProductDetailCoursesBean coursesBean) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", false);
        bundle.putSerializable("productDetailBean", productBean);
        bundle.putSerializable("coursesBean", coursesBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TeacherPresenter createPresenter() {
        return new TeacherPresenter(this);
    }

    @Override
    public void initView() {
        findViewByIdAndClickListener(R.id.btn_help);
        findViewByIdAndCheckLoginClickListener(R.id.btn_buy);
        couponButton = findViewByIdAndCheckLoginClickListener(R.id.btn_coupon);
        couponList = findViewById(R.id.rv_coupon);
        priceText = findViewById(R.id.tv_price);
        webView = findViewById(R.id.webView);
        courseSummaryText = findViewById(R.id.tv_course_msg);
        scrollView = findViewById(R.id.scrollView);
        bottomLayout = findViewById(R.id.ll_bottom_content);
        //老师信息
        findViewByIdAndClickListener(R.id.btn_teacher_click);
        teacherInfoLayout = findViewById(R.id.ll_teacher_info);
        teacherInfoContentLayout = findViewById(R.id.ll_teacher_info_content);
        startTimeText = findViewById(R.id.tv_course_start_time);
        courseTypeText = findViewById(R.id.tv_course_type);
        addressText = findViewById(R.id.tv_course_address);
        teacherCourseText = findViewById(R.id.tv_course_teacher);
        teacherIconView = findViewById(R.id.iv_teacher_icon);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        teacherTitleText = findViewById(R.id.tv_teacher_title);
        teacherSummaryText = findViewById(R.id.tv_teacher_info);
        //产品详细
        productInfoText = findViewById(R.id.tv_product_info);
        ShapeUtils.setRoundedBackground(mContext, findViewById(R.id.ll_course_content), 8, R.color.white);
        ShapeUtils.setRoundedBackground(mContext, findViewById(R.id.ll_teacher_info), 8, R.color.white);
        couponAdapter = new ProductDetailCouponAdapter();
        couponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        couponList.setAdapter(couponAdapter);
        // Any coupon tapped posts the same event as the coupon button; the position is ignored.
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RxBus.getInstance().post(new ProductBuyEvent(3, isFirst));
            }
        });
        // While productBean is still null, refreshProductViews returns at once and the type-2
        // event handler does the filling later.
        initScrollListener();
        refreshProductViews();
        // Course details appear only when isFirst is false and the course type is 3.
        if (!isFirst && coursesBean != null && coursesBean.getCourseType() == 3) {
            showCourseInfo(coursesBean);
        }
    }

    private void initScrollListener() {
        scrollView.setScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Without full access, scrolling down hides the bottom bar and scrolling up
                // shows it again.
                if (!hasFullAccess()) {
                    // Equal offsets change nothing. For example, moving from 100 to 140 hides the
                    // bar, then moving from 140 to 120 shows it again.
                    if (scrollY > lastScrollY) {
                        bottomLayout.setVisibility(View.GONE);
                    } else if (scrollY < lastScrollY) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Stored on every callback, even with full access, so the direction is always
                // measured against the previous callback.
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * True when the product is bought, or when it is a lecture and isFirst is false. && binds
     * before ||, so isLecture=1, isFirst=true, isBuy=0 gives false.
     */
    private boolean hasFullAccess() {
        if (productBean == null) {
            return false;
        }
        return productBean.getIsLecture() == 1 && !isFirst || productBean.getIsBuy() == 1;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_product_course_detail_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // With no product yet, the buy tap does nothing. Once the product is bought, the
                // tap only shows a toast instead of posting event code 2.
                if (productBean != null) {
                    if (productBean.getIsBuy() != 1) {
                        RxBus.getInstance().post(new ProductBuyEvent(2, isFirst));
                    } else {
                        showToast("您已经购买过啦!");
                    }
                }
                break;
            case R.id.btn_help:
                RxBus.getInstance().post(new ProductBuyEvent(0, isFirst));
                break;
            case R.id.btn_coupon:
                RxBus.getInstance().post(new ProductBuyEvent(3, isFirst));
                break;
            case R.id.btn_teacher_click:
                // teacherId is null here if no teacher was loaded.
                TeacherDetailActivity.start(mContext, teacherId);
                break;
        }
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so these fields already hold their values
        // while the base class runs. With no arguments, isFirst keeps the field default false;
        // with arguments but no key, it becomes true.
        if (null != getArguments()) {
            isFirst = getArguments().getBoolean("isFirst", true);
            productBean = (ProductDetailBean) getArguments().getSerializable("productDetailBean");
            coursesBean = (ProductDetailCoursesBean) getArguments().getSerializable("coursesBean");
        }
        super.onCreate(savedInstanceState);
        // The subscription is handed to addDisposable, and only type-2 events are acted on.
        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new Consumer<ProductDetailBeanEvent>() {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception {
                if (productDetailBeanEvent.getType() == 2) {
                    productBean = productDetailBeanEvent.getProductDetailBean();
                    // Before the first fill, the full product view set is drawn. After it, only
                    // the bottom bar and coupon button are re-evaluated, so the summary, price,
                    // HTML and coupon list keep their first values.
                    if (!isInitData) {
                        refreshProductViews();
                    } else {
                        bottomLayout.setVisibility(hasFullAccess() ? View.GONE : View.VISIBLE);
                        // The coupon button hides when access is full or when the coupon list is
                        // null or empty.
                        couponButton.setVisibility(hasFullAccess()
                                || null == productBean.getProductCoupons()
                                || productBean.getProductCoupons().size() == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }));
    }

    /**
     * Fills the product views from productBean and does nothing while it is null.
     */
    private void refreshProductViews() {
        if (productBean == null) {
            return;
        }
        if (productBean.getIsLecture() == 1) {
            //讲座不显示简介
            findViewById(R.id.ll_top_content).setVisibility(View.GONE);
        }
        // Uses the same test as hasFullAccess, written inline; a null or empty coupon list also
        // hides the button.
        couponButton.setVisibility(productBean.getIsLecture() == 1 && !isFirst || productBean.getIsBuy() == 1
                || null == productBean.getProductCoupons()
                || productBean.getProductCoupons().size() == 0 ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(productBean.getIsLecture() == 1 && !isFirst || productBean.getIsBuy() == 1 ? View.GONE : View.VISIBLE);
        // Marks the fill as done, so later type-2 events take the short path in onCreate's
        // handler.
        isInitData = true;
        //判断内容
        if (productBean.getSummary() == null || productBean.getSummary().length() == 0) {
            findViewById(R.id.ll_top_content).setVisibility(View.GONE);
        } else {
            //有摘要才显示摘要,内容为空时不显示,
            courseSummaryText.setText(productBean.getSummary());
            findViewById(R.id.ll_top_content).setVisibility(View.VISIBLE);
        }
        priceText.setText(AppUtils.formatYuanLogged(productBean.getPrice()));
        // An empty body only hides the web view; loadHtml below is still called with the same
        // value.
        if (productBean.getContentHtml() == null || productBean.getContentHtml().length() == 0) {
            webView.setVisibility(View.GONE);
        }
        Logger.d("contenthtml=====" + productBean.getContentHtml());
        WebViewUtils.loadHtml(webView, productBean.getContentHtml());
        productInfoText.setText(AppUtils.toStringSafe(productBean.getSummary()));
        // A null coupon list leaves the adapter's current data as it was.
        if (productBean.getProductCoupons() != null) {
            couponAdapter.setNewData(productBean.getProductCoupons());
        }
    }

    /**
     * A null or empty id hides the teacher block and skips the request. Otherwise the id is kept
     * for the teacher click and sent as JSON, always with TechId and with XueYuanId only when
     * logged in, e.g. {"TechId":"t1"} for a guest. The answer comes back through showTeacher.
     */
    private void loadTeacher(String techId) {
        if (techId == null || techId.length() == 0) {
            teacherInfoLayout.setVisibility(View.GONE);
            return;
        }
        teacherInfoLayout.setVisibility(View.VISIBLE);
        teacherId = techId;
        Map<String, String> map = new HashMap<>();
        if (AppUtil.isLoggedIn()) {
            map.put("XueYuanId", AppUtil.getUserId());
        }
        map.put("TechId", techId);
        Logger.d("teacherBean========" + new Gson().toJson(map));
        mPresenter.loadTeacher(true, new Gson().toJson(map));
    }

    @Override
    public void showTeacher(TeacherBean teacherBean) {
        // Overwrites the teacher line that showCourseInfo set from the course plan, using the name
        // from the presenter's result.
        teacherCourseText.setText(String.format("授课老师:%s", AppUtils.toStringSafe(teacherBean.getTechName())));
        teacherNameText.setText(AppUtils.toStringSafe(teacherBean.getTechName()));
        teacherTitleText.setText(AppUtils.toStringSafe(teacherBean.getTitle()));
        teacherSummaryText.setText(AppUtils.toStringSafe(teacherBean.getSummarized()));
        ImageLoader.loadCropImage(mContext, teacherIconView, teacherBean.getTeacherImgUrl());
    }

    /**
     * Resets all four labels to empty values first, so no text from an earlier course remains. A
     * null course leaves just those empty labels and requests no teacher.
     */
    private void showCourseInfo(ProductDetailCoursesBean courseBean) {
        teacherInfoContentLayout.setVisibility(View.VISIBLE);
        startTimeText.setText(String.format("开课时间:%s", ""));
        addressText.setText(String.format("上课地点:%s", ""));
        teacherCourseText.setText(String.format("授课老师:%s", ""));
        courseTypeText.setText(String.format("授课方式:%s", ""));
        if (courseBean == null) {
            return;
        }
        courseTypeText.setText(String.format("授课方式:%s", AppUtils.toStringSafe(courseBean.getCourseTypeName())));
        List<ProductDetailCoursesBean.CoursePlanListBean> coursePlanList = courseBean.getCoursePlanList();
        // Without plan entries there is no time or address to show, and the teacher id comes from
        // the course itself.
        if (coursePlanList == null || coursePlanList.size() <= 0) {
            loadTeacher(courseBean.getTechId());
            return;
        }
        // Only the first plan entry is shown, and its teacher id drives the teacher request.
        ProductDetailCoursesBean.CoursePlanListBean coursePlanListBean = coursePlanList.get(0);
        startTimeText.setText(String.format("开课时间:%s", AppUtils.formatIsoDate(coursePlanListBean.getStartTime())));
        addressText.setText(String.format("上课地点:%s", AppUtils.toStringSafe(coursePlanListBean.getAddress())));
        teacherCourseText.setText(String.format("授课老师:%s", AppUtils.toStringSafe(coursePlanListBean.getTechName())));
        loadTeacher(coursePlanListBean.getTechId());
    }

}
