/*
 * First-product detail screen. Once its view is set up it requests the product detail; when the
 * detail arrives the base class builds four tabs chosen by productType, and this class sets the
 * title, loads the header image and posts the bean as a type 2 detail event. Its first-product
 * flag is true, which routes buy events and the favorite notification on close in the base class.
 */
package com.pelralia.educationproject.mvp.product.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.content.contract.FirstProductContract;
import com.pelralia.educationproject.content.presenter.FirstProductPresenter;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.mvp.product.fragment.CourseDetailFragment;
import com.pelralia.educationproject.mvp.product.fragment.LectureScheduleFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCommentFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCourseListFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductPractiseFragment;
import com.pelralia.educationproject.mvp.product.fragment.RelatedLectureListFragment;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstProductDetailActivity extends BaseProductDetailActivity<FirstProductPresenter> implements FirstProductContract.View2
{
    private ImageView iconView;

    /**
     * Type 2 is not acted on by the base subscriber, so this post does not reapply the bean to
     * this screen.
     */
    private void postProductDetailEvent()
    {
        RxBus.getInstance().post(new ProductDetailBeanEvent(productDetail,2));
    }

    /**
     * Only ProductId and title go into the intent, the same as startFirstProductDetailById.
     */
    public static void startFirstProductDetail(Context context, int bannerType, String productId, String title)
    {
        Intent intent = new Intent(context, FirstProductDetailActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public List<BaseFragment> createFragments()
    {
        // productType 1 gives detail, course list, comment and practice pages; any other value
        // makes the last two a lecture schedule and related lectures. This runs after
        // showProductDetail, so productDetail is set for the course list and practice pages.
        List<BaseFragment> fragments = new ArrayList<>();
        if (productType == 1)
        {
            fragments.add(CourseDetailFragment.newInstance(isFirstProduct()));
            fragments.add(ProductCourseListFragment.newInstance(productType, this.productDetail));
            fragments.add(ProductCommentFragment.newInstance(isFirstProduct(), null));
            fragments.add(ProductPractiseFragment.newInstance(this.productDetail.getProductId()));
        } else
        {
            fragments.add(CourseDetailFragment.newInstance(isFirstProduct()));
            fragments.add(ProductCourseListFragment.newInstance(productType, this.productDetail));
            fragments.add(LectureScheduleFragment.newInstance());
            fragments.add(RelatedLectureListFragment.newInstance());
        }
        return fragments;
    }

    @Override
    public void setupHeaderImage()
    {
        iconView = findViewById(R.id.iv_icon);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = AppUtils.getScreenWidth(mContext);
        // Height is width divided by this constant: a 1080-pixel-wide screen gives 1080 /
        // 1.777251184834123 ≈ 607.7, which the cast cuts to 607.
        params.height = (int) (params.width / 1.777251184834123f);
        iconView.setLayoutParams(params);
    }

    @Override
    public List<String> getTabTitles()
    {
        // The chosen array needs at least four entries, one per fragment, for the title lookup in
        // setupViewPager.
        return Arrays.asList(getResources().getStringArray(productType == 1 ? R.array.firstCourseDetailArrays : R.array.firstLectureDetailArrays));
    }


    @Override
    protected void initView()
    {
        super.initView();
        // Loading after super.initView means likeButton and the event subscriptions exist before
        // the detail arrives.
        loadProductDetail();
    }

    @Override
    public boolean isFirstProduct()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_first_product_detail_layout;
    }

    @Override
    protected FirstProductPresenter createPresenter()
    {
        return new FirstProductPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("xxxxxxxxxx=============onResume================");
    }

    public static void startFirstProductDetailById(Context context, String productId, String title)
    {
        Intent intent = new Intent(context, FirstProductDetailActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void showProductDetail(ProductDetailBean productDetailBean)
    {
        super.showProductDetail(productDetailBean);
        initTitle(productDetailBean.getProductName());
        // Lectures show the banner URL and other products their main image; productDetail is the
        // bean the base class has just stored.
        ImageLoader.loadImage(mContext, iconView, productDetail.getIsLecture() == 1 ? productDetail.getBannerUrlPath() : productDetail.getImgFullPath());
        Logger.debug("getBannerUrlPath  ======  " +productDetailBean.getBannerUrlPath());
        postProductDetailEvent();
    }

}
