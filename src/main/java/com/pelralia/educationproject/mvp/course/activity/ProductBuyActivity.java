/*
 * Runs checkout for a training product in one of two modes: a new order built from settlement data
 * passed in the intent, or payment of an existing order identified by an order id. loadData
 * chooses which presenter requests to send for the mode. The presenter callbacks then fill the
 * shared fields productSettlement, coinsBalance and coupon and redraw the screen. Every
 * calculatePayAmount call also sets freeOrder, which the pay paths read. A payment result
 * broadcast arrives through payResultReceiver, which asks the presenter to confirm the payment
 * using the stored orderJson or orderId, paymentType and the tradeNo that showPayUrl saved.
 */
package com.pelralia.educationproject.mvp.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.GiftBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.contract.PaymentContract;
import com.pelralia.educationproject.presenter.PaymentPresenter;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.NumberUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yst.education.R;
import com.yst.education.wxapi.WXPayEntryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训商品 下单支付
 */
public class ProductBuyActivity extends BaseMvpActivity<PaymentPresenter> implements PaymentContract.PaymentView {
    private TextView tvProductName, tvPrice, tvProductPrice, tvSchool, tvCoins, tvCoupon, tvCouponPrice, tvGift, tvClass, tvProductExpireTime;
    private ImageView ivIcon;
    /**
     * tvRecharge's visibility also decides what a tap on btnCoins does, so the two must stay in
     * step.
     */
    private View tvRecharge, btnCoins, btnAli, btnWechat, btnCheck, payButton;
    /**
     * Comes from the intent in new-order mode and is replaced by showSettlement; refreshViews does
     * nothing while it is null.
     */
    private ProductSettlementBean productSettlement;
    private CouponBean coupon;
    private String from;
    /**
     * Set as a side effect of every calculatePayAmount call: true only when the amount due is
     * exactly 0.
     */
    private boolean freeOrder;
    /**
     * Only ever set to true in this class, so after one visit to recharge every later onResume
     * fetches the balance again.
     */
    private boolean needRefreshCoins;//是否需要刷新余额
    /**
     * Compared with the amount due in refreshRechargeVisibility to decide whether the recharge
     * link shows.
     */
    private double coinsBalance;
    /**
     * Read only from the intent, and used only in order-list mode.
     */
    private String orderId;
    /**
     * orderJson keeps the new-order body for the later payment confirmation; tradeNo holds
     * whatever showPayUrl last received.
     */
    private String orderJson, tradeNo;
    /**
     * Stores 1, 2 or 6 from the last pay attempt so the broadcast handler can pass it on.
     */
    private int paymentType;
    /**
     * Created lazily in getWxApi and reused afterwards.
     */
    private IWXAPI wxApi;

    /**
     * 以结算信息打开，用于新建订单
     */
    public static void startWithSettlement(Context context, ProductSettlementBean dataBean, String fromActivity) {
        Intent intent = new Intent(context, ProductBuyActivity.class);
        // The "data" and "from" extras are read back in initView; this entry point leaves orderId
        // null.
        intent.putExtra("data", dataBean);
        intent.putExtra("from", fromActivity);
        context.startActivity(intent);
    }

    /**
     * 以订单号打开，用于支付已有订单
     */
    public static void startForOrder(Context context, String orderId, String fromActivity) {
        Intent intent = new Intent(context, ProductBuyActivity.class);
        intent.putExtra("OrderId", orderId);
        // Order-list mode is used only when fromActivity equals MyOrderListActivity's full class
        // name; any other value falls back to the new-order path.
        intent.putExtra("from", fromActivity);
        context.startActivity(intent);
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title__product_buy);
        super.initView();

        findViewByIdAndClickListener(R.id.btn_coupon);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvCoins = (TextView) findViewById(R.id.tv_coins);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvProductExpireTime = (TextView) findViewById(R.id.tv_productexpiretime);
        tvGift = (TextView) findViewById(R.id.tv_gif);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvRecharge = findViewByIdAndClickListener(R.id.tv_recharge);
        btnCoins = findViewByIdAndClickListener(R.id.btn_coins);
        btnAli = findViewByIdAndClickListener(R.id.btn_ali);
        btnWechat = findViewByIdAndClickListener(R.id.btn_wechat);
        btnCheck = findViewByIdAndClickListener(R.id.btn_check);
        payButton = findViewByIdAndClickListener(R.id.btn_pay);
        findViewByIdAndClickListener(R.id.btn_please_read);
        // Registered once per creation and unregistered in onDestroy, so these two calls must stay
        // paired.
        registerPayReceiver();

