/*
 * Checkout screen for buying one or more practice products with coins, Alipay or WeChat Pay. The
 * product list and caller tag arrive in the start intent; their prices are summed once, and the
 * pay price is that total minus the chosen coupon, never below zero. For a new order it loads the
 * coin balance and the coupons, then builds an order JSON and a payment JSON for the presenter.
 * Once an order id is known it re-pays that order. A broadcast carrying the WXPayEntryActivity
 * class name as its action reports the external payment outcome, and a successful purchase posts a
 * PracticeBuyEvent over RxBus and closes the screen.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.adapter.PracticeBuyAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.presenter.PaymentPresenter;
import com.pelralia.educationproject.contract2.PaymentContract;
import com.pelralia.educationproject.paper.presenter.PayOrderPresenter;
import com.pelralia.educationproject.mvp.course.activity.SelectCouponActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.NumberUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yst.education.R;
import com.yst.education.wxapi.WXPayEntryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeBuyActivity extends BaseMvpActivity<PayOrderPresenter> implements PaymentContract.View2 {
    private View couponButton;
    private TextView couponText;
    private TextView couponPriceText;
    private TextView productPriceText;
    private TextView coinsText;
    private View rechargeView;
    private View coinsButton;
    private View aliButton;
    private View wechatButton;
    private View payButton;
    /**
     * Coupon in use: the first one returned by the query, or the one picked in
     * SelectCouponActivity; null means no discount.
     */
    private CouponBean coupon;
    /**
     * Sum of product prices, fixed when the arguments are read and not recomputed afterwards.
     */
    private double totalPrice;
    /**
     * Coin balance as last reported through showTotalPrice; compared with the pay price to decide
     * whether the recharge link shows.
     */
    private double coinsBalance;
    private List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> productList = new ArrayList<>();
    private PracticeBuyAdapter adapter;
    private String from;
    /**
     * Pay type of the last submitted order: 1 WeChat, 2 Alipay, 6 coins. The broadcast receiver
     * reuses it.
     */
    private int payType;
    /**
     * Order JSON kept from submitOrder so the receiver can pass it to handlePayResult after an
     * external payment.
     */
    private String orderJson;
    /**
     * Coupon query JSON, kept so the coupon selector can repeat the same query.
     */
    private String couponJson;
    /**
     * Id of an order that was created but not paid. Once set, isFromOrderList() returns true and
     * the pay button re-pays this order.
     */
    private String orderId;
    /**
     * Side effect of getPayPrice(): true when the coupon covers the whole total.
     */
    private boolean isFree;
    /**
     * Trade number supplied through showCouponMessage; sent with the success result after an
     * external payment.
     */
    private String tradeNo;
    /**
     * Set when the coin screen is opened and never cleared, so every later onResume refreshes
     * payment data.
     */
    private boolean returnedFromCoins;

    /**
     * The list is put into a Bundle as Serializable, so the list object passed in must actually be
     * serializable.
     */
    public static void start(Context context, String from, List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> list) {
        Intent intent = new Intent(context, PracticeBuyActivity.class);
        intent.putExtra("from", from);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_buy_layout;
    }

    @Override
    protected PayOrderPresenter createPresenter() {
        return new PayOrderPresenter(this);
    }

    /**
     * A new order reloads payment data and fetches matching coupons. An existing order (re-entry
     * from the order list, or an unpaid order created earlier) is checked by student id and order
     * id instead.
     */
    private void refreshOrder() {
        if (!isFromOrderList()) {
            mPresenter.refreshPayment(true);
            requestCoupons();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("XueYuanId", AppUtil.getUserId());
            map.put("OrderId", orderId);
            String json = new Gson().toJson(map);
            mPresenter.checkPayment(true, json);
        }
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title__product_buy);
        super.initView();

        couponButton = findViewByIdAndClickListener(R.id.btn_coupon);

        // A coupon cannot be changed on an order that already exists, so the selector is disabled.
        if (isFromOrderList())
            couponButton.setEnabled(false);

        couponText = (TextView) findViewById(R.id.tv_coupon);
        couponPriceText = (TextView) findViewById(R.id.tv_coupon_price);
        productPriceText = (TextView) findViewById(R.id.tv_product_price);
        coinsText = (TextView) findViewById(R.id.tv_coins);
        rechargeView = findViewByIdAndClickListener(R.id.tv_recharge);
        coinsButton = findViewByIdAndClickListener(R.id.btn_coins);
        aliButton = findViewByIdAndClickListener(R.id.btn_ali);
        wechatButton = findViewByIdAndClickListener(R.id.btn_wechat);
        payButton = findViewByIdAndClickListener(R.id.btn_pay);
        findViewByIdAndClickListener(R.id.btn_please_read);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PracticeBuyAdapter(productList);
        recyclerView.setAdapter(adapter);

        refreshOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10101 is the request code used by openCouponSelect; only that result, returned with code
        // 10001 and a CouponBean under "data", replaces the current coupon.
        if (requestCode == 10101 && resultCode == 10001 && data != null) {
            coupon = (CouponBean) data.getSerializableExtra("data");
            refreshPriceViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coupon:
                openCouponSelect();
                break;
            case R.id.tv_recharge:
                openCoins();
                break;
            // When the recharge link is visible the balance is too low, so tapping coins opens the
            // coin screen. Otherwise the case falls through and selects coins like the other two
            // buttons.
            case R.id.btn_coins: {
                if (rechargeView.getVisibility() == View.VISIBLE) {
                    openCoins();
                    return;
                }
            }
            case R.id.btn_ali:
            case R.id.btn_wechat: {
                selectPayMethod(v);
                break;
            }
            case R.id.btn_check:
                v.setSelected(!v.isSelected());
                break;

            case R.id.btn_pay:
                if (isFromOrderList()) {
                    submitPaidOrder();
                    return;
                }
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are read before the base onCreate so that productList, from and totalPrice are
        // already set when the base class setup runs.
        readArguments(getIntent(), savedInstanceState);
        super.onCreate(savedInstanceState);
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromCoins)
            mPresenter.refreshPayment(true);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list", (Serializable) productList);
        outState.putString("from", from);
    }

    private void readArguments(Intent intent, Bundle savedInstanceState) {
        List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> list;
        // With no intent, the list and caller tag come from the saved state written in
        // onSaveInstanceState.
        if (intent != null) {
            list = (List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean>) intent.getSerializableExtra("list");
            from = intent.getStringExtra("from");
        } else {
            list = (List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean>) savedInstanceState.getSerializable("list");
            from = savedInstanceState.getString("from");
        }
        // A null list leaves productList empty, which gives a total of 0.0.
        if (list != null) {
            productList.clear();
            productList.addAll(list);
        }

        totalPrice = calculateTotalPrice();
    }

    private double calculateTotalPrice() {
        double total = 0.0;
        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean product : productList) {
            // NumberUtils.add is used for each step instead of +, accumulating price by price; an
            // empty list yields 0.0.
            total = NumberUtils.add(total, product.getPrice());
        }
        return total;
    }

    /**
     * Clears all three method buttons and selects the tapped one. If the WeChat or Alipay app is
     * not installed, that button is cleared again, so no method stays selected and submit asks for
     * a pay type.
     */
    private void selectPayMethod(View selected) {
        coinsButton.setSelected(false);
        aliButton.setSelected(false);
        wechatButton.setSelected(false);
        selected.setSelected(true);
        if (wechatButton.isSelected()) {//判断是否安装微信;
            boolean app = AppUtils.isAppInstalled(mContext, "com.tencent.mm");
            if (!app) {
                showToast("亲,您还没安装微信呢!");
                wechatButton.setSelected(false);
            }
        } else if (aliButton.isSelected()) {//判断是否安装支付宝;
            boolean app = AppUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone");
            if (!app) {
                showToast("亲,您还没安装支付宝呢!");
                aliButton.setSelected(false);
            }
        }
    }

    private void requestCoupons() {
        Map<String, Object> map = new HashMap<>();

        // The first page of 10 coupons that are available to this student for any of the products
        // being bought.
        map.put("page", 1);//页
        map.put("rows", 10);//行
        map.put("StudentId", AppUtil.getUserId());
        map.put("StatusId", "1");
        map.put("IsAvailable", "1");
        List<String> productIdList = new ArrayList<>();
        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean : productList) {
            productIdList.add(bean.getProductId());
        }
        map.put("ProductId", "");
        map.put("ProductList", productIdList);

        map.put("sort", "CreateTime");
        map.put("order", "asc");

        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // Saved for openCouponSelect so the selector runs the same query.
        couponJson = json;
        mPresenter.queryPayment(true, json);
    }

    @Override
    public void showCoupons(List<CouponBean> data) {
        if (data != null && data.size() > 0) {
            // The first returned coupon becomes the default, and the prices are recomputed with
            // it.
            coupon = data.get(0);
            refreshPriceViews();
        } else {
            couponText.setText("无可用的优惠券");
            // With no coupons, the selector button is disabled and the label says none is
            // available.
            findViewById(R.id.btn_coupon).setEnabled(false);
        }
    }

    @Override
    public void showTotalPrice(double price) {
        // The value received here is the coin balance: it is displayed as coins and used for the
        // recharge check.
        coinsText.setText(AppUtils.formatYuanLogged(price));
        coinsBalance = price;
        refreshPriceViews();
    }

    private double getPayPrice() {
        double price = totalPrice;
        // Example: total 30.0 with a 50.0 coupon gives -20.0, which is clamped to 0, so isFree
        // becomes true. Total 30.0 with a 10.0 coupon gives 20.0 and isFree is false.
        double couponPrice = NumberUtils.subtract(price, coupon == null ? 0.0 : coupon.getCouponPrice());
        if (couponPrice < 0)
            couponPrice = 0;
        isFree = couponPrice == 0;
        Logger.d("paidCoin====" + couponPrice);
        return couponPrice;
    }

    private void refreshPriceViews() {
        // Calling getPayPrice here also refreshes isFree.
        productPriceText.setText(AppUtils.formatYuanLogged(getPayPrice()));

        if (coupon != null) {
            couponPriceText.setText(AppUtils.formatYuanLogged(coupon.getCouponPrice()));
            couponText.setText(AppUtils.toStringSafe(coupon.getCouponName()));
        }

        // Called after each price change, because the pay price decides whether the balance is
        // enough.
        updateRechargeVisibility();
    }

    private List<Map<String, Object>> buildProductList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean : productList) {
            Map<String, Object> map = new HashMap<>();
            map.put("ProductId", bean.getProductId());
            list.add(map);
        }
        return list;
    }

    private void submitOrder() {
        if (!aliButton.isSelected() && !coinsButton.isSelected() && !wechatButton.isSelected()) {
            showToast(R.string.please_select_pay_type);
            return;
        }

        // Priority is WeChat, then Alipay, otherwise coins (6). This matches the earlier check
        // that at least one button is selected.
        int payType = wechatButton.isSelected() ? 1 : aliButton.isSelected() ? 2 : 6;
        Map<String, Object> map = new HashMap<>();

        map.put("StudentId", AppUtil.getUserId());
        map.put("ProductsList", buildProductList());
        // Calling getPayPrice here also sets isFree, which is read below to choose the submission
        // path.
        map.put("SumPrice", getPayPrice());
        map.put("PayType", payType);
        map.put("OrderType", 3);
        map.put("OrderId", "");
        map.put("createDateTime", "");
        map.put("Phone", AppUtil.getUserPhone());

        // At most one coupon is sent, tied to the coupon's first product id, or to "" when it
        // lists none.
        if (coupon != null) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put("CouponCode", coupon.getCouponCode());
            String ProductId = "";
            if (coupon.getProductId() != null && coupon.getProductId().size() != 0) {
                ProductId = coupon.getProductId().get(0);
            }
            map2.put("ProductId", ProductId);
            List<Map<String, Object>> mapList = new ArrayList<>();
            mapList.add(map2);
            map.put("CouponCodeList", mapList);
            Logger.d("getCouponCode======" + coupon.getCouponCode());
        }

        Logger.d("OrderJson========" + new Gson().toJson(map).trim());
        String payJson = "";
        // Only external payments need a payment request. For coins, payJson stays "".
        if (!coinsButton.isSelected()) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put("XueYuanId", AppUtil.getUserId());
            // Yuan are converted to whole cents with the fraction truncated, e.g. 12.5 becomes
            // "1250".
            String fee = "" + (int) (getPayPrice() * 100.0);
            map2.put("Fee", fee);//注意这里一定要为订单金额-优惠券金额
            map2.put("PaymentType", payType);
            if (payType == 2) {
                map2.put("TradeDesc", "支付宝支付");
            } else {
                map2.put("TradeDesc", "微信支付");
            }
            map2.put("Ios", 0);
            map2.put("From", "android");
            payJson = new Gson().toJson(map2);
        }
        orderJson = new Gson().toJson(map);
        this.payType = payType;
        Logger.d("payJson===============" + payJson);

        // A fully covered order needs no payment request: a success result is emitted straight
        // into handlePayResult together with the order JSON.
        if (isFree) {
            Observable<Map<String, Object>> observable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, Object>> e) throws Exception {
                    Map<String, Object> map = (Map<String, Object>) new HashMap<String, Object>();
                    map.put(PaymentPresenter.KEY_TAG, PaymentPresenter.TAG_SUCCESS);
                    e.onNext(map);
                }
            });
            mPresenter.handlePayResult(observable, orderJson, payType);
        } else {
            mPresenter.submitPayment(true, payType, orderJson, payJson);
        }
        // The pay button is blocked for 2 seconds after each submit so a repeated tap cannot send
        // the order twice.
        payButton.setEnabled(false);
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * 订单列表使用
     **/
    private void submitPaidOrder() {
        // Same pay type rules as submitOrder, but the order already exists, so only its id and the
        // chosen pay type are sent.
        if (!aliButton.isSelected() && !coinsButton.isSelected() && !wechatButton.isSelected()) {
            showToast(R.string.please_select_pay_type);
            return;
        }

        int payType = wechatButton.isSelected() ? 1 : aliButton.isSelected() ? 2 : 6;
        Map<String, Object> map = new HashMap<>();
        String payJson = "";
        if (!coinsButton.isSelected()) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put("XueYuanId", AppUtil.getUserId());
            String fee = "" + (int) (getPayPrice() * 100.0);
            // In debug mode the external charge is forced to "1" cent whatever the price.
            if (AppUtil.isDebugMode()) {
                fee = "1";
            }
            map2.put("Fee", fee);//注意这里一定要为订单金额-优惠券金额
            map2.put("PaymentType", payType);
            if (payType == 2) {
                map2.put("TradeDesc", "支付宝支付");
            } else {
                map2.put("TradeDesc", "微信支付");
            }
            map2.put("Ios", 0);
            map2.put("From", "android");
            payJson = new Gson().toJson(map2);
        }

        map.put("StudentId", AppUtil.getUserId());
        map.put("OrderId", orderId);
        map.put("PayType", payType);
        String json = new Gson().toJson(map);
        Logger.d("payJson======" + payJson);
        Logger.d("json======" + json);

        // isFree is passed as computed by getPayPrice above, so the presenter can tell when the
        // coupon covers the order.
        mPresenter.submitCouponPayment(true, payType, orderId, json, payJson, isFree);

        payButton.setEnabled(false);
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Receives the external payment outcome. A failure shows the "tips" text. A success emits a
     * paid result with tradeNo, which goes through pollAlipayResult and then handlePayResult with
     * the stored order JSON and pay type.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                String msg = intent.getStringExtra("tips");
                if (!isSuccess) {
                    showToast(msg);
                } else {
                    Observable<Map<String, Object>> observable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                        @Override
                        public void subscribe(ObservableEmitter<Map<String, Object>> e) throws Exception {
                            Map<String, Object> map = (Map<String, Object>) new HashMap<String, Object>();
                            map.put(PaymentPresenter.KEY_TAG, PaymentPresenter.TAG_SUCCESS_PAID);
                            map.put(PaymentPresenter.KEY_PARA, tradeNo);
                            e.onNext(map);
                        }
                    });
                    showLoading();
                    mPresenter.handlePayResult(mPresenter.pollAlipayResult(observable), orderJson, payType);
                }
            }
        }
    };

    private boolean isFromOrderList() {
        // True when opened from MyOrderListActivity, or once an unpaid order id has been recorded
        // by showPaymentResult.
        boolean isFromOrderList = from != null && from.equals(MyOrderListActivity.class.getName());
        if (!isFromOrderList) {
            isFromOrderList = orderId != null ? true : isFromOrderList;
        }
        return isFromOrderList;
    }

    private void updateRechargeVisibility() {
        // Example: a balance of 5.0 against a pay price of 12.0 shows the link; a balance of 12.0
        // or more hides it.
        rechargeView.setVisibility(coinsBalance < getPayPrice() ? View.VISIBLE : View.GONE);
    }

    private void openCouponSelect() {
        Intent intent = new Intent(mContext, SelectCouponActivity.class);
        intent.putExtra("from", "PracticeBuyActivity");
        intent.putExtra("couponJson", couponJson);
        startActivityForResult(intent, 10101);
    }

    private void openCoins() {
        // Marks that onResume must reload payment data when the user comes back.
        returnedFromCoins = true;
        Intent intent = new Intent(mContext, MyCoinsActivity.class);
        intent.putExtra("from", "PracticeBuyActivity");
        startActivityForResult(intent, 10010);
    }

    private void registerPayReceiver() {
        // Paired with the unregister in onDestroy; the action string is the WXPayEntryActivity
        // class name.
        registerReceiver(payResultReceiver, new IntentFilter(WXPayEntryActivity.class.getName()));
    }

    @Override
    public PayTask getAlipayTask() {
        return new PayTask(this);
    }

    @Override
    public void showCouponMessage(String data) {
        tradeNo = data;
    }

    /**
     * 购买成功后通知刷新数据源并关闭页面
     */
    @Override
    public void showPaymentResult(boolean isSuccess, String from, String msg) {
        // Success notifies listeners with the bought products and closes the screen. On failure, a
        // non-null msg is kept as the id of the created but unpaid order, so the next pay tap
        // takes the submitPaidOrder path.
        if (isSuccess) {
            showToast("购买成功!");
            RxBus.getInstance().post(new PracticeBuyEvent("PracticeBuyActivity", productList));
            finish();
        } else if (msg != null) {
            orderId = msg;//订单已创建但未支付: 再次支付时付这个订单
        }
    }

    @Override
    public IWXAPI getWechatApi() {
        return WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public void showPaymentError(String msg) {
    }

    @Override
    public void showSettlement(ProductSettlementBean data, double totalPrice) {
    }
}
