/*
 * Shared product detail screen. It takes a product id or detail bean from the launching intent,
 * asks its presenter for the product detail, and once the detail arrives builds tab pages from the
 * subclass's fragments and titles. Like, share, buy, coupon and customer-service actions are sent
 * as JSON maps through the presenter, and the results come back through the View2 callbacks near
 * the end. RxBus events keep this screen's favorite and purchase state in step with other
 * listeners. Sharing first loads a remote image into an ImageView, then snapshots that view into a
 * bitmap for the share SDK.
 */
package com.pelralia.educationproject.mvp.product.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelralia.educationproject.adapter.ViewPagerCountChangeAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.ClassBean;
import com.pelralia.educationproject.bean.GiftBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.bean.SessionEntity;
import com.pelralia.educationproject.content.contract.ProductDetailContract;
import com.pelralia.educationproject.content.presenter.ProductDetailPresenter;
import com.pelralia.educationproject.mvp.course.activity.ProductBuyActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.mvp.product.event.ProductBuyEvent;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.BottomPaySelectDialog;
import com.pelralia.educationproject.widget.CouponListDialog;
import com.pelralia.educationproject.widget.LoadingDialog;
import com.pelralia.educationproject.widget.ShareDialog;
import com.pelralia.educationproject.widget.TipsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import common.log.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the fragments, tab titles, header setup and the first-product flag; that flag
 * filters buy events and decides which event carries the favorite state when the screen closes.
 */