        from = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("OrderId");
        productSettlement = (ProductSettlementBean) getIntent().getSerializableExtra("data");
        // Runs after the extras are read, because loadData branches on from and productSettlement.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_buy_layout;
    }

    /**
     * Order-list mode asks only for coupons on the existing order. New-order mode asks for the
     * balance and, if settlement data was passed, for page 1 of 10 available coupons for the
     * product, oldest first.
     */
    private void loadData() {
        if (isFromOrderList()) {
            Map<String, Object> map = new HashMap<>();
            map.put("XueYuanId", AppUtil.getUserId());
            map.put("OrderId", orderId);
            String json = new Gson().toJson(map);
            // The reply is shown by showCoupons, which applies the first coupon in the list.
            mPresenter.loadCoupons(true, json);
        } else {
            mPresenter.checkBalance(true);
            if (productSettlement != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("page", 1);
                map.put("rows", 10);
                map.put("StudentId", AppUtil.getUserId());//我的学员Id
                map.put("StatusId", "1");//优惠券状态
                map.put("IsAvailable", "1");
                map.put("productId", productSettlement.getProductId());//商品ID
                map.put("sort", "CreateTime");
                map.put("order", "asc");
                String json = new Gson().toJson(map);
                Logger.d("json=====" + json);
                mPresenter.loadSettlement(true, json);
            }
        }
    }

    private boolean isFromOrderList() {
        return from != null && from.equals(MyOrderListActivity.class.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge://充值
                openCoinsRecharge();
                break;
            case R.id.btn_coins:
                // While the recharge link is visible, meaning the amount due exceeds the balance,
                // tapping the balance option opens recharge instead of selecting it.
                if (tvRecharge.getVisibility() == View.VISIBLE) {
                    openCoinsRecharge();
                } else {
                    selectPayType(v);
                }
                break;
            case R.id.btn_ali:
                selectPayType(v);
                break;
            case R.id.btn_wechat:
                selectPayType(v);
                break;
            case R.id.btn_check:
                // Both pay paths refuse to go on until this agreement toggle is selected.
                v.setSelected(!v.isSelected());
                break;
            case R.id.btn_coupon://选择优惠券
                // Blocked in order-list mode; openCouponSelector also needs productSettlement's
                // product id.
                if (isFromOrderList()) {
                    showToast(R.string.select_coupon_error_tips);//从订单跳过来的暂时不能使用优惠券功能
                    return;
                }
                openCouponSelector();
                break;
            case R.id.btn_pay://立即购买
                if (isFromOrderList()) {
                    payExistingOrder();
                } else {
                    submitNewOrder();
                }
                break;
            case R.id.btn_please_read:
                // Key 4 is the only value that showPayResult turns into a web page.
                openAgreement(4);
                break;
        }
    }

    /*********************************************************************************************
     * 打开服务协议
     ********************************************************************************************/
    private void openAgreement(int key) {
        // Sends Key and IsHtml through the presenter's applyCoupon and passes the key along.
        // showPayResult opens the returned HTML only for key 4, which is the value used here.
        Map<String, Object> map = new HashMap<>();
        map.put("Key", key);
        map.put("IsHtml", "1");
        mPresenter.applyCoupon(true, new Gson().toJson(map), key);

    }

    /*********************************************************************************************
     * 打开余额充值页面
     ********************************************************************************************/
    private void openCoinsRecharge() {
        // The flag makes onResume fetch the balance again when the user returns; request code
        // 10010 gets no handling in onActivityResult.
        needRefreshCoins = true;
        startActivityForResult(new Intent(mContext, MyCoinsActivity.class), 10010);
    }

    /*********************************************************************************************
     * 打开优惠券选择页面
     ********************************************************************************************/
    private void openCouponSelector() {
        // No "from" extra is passed, so SelectCouponActivity builds its normal single-product
        // query.
        Intent intent = new Intent(mContext, SelectCouponActivity.class);
        intent.putExtra("productId", productSettlement.getProductId());
        startActivityForResult(intent, 10000);
    }


    /*********************************************************************************************
     * 优惠券选择事件监听
     ********************************************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 and 10001 match the request code used here and the result code that
        // SelectCouponActivity sets. Backing out gives a different result code and keeps the
        // current coupon.
        if (requestCode == 10000) {
            if (resultCode == 10001) {
                //接收数据
                if (data != null) {
                    CouponBean dataBean = (CouponBean) data.getSerializableExtra("data");
                    // A null selection is ignored, so the previously applied coupon stays.
                    if (dataBean != null) {
                        coupon = dataBean;
                        tvCoupon.setText(AppUtils.toStringSafe(dataBean.getCouponName()));
                        tvCouponPrice.setText(AppUtils.formatYuanLogged(dataBean.getCouponPrice()));
                        // Because calculatePayAmount runs here, freeOrder is updated whenever the
                        // coupon changes.
                        tvProductPrice.setText(AppUtils.formatYuanLogged(calculatePayAmount(dataBean)));
                        refreshRechargeVisibility();
                    }
                }
            }
        }
    }

    /*********************************************************************************************
     * 选择支付方式
     ********************************************************************************************/
    private void selectPayType(View view) {
        // Works like a radio group: clear all three options, then select the tapped one. If the
        // matching wallet app is missing, it is deselected again, which leaves nothing selected,
        // and the pay button then asks the user to pick a pay type.
        btnCoins.setSelected(false);
        btnAli.setSelected(false);
        btnWechat.setSelected(false);
        view.setSelected(true);
        if (btnWechat.isSelected()) {
            if (!AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                showToast("亲,您还没安装微信呢!");
                btnWechat.setSelected(false);
            }
        }
        if (btnAli.isSelected()) {
            if (!AppUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                showToast("亲,您还没安装支付宝呢!");
                btnAli.setSelected(false);
            }
        }

    }

    /*********************************************************************************************
     * 新建订单、获取支付链接
     ********************************************************************************************/
    private void submitNewOrder() {
        // Early returns here skip the two-second button lock further down.
        if (!btnAli.isSelected() && !btnCoins.isSelected() && !btnWechat.isSelected()) {
            showToast(R.string.please_select_pay_type);
            return;
        }
        //勾选已读支付内容
        if (!btnCheck.isSelected()) {
            showToast(R.string.please_read_pay_tips);
            return;
        }
        //1、微信、2、支付宝、6、余额
        int payType = btnWechat.isSelected() ? 1 : btnAli.isSelected() ? 2 : 6;

        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("ProductId", productSettlement.getProductId());
        map.put("PaymentType", payType);
        // Each gift goes into the order as its Id and ProjectId; the key is left out entirely when
        // the gift list is null.
        if (productSettlement.getGiftList() != null) {
            List<Map<String, Object>> listData = new ArrayList<>();
            for (GiftBean.GifProductListBean bean : productSettlement.getGiftList()) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("Id", bean.getId());
                map1.put("ProjectId", bean.getProjectId());
                listData.add(map1);
            }
            map.put("GifProducts", listData);
        }
        if (coupon != null) {
            map.put("CouponCode", coupon.getCouponCode());
            Logger.d("getCouponCode======" + coupon.getCouponCode());
        }
        map.put("RegionId", productSettlement.getRegionId());
        // RegionId is always sent, while ClassId is added only when it is non-null.
        if (productSettlement.getClassId() != null) {
            map.put("ClassId", productSettlement.getClassId());
        }
        // Saved for payResultReceiver, which confirms a new order with this body.
        orderJson = new Gson().toJson(map);
        paymentType = payType;
        Logger.d("OrderJson========" + new Gson().toJson(map).trim());
        String payJson = "";
        // Paying by balance sends an empty payJson; WeChat and Alipay get a separate pay request.
        if (!btnCoins.isSelected()) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put("XueYuanId", AppUtil.getUserId());//用户ID
            // The amount due times 100, cast to int with any fraction dropped; for example, 70.5
            // yuan becomes "7050".
            map2.put("Fee", "" + (int) (calculatePayAmount(coupon) * 100));//钱，单位分
            map2.put("PaymentType", payType);//支付方式
            if (payType == 2) {
                map2.put("TradeDesc", "支付宝支付");
            } else {
                // Any payType other than 2 gets the WeChat description.
                map2.put("TradeDesc", "微信支付");
            }
            map2.put("Ios", 0);//是否iOS支付
            map2.put("From", "android");//系统平台
            payJson = new Gson().toJson(map2);
        }
        Logger.d("payJson===============" + payJson);

        // freeOrder comes from the latest calculatePayAmount call: the Fee line above, a refresh,
        // or a coupon change.
        if (freeOrder) {
            //无需支付，直接处理结果
            Observable<Map<String, Object>> paidCheck = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                    Map<String, Object> result = new HashMap<>();
                    result.put(PaymentPresenter.KEY_TAG, PaymentPresenter.TAG_SUCCESS);
                    emitter.onNext(result);
                }
            });

            mPresenter.handlePayResult(paidCheck, orderJson, paymentType);
        } else {
            mPresenter.createOrder(true, payType, orderJson, payJson);
        }
        // The pay button is locked for 2000 ms so repeated taps cannot send duplicate requests.
        payButton.setEnabled(false);
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setEnabled(true);
            }
        }, 2000L);
    }

    /**
     * 发起待支付订单的支付
     */
    private void payExistingOrder() {
        // Uses the same guards and pay-type mapping as submitNewOrder, but identifies the order by
        // orderId instead of building a new body.
        if (!btnAli.isSelected() && !btnCoins.isSelected() && !btnWechat.isSelected()) {
            showToast(R.string.please_select_pay_type);
            return;
        }
        //勾选已读支付内容
        if (!btnCheck.isSelected()) {
            showToast(R.string.please_read_pay_tips);
            return;
        }
        //1、微信、2、支付宝、6、余额
        int payType = btnWechat.isSelected() ? 1 : btnAli.isSelected() ? 2 : 6;
        paymentType = payType;

        //获取支付链接
        String payJson = "";
        if (!btnCoins.isSelected()) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("XueYuanId", AppUtil.getUserId());//用户ID
            // In this mode the coupon can only come from showCoupons, because coupon selection is
            // blocked.
            map1.put("Fee", "" + (int) (calculatePayAmount(coupon) * 100));//钱，单位分
            map1.put("PaymentType", payType);//支付方式
            if (payType == 2) {
                map1.put("TradeDesc", "支付宝支付");
            } else {
                map1.put("TradeDesc", "微信支付");
            }
            map1.put("Ios", 0);//是否iOS支付
            map1.put("From", "android");//系统平台
            payJson = new Gson().toJson(map1);
        }
        //重新申请订单支付

        Map<String, Object> map2 = new HashMap<>();
        map2.put("XueYuanId", AppUtil.getUserId());
        map2.put("OrderId", orderId);
        map2.put("PaymentType", payType);
        String json = new Gson().toJson(map2);
        Logger.d("payJson======" + payJson);
        Logger.d("json======" + json);
        // freeOrder is passed along so the presenter itself can decide how to handle a zero
        // amount.
        mPresenter.prepay(true, payType, orderId, json, payJson, freeOrder);
        payButton.setEnabled(false);
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setEnabled(true);
            }
        }, 2000L);
    }

    private void registerPayReceiver() {
        // The action is WXPayEntryActivity's class name. On Android 13 (TIRAMISU) and later,
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra counts as failure, and the "tips" text is shown as a toast.
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            String tips = intent.getStringExtra("tips");
            if (!isSuccess) {//支付未完成
                showToast(tips);
            }
            if (isSuccess) {
                // The emitted result is tagged TAG_SUCCESS_PAID and carries tradeNo, read when the
                // Observable is subscribed to rather than when it is built.
                Observable<Map<String, Object>> paidCheck = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                        Map<String, Object> result = new HashMap<>();
                        result.put(PaymentPresenter.KEY_TAG, PaymentPresenter.TAG_SUCCESS_PAID);
                        result.put(PaymentPresenter.KEY_PARA, tradeNo);
                        emitter.onNext(result);
                    }
                });

                // A loading indicator is shown before the delayed paid-check is handed to the
                // presenter.
                showLoading();
                if (!isFromOrderList()) {
                    // New orders are confirmed with the stored order body; orders from the list
                    // are confirmed with their id.
                    mPresenter.handlePayResult(mPresenter.delayPaidCheck(paidCheck), orderJson, paymentType);
                } else {
                    mPresenter.handlePayResult(mPresenter.delayPaidCheck(paidCheck), orderId, paymentType);
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in initView.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after openCoinsRecharge, so a normal resume does not fetch the balance again.
        if (needRefreshCoins) {
            mPresenter.checkBalance(true);
        }
    }


    /**
     * 根据优惠券金额和商品金额计算支付金额
     */
    private double calculatePayAmount(CouponBean dataBean) {
        // Subtracts the coupon value from the product price using NumberUtils and clamps the
        // result at 0. For example, price 100 with a 120 coupon gives 0 and sets freeOrder. With
        // no coupon, the full price is due.
        double paidCoin;
        if (dataBean != null) {
            paidCoin = NumberUtils.subtract(productSettlement.getProductPrice(), dataBean.getCouponPrice());
            if (paidCoin < 0) {
                paidCoin = 0;
            }
        } else {
            paidCoin = productSettlement.getProductPrice();
        }
        // An exact comparison works because clamping makes any coupon worth at least the price
        // give exactly 0.
        freeOrder = paidCoin == 0;
        Logger.d("paidCoin====" + paidCoin);
        return paidCoin;
    }

    private void refreshViews() {
        // Returns before touching views until settlement data has arrived.
        if (productSettlement == null) return;
        tvProductName.setText(AppUtils.toStringSafe(productSettlement.getProductName()));
        tvPrice.setText(AppUtils.formatYuanLogged(productSettlement.getProductPrice()));
        // tvPrice shows the list price, and tvProductPrice shows the amount due after the coupon.
        tvProductPrice.setText(AppUtils.formatYuanLogged(calculatePayAmount(coupon)));
        tvSchool.setText(AppUtils.toStringSafe(productSettlement.getCampusName()));
        tvClass.setText(AppUtils.toStringSafe(productSettlement.getClassName()));
        tvProductExpireTime.setText(AppUtils.toStringSafe(productSettlement.getProductExpireTime()));
        StringBuilder gif = new StringBuilder();
        if (productSettlement.getGiftList() != null) {
            Logger.d("gif=====" + productSettlement.getGiftList().toString());
            // Gift names are joined with ";", so gifts A and B show as "A;B".
            for (int i = 0; i < productSettlement.getGiftList().size(); i++) {
                if (i == 0) {
                    gif.append(productSettlement.getGiftList().get(i).getName());
                } else {
                    gif.append(";");
                    gif.append(productSettlement.getGiftList().get(i).getName());
                }
            }
        }
        tvGift.setText(gif.toString());
        ImageLoader.loadImage(mContext, ivIcon, productSettlement.getProductImgUrl());

        refreshRechargeVisibility();

        //设置其他布局
        findViewById(R.id.ll_class_content).setVisibility(TextUtils.isEmpty(productSettlement.getClassName()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_gift_content).setVisibility(gif.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshRechargeVisibility() {
        // Each call to calculatePayAmount also rewrites freeOrder, so these logging calls have
        // that side effect too.
        Logger.d("setTvRechargeVisibility===" + calculatePayAmount(coupon));
        Logger.d("setTvRechargeVisibility===" + coinsBalance);
        // For example, price 100, balance 80 and coupon 30 give 70 ≤ 80, so the link is hidden.
        double payCoin = calculatePayAmount(coupon);
        // The check is strict: an amount due equal to the balance hides the recharge link.
        tvRecharge.setVisibility(payCoin > coinsBalance ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showSettlement(ProductSettlementBean dataBean, double coinsBalance) {
        Logger.d("getXueYuangWalletInfo=======1===============" + coinsBalance);
        tvCoins.setText(AppUtils.formatYuan(coinsBalance));
        this.coinsBalance = coinsBalance;
        productSettlement = dataBean;
        refreshViews();
    }

    @Override
    public void showBalance(double coinsBalance) {
        tvCoins.setText(AppUtils.formatYuan(coinsBalance));
        this.coinsBalance = coinsBalance;
        refreshViews();
    }

    @Override
    public void showPayParams(boolean isWechat, String payResult, String message) {
        Logger.d("wechatPngUrl=======" + payResult);
        if (isWechat) {
            showToast("购买成功!");
            PaySuccessActivity.launch(mContext, from, productSettlement.getProductId(), productSettlement.getProductName(), payResult);
            finish();
        }
    }

    @Override
    public IWXAPI getWxApi() {
        // One instance, so the app id registered by the presenter is the one sendReq uses.
        if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(this, null);
        return wxApi;
    }

    @Override
    public PayTask getPayTask() {
        // Builds a new PayTask bound to this activity on every call.
        return new PayTask(this);
    }

    @Override
    public void showPayUrl(String zPayUrl) {
        // Stored as tradeNo, which payResultReceiver later sends with its paid-check.
        tradeNo = zPayUrl;
    }

    @Override
    public void showPayResult(int foodKey, String result) {
        if (foodKey == 4) {//支付须知
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", getResourcesString(R.string.pay_tips));
            intent.putExtra("HtmlStr", result);
            intent.putExtra("isHtmlStr", true);
            startActivity(intent);
        }
    }

    @Override
    public void showCoupons(List<CouponBean> dataBeans) {
        //获取满足当前条件的第一个优惠券
        if (dataBeans != null && dataBeans.size() > 0) {
            CouponBean dataBean = dataBeans.get(0);
            coupon = dataBean;
            tvCoupon.setText(AppUtils.toStringSafe(dataBean.getCouponName()));
            tvCouponPrice.setText(AppUtils.formatYuanLogged(dataBean.getCouponPrice()));
            tvProductPrice.setText(AppUtils.formatYuanLogged(calculatePayAmount(dataBean)));
            refreshRechargeVisibility();
        }

    }
}