public abstract class BaseProductDetailActivity<P extends ProductDetailPresenter> extends BaseMvpActivity<P>
        implements ProductDetailContract.View2
{
    protected String productId;
    /**
     * 1 unless the detail's IsLecture is 1, in which case it is 2; set in showProductDetail before
     * the pages are built.
     */
    protected int productType;
    protected ViewPagerCountChangeAdapter adapter;
    protected ViewPager viewPager;
    protected ProductDetailBean productDetail;

    private ImageView shareView;
    /**
     * Measured from shareView after the share image loads; captureShareBitmap sizes its bitmap
     * from these two fields.
     */
    private int shareViewWidth;
    private int shareViewHeight;
    private LoadingDialog loadingDialog;

    private String title;
    private List<BaseFragment> fragments;
    private TabLayout tabLayout;
    public View likeButton;
    private BottomPaySelectDialog regionDialog;
    private TipsDialog payDialog;
    private CouponListDialog couponDialog;
    private ShareDialog shareDialog;
    /**
     * Last URL passed to showSummary, which may be empty.
     */
    private String shareImageUrl;
    /**
     * Becomes true only after the image has loaded and shareView has been measured.
     */
    private boolean shareImageReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before the base onCreate, so the fields are already filled during view
        // setup. When no ProductId extra is given, the id comes from the passed bean.
        productDetail = (ProductDetailBean) getIntent().getSerializableExtra("productDetailBean");
        productId = getIntent().getStringExtra("ProductId");
        if(productId == null && productDetail!= null)
            productId =productDetail.getProductId();
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    protected void initView()
    {
        initTitle(title);
        shareView = findViewById(R.id.iv_share_view);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // The like and share buttons are registered through a login check before they reach
        // onClick. The passed bean sets the like state at once, and a later detail result or event
        // corrects it.
        likeButton = findViewByIdAndCheckLoginClickListener(R.id.btn_like);
        findViewByIdAndCheckLoginClickListener(R.id.btn_share);
        if (productDetail != null)
            likeButton.setSelected(productDetail.getIsFavorite() == 1);
        setupHeaderImage();
        subscribeProductDetailEvent();
        subscribeProductBuyEvent();
    }


    protected void setupViewPager()
    {
        // Called from showProductDetail after productType is set, because subclasses choose
        // fragments and titles by it. titles must have at least as many entries as fragments, or
        // get(i) throws.
        fragments = createFragments();
        List<String> titles = getTabTitles();
        List<SessionEntity> sessionEntities = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++)
        {
            sessionEntities.add(new SessionEntity(fragments.get(i), titles.get(i)));
        }
        adapter = new ViewPagerCountChangeAdapter(getSupportFragmentManager(), sessionEntities);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // An off-screen limit equal to the fragment count keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With one page or none, the tab strip is hidden.
        if (sessionEntities.size() <= 1)
            tabLayout.setVisibility(View.GONE);
    }

    private void subscribeProductBuyEvent()
    {
        // Both detail screens receive every buy event, so each ignores events whose first-product
        // flag differs from its own. Type 0 asks for the service page, 2 opens region selection, 1
        // and 4 show the pay prompt with different text, and 3 opens coupons; any other type does
        // nothing.
        addDisposable(RxBus.getInstance().subscribe(ProductBuyEvent.class, new Consumer<ProductBuyEvent>() {
            @Override
            public void accept(ProductBuyEvent buyEvent) throws Exception
            {
                if (isFirstProduct() != buyEvent.isFirstProduct())
                    return;
                if (buyEvent.getType() == 0)
                    requestServiceUrl(10086);
                else if (buyEvent.getType() == 2)
                    showRegionDialog();
                else if (buyEvent.getType() == 1)
                    showPayDialog(1);
                else if (buyEvent.getType() == 4)
                    showPayDialog(4);
                else if (buyEvent.getType() == 3)
                    showCouponDialog();
            }
        }));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_like:
                onLikeClick();
                break;

            case R.id.btn_share:
                onShareClick();
                break;
        }
    }

    private void onShareClick()
    {
        // The share dialog opens at once only when an image has been loaded and measured.
        // Otherwise the summary is requested; showSummary then loads the image, and the ready
        // message opens the dialog.
        if(AppUtil.isShareDisabled())
            return;
        //加载分享图片
        if(shareImageUrl == null || !shareImageReady)
        {
            Map<String, Object> map = new HashMap<>();
            map.put("XueYuanId", AppUtil.getUserId());
            map.put("SubjectName", "");
            map.put("ProductId", productId);
            String json = new Gson().toJson(map);
            mPresenter.loadSummary(true, json);
        }
        else
        {
            showShareDialog();
        }
    }

    private void onLikeClick()
    {
        // The button is not changed here; onSubmitted flips it after the presenter reports the
        // submit. FavoriteObjId falls back to the bean's id when productId is null.
        Map<String, Object> map = new HashMap<>();
        String userId = AppUtil.getUserId();
        map.put("StudentId", userId);
        if (productId != null)
            map.put("FavoriteObjId", productId);
        else map.put("FavoriteObjId", productDetail.getProductId());
        map.put("FavoriteType", 1);
        Logger.debug("setCollectionStatus========" + new Gson().toJson(map).trim());
        mPresenter.submitRequest(false, new Gson().toJson(map));
    }

    /**
     * Runs from onDestroy to pass on the final favorite state. The first-product screen posts a
     * PracticeBuyEvent tagged with its class name; the other screen posts a type 0 detail event,
     * which subscribeProductDetailEvent applies in screens showing the same product.
     */
    private void notifyFavoriteStatus()
    {
        if(productDetail == null)
            return;
        if (isFirstProduct())
        {
            RxBus.getInstance().post(new PracticeBuyEvent(FirstProductDetailActivity.class.getName(),productDetail.getIsFavorite() == 1));
        } else
            RxBus.getInstance().post(new ProductDetailBeanEvent(productDetail, 0));
    }

    private void subscribeProductDetailEvent()
    {
        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new Consumer<ProductDetailBeanEvent>()
        {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception
            {
                // Type 0 replaces the bean and like state only for the same product, or for any
                // product when productId is null. Type 1 marks the bean bought and reposts it as
                // type 2; type 2 is not handled here, so the repost does not loop back.
                if (productDetailBeanEvent.getType() == 0)
                {
                    if (productId != null && !productId.equals(productDetailBeanEvent.getProductDetailBean().getProductId()))
                        return;
                    productDetail = productDetailBeanEvent.getProductDetailBean();
                    likeButton.setSelected(productDetail.getIsFavorite() == 1);
                } else if (productDetailBeanEvent.getType() == 1)
                {
                    productDetail.setIsBuy(1);
                    RxBus.getInstance().post(new ProductDetailBeanEvent(productDetail, 2));
                }
            }
        }));
    }

    private void showRegionDialog()
    {
        // The dialog and its listener are created once. The listener reads productDetail each time
        // it is called, so later detail updates are used. Picking a region loads its class list
        // and asking for classes loads gifts; the results return through showClassList and
        // showGift.
        if (regionDialog == null)
        {
            regionDialog = new BottomPaySelectDialog(mContext);
            regionDialog.setSelectListener(new BottomPaySelectDialog.SelectListener()
            {
                @Override
                public void onRegionSelected(ProductDetailBean.ProductRegionsBean region)
                {
                    if (productDetail == null)
                        return;
                    Map<String, Object> map = new HashMap<>();
                    map.put("ProductId", productDetail.getProductId());
                    map.put("RegionId", region.getRegionId());
                    String json = new Gson().toJson(map);
                    Logger.debug("getClassCombobox========" + json);
                    mPresenter.loadClassList(true, json);
                }

                @Override
                public void onClassRequested(ProductDetailBean.ProductRegionsBean campus)
                {
                    if (productDetail == null)
                        return;
                    Map<String, Object> map = new HashMap<>();
                    map.put("ProductId", productDetail.getProductId());
                    map.put("RegionId", campus.getRegionId());
                    String json = new Gson().toJson(map);
                    Logger.debug("getGifProductList========" + json);
                    mPresenter.loadGift(true, json);
                }

                @Override
                public void onSubmit(ProductDetailBean.ProductRegionsBean campus, ClassBean classBean, List<GiftBean.GifProductListBean> selectedGifts)
                {
                    ProductSettlementBean settlementBean = new ProductSettlementBean();
                    settlementBean.setProductId(productDetail.getProductId());
                    settlementBean.setProductImgUrl(productDetail.getImgFullPath());
                    settlementBean.setProductImg(productDetail.getImgFullPath());
                    settlementBean.setProductName(productDetail.getProductName());
                    settlementBean.setProductPrice(productDetail.getPrice());
                    settlementBean.setProductExpireTime(productDetail.getValidPeriod());
                    // A chosen campus's price overrides the product price set above. The class
                    // name of the current detail screen is passed to the buy screen along with the
                    // bean.
                    if (campus != null)
                    {
                        settlementBean.setCampusName(campus.getRegionName());
                        settlementBean.setRegionId(campus.getRegionId());
                        settlementBean.setProductPrice(campus.getPrice());
                    }
                    if (classBean != null)
                    {
                        settlementBean.setClassName(classBean.getItemName());
                        settlementBean.setClassId(classBean.getId());
                    }
                    settlementBean.setGiftList(selectedGifts);
                    Class clz = isFirstProduct() ? FirstProductDetailActivity.class : SecondProductDetailActivity.class;
                    ProductBuyActivity.startWithSettlement(mContext, settlementBean, clz.getName());
                }
            });
        }
        // Regions are shown only when the detail is known and the dialog is not already open.
        if (productDetail != null && !regionDialog.isShowing())
            regionDialog.showRegions(productDetail.getProductRegions());
    }

    private void showShareDialog()
    {
        // The snapshot relies on shareViewWidth and shareViewHeight. Every path that reaches here
        // goes through the ready message, which sets them first.
        final UMImage image = new UMImage(mContext, captureShareBitmap());
        if (shareDialog == null)
        {
            shareDialog = new ShareDialog(mContext);
            shareDialog.setListener(new ShareDialog.ShareListener()
            {
                @Override
                public void onShare(ShareDialog.SharePlatform type)
                {
                    // Each platform shares only when its app package is installed; otherwise a
                    // toast is shown. Results go to shareListener, which only logs errors.
                    if(type == ShareDialog.SharePlatform.qq)
                    {
                        if(AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq"))
                             new ShareAction(BaseProductDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(shareListener).share();
                        else {
                            showToast("亲,您还没安装QQ呢!");
                        }
                    }else if(type == ShareDialog.SharePlatform.wechat)
                    {
                        if(AppUtils.isAppInstalled(mContext, "com.tencent.mm"))
                            new ShareAction(BaseProductDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(shareListener).share();
                        else {
                            showToast("亲,您还没安装微信呢!");
                        }
                    }


                }
            });
        }
        if (!shareDialog.isShowing())
            shareDialog.show();
    }

    UMShareListener shareListener = new UMShareListener()
    {
        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
        }

        @Override
        public void onResult(SHARE_MEDIA platform)
        {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable)
        {
            Logger.debug(share_media+ "=================" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media)
        {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish its callbacks when control returns from
        // the sharing app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Favorite state is posted before teardown. Clearing the handler stops a pending timeout
        // or ready message from reaching the dialogs after the screen is gone.
        notifyFavoriteStatus();
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Draws shareView into a new RGB_565 bitmap of its measured size: first the background, or
     * plain white when it has none, then the view itself. Calling layout with the view's current
     * bounds keeps the drawing at its laid-out size.
     */
    public Bitmap captureShareBitmap()
    {
        Bitmap bitmap = Bitmap.createBitmap(shareViewWidth, shareViewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareView.layout(shareView.getLeft(), shareView.getTop(), shareView.getRight(), shareView.getBottom());
        Drawable drawable = shareView.getBackground();
        if(drawable != null)
             drawable.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        shareView.draw(canvas);
        return bitmap;
    }

    public List<BaseFragment> getFragments()
    {
        return fragments;
    }

    public abstract List<BaseFragment> createFragments();

    /**
     * StudentId is sent only for a logged-in user, and IsYst is always 1; the result returns
     * through showProductDetail.
     */
    public void loadProductDetail()
    {
        Map<String, Object> map = new HashMap<>();
        if (AppUtil.isLoggedIn())
            map.put("StudentId", AppUtil.getUserId());
        map.put("ProductId", productId);
        map.put("IsYst", 1);
        String json = new Gson().toJson(map);
        Logger.debug("json=====" + json);
        mPresenter.loadProductDetail(true, json);
    }

    /**
     * A share attempt fails if no result arrives within 12000 ms.
     */
    private static final long shareTimeoutMs = 12000;
    private static final int MSG_SHARE_FAIL = 10101;
    private static final int MSG_SHARE_IMAGE_READY = 10102;
    /**
     * Runs on the main looper. It dismisses the loading dialog for every message, then shows a
     * failure toast, or marks the image ready and opens the share dialog. The dialog exists here
     * because only loadShareImage sends these messages, after creating it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case MSG_SHARE_FAIL:
                    showToast(R.string.share_fail);
                    break;
                case MSG_SHARE_IMAGE_READY:
                    shareImageReady = true;
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows one reused loading dialog, starts the timeout, then has Glide load the URL straight
     * into shareView without disk caching. On failure the pending timeout is replaced by an
     * immediate fail message; on success the timeout is cancelled.
     */
    private void loadShareImage(String imageUrl) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setMessage("正在生成分享图片...");
        }
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        handler.sendEmptyMessageDelayed(MSG_SHARE_FAIL, shareTimeoutMs);
        Glide.with(mContext)
                .load(imageUrl)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(handler.hasMessages(MSG_SHARE_FAIL)) {
                            handler.removeMessages(MSG_SHARE_FAIL);
                        }
                        handler.sendEmptyMessage(MSG_SHARE_FAIL);
                        // Returning false lets Glide carry on with its normal handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Logger.debug("onResourceReady====");
                        if(handler.hasMessages(MSG_SHARE_FAIL)) {
                            handler.removeMessages(MSG_SHARE_FAIL);
                        }
                        // wait for the view to be laid out before reading its size
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareViewWidth = shareView.getWidth();
                                shareViewHeight = shareView.getHeight();
                                Logger.debug("onResourceReady====" + shareViewWidth);
                                Logger.debug("onResourceReady====" + shareViewHeight);
                                handler.sendEmptyMessage(MSG_SHARE_IMAGE_READY);
                            }
                        }, 100);
                        // Returning false lets Glide still set the drawable into shareView.
                        return false;
                    }
                })
                .into(shareView);
    }


    public abstract boolean isFirstProduct();

    /**
     * Asks for the AppServiceUrl value. showCatalogPage opens the returned string in a web view
     * and ignores the request code.
     */
    private void requestServiceUrl(int requestCode)
    {
        Map<String, String> map = new HashMap<>();
        map.put("Key", "AppServiceUrl");
        map.put("IsHtml", "0");
        mPresenter.loadCatalogPage(true, new Gson().toJson(map), requestCode);
    }

    @Override
    public void showSummary(String shareUrl)
    {
        // A null or empty URL shows a tip instead of loading. The URL is stored either way, but
        // onShareClick also needs shareImageReady, so a later click requests the summary again.
        if (shareUrl != null && shareUrl.length() > 0)
            loadShareImage(shareUrl);
        else showToast(R.string.share_no_image_tips);
        shareImageUrl = shareUrl;
    }

    @Override
    public void onSubmitted()
    {
        // The like button is flipped from its current state, and the bean copies that as 1 or 0;
        // notifyFavoriteStatus sends this value out when the screen closes.
        likeButton.setSelected(!likeButton.isSelected());
        if (productDetail != null)
            productDetail.setIsFavorite(likeButton.isSelected() ? 1 : 0);
    }



    public abstract List<String> getTabTitles();

    public void showCouponDialog()
    {
        // Does nothing when there are no coupons. The list is handed to the dialog only when the
        // dialog is first built, so later detail updates do not change the coupons shown. A click
        // asks the presenter to update that coupon for the user, and onStatusUpdated marks the
        // same position as received.
        if (productDetail == null || productDetail.getProductCoupons() == null || productDetail.getProductCoupons().size() == 0)
            return;
        if (couponDialog == null)
        {
            couponDialog = new CouponListDialog(mContext);
            couponDialog.setOnCouponClickListener(new CouponListDialog.CouponClickListener() {
                @Override
                public void onCouponClick(ProductDetailBean.ProductCouponsBean data, int position) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("CouponId", data.getCouponId());
                    map.put("XueYuanId", AppUtil.getUserId());
                    String json = new Gson().toJson(map);
                    Logger.debug("getClassCombobox========" + json);
                    mPresenter.updateStatus(true, json, position);
                }
            });
            couponDialog.setCoupons(productDetail.getProductCoupons());

        }
        if (!couponDialog.isShowing())
            couponDialog.show();
    }

    @Override
    public void onStatusUpdated(int position)
    {
        couponDialog.markCouponReceived(position);
    }

    public abstract void setupHeaderImage();

    public void showPayDialog(int type)
    {
        // Built once with a confirm button that leads to region selection; only the message
        // changes per call. Type 1 uses the resource text and any other type the literal message,
        // which is what buy event type 4 gets.
        if (payDialog == null)
            payDialog = new TipsDialog(mContext)
                    .setLeftTextRes(R.string.the_product_pay_cancel_tips)
                    .setRightButtonRes(R.string.the_product_pay_sure_tips, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showRegionDialog();
                        }
                    });
        if (type == 1)
            payDialog.setMessageRes(R.string.the_product_pay_tips);
        else payDialog.setMessage("未购买该课程,请先购买!");
        if (!payDialog.isShowing())
            payDialog.show();
    }

    @Override
    public void showClassList(List<ClassBean> classList)
    {
        regionDialog.showClasses(classList);
    }

    @Override
    public void showProductDetail(ProductDetailBean detailBean)
    {
        // Null results are ignored. The bean must be stored and productType set before
        // setupViewPager, because subclasses build fragments and titles from them. For example,
        // IsLecture 1 gives productType 2, and any other value gives 1.
        if (detailBean == null)
            return;
        productDetail = detailBean;
        likeButton.setSelected(productDetail.getIsFavorite() == 1);
        productType = productDetail.getIsLecture() == 1 ? 2 : 1;
        setupViewPager();
    }

    @Override
    public void showGift(GiftBean giftProductListBean)
    {
        regionDialog.showGifts(giftProductListBean);
    }

    @Override
    public void showCatalogPage(int requestCode, String strObject)
    {
        WebViewActivity.open(mContext, "客服", false, strObject);
    }
}
