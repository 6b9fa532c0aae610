/*
 * Sells coin top-ups from a fixed list of prices. Tapping a price opens PayTypeDialog, and the
 * chosen type triggers submitPayment, which sends the amount in fen and the type to payOrder.
 * onCallBack stores the order number. When a payment-result broadcast with isSuccess true arrives,
 * that number goes to submitOrder, and PayForCoinDialog can repeat the same call as a retry. On
 * opening, the screen also requests the coin balance and the rules content, which are shown by
 * showPayItems and showPayMessage.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyCoinsAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.module.user.contract.PaymentContract;
import com.pelralia.educationproject.presenter2.PayPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.pelralia.educationproject.widget.PayForCoinDialog;
import com.pelralia.educationproject.widget.PayTypeDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yst.education.R;
import com.yst.education.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoinsActivity extends BaseMvpActivity<PayPresenter> implements PaymentContract.View2 {

    private String[] priceOptions = { "9.9", "69", "599", "1280", "1680", "2380", "3680", "3880", "5880" };
    private TextView myCoinsText;
    private WebView webView;
    private MyCoinsAdapter coinsAdapter;
    private PayTypeDialog paymentTypeDialog;
    private PayForCoinDialog payResultDialog;
    /**
     * Written by onCallBack and read by both the broadcast receiver and the retry listener; null
     * until onCallBack runs.
     */
    private String orderNo; // 订单号

    /**
     * 加载我币规则.
     */
    private void loadCoinsRule() {
        // Sends Key "6" with IsHtml "1" through the presenter's queryOrder.
        Map<String, Object> params = new HashMap<>();
        params.put("Key", "6");
        params.put("IsHtml", "1");
        mPresenter.queryOrder(true, new Gson().toJson(params));
    }

    /**
     * 加载我币数量的数据.
     */
    private void loadMyCoins() {
        // Only the user id is sent, through the presenter's cancelOrder.
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        String json = new Gson().toJson(params);
        mPresenter.cancelOrder(true, json);
    }

    /**
     * 注册支付结果广播
     */
    private void registerPayReceiver() {
        // The action string is WXPayEntryActivity's class name, so only broadcasts with that
        // action reach payResultReceiver. From API 33 (TIRAMISU) the receiver is registered as not
        // exported, so broadcasts from other apps are not delivered to it.
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; these must stay paired one to one,
        // because unregisterReceiver throws for a receiver that is not registered.
        registerPayReceiver();

        findViewByIdAndClickListener(R.id.btn_back); // 返回
        findViewByIdAndClickListener(R.id.tv_invoice); // 发票
        findViewByIdAndClickListener(R.id.tv_right); // 我币明细
        myCoinsText = (TextView) findViewById(R.id.tv_my_coins); // 我的币数量
        webView = (WebView) findViewById(R.id.webView);
        // 列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        coinsAdapter = new MyCoinsAdapter(Arrays.asList(priceOptions));
        recyclerView.setAdapter(coinsAdapter);
        coinsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The price is read from the adapter data at the tapped position, for example "69"
                // becomes 69.0.
                double price = AppUtils.toDoubleSafe(coinsAdapter.getData().get(position));
                showPaymentDialog(price);
            }
        });

        loadMyCoins();
        loadCoinsRule();
    }

    @Override
    public void onCallBack(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                gotoActivity(MyPaymentRecordActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    /**
     * 显示支付方式选择对话框
     */
    private void showPaymentDialog(double price) {
        if (paymentTypeDialog == null) {
            paymentTypeDialog = new PayTypeDialog(this);
        }

        // The listener is replaced on every call, so the reused dialog always pays the most
        // recently tapped price.
        paymentTypeDialog.setListener(new PayTypeDialog.OnPayTypeSelectListener() {
            @Override
            public void onPayTypeSelected(int payType) {
                submitPayment(price, payType);
            }
        });

        if (!paymentTypeDialog.isShowing()) {
            paymentTypeDialog.show();
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra counts as a failure. On failure the tips text is shown as a toast;
            // on success the stored orderNo is passed to submitOrder.
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            String tips = intent.getStringExtra("tips");
            if (!isSuccess) {
                showToast(tips);
            }
            if (isSuccess) {
                mPresenter.submitOrder(true, orderNo);
            }
        }
    };

    @Override
    public PayTask getAlipayTask() {
        // A new PayTask bound to this activity is created on each call.
        return new PayTask(this);
    }

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    /**
     * 将元转为分
     */
    private int toFen(double price) {
        // Yuan to fen by multiplying by 100 and truncating to int, for example 69 becomes 6900 and
        // 1280 becomes 128000.
        return (int) (price * 100);
    }

    /**
     * 提交支付订单到服务器
     *
     * @param price 支付金额
     * @param payType 支付方式 2=支付宝, 其他=微信
     */
    private void submitPayment(double price, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        params.put("Fee", toFen(price));
        params.put("PaymentType", payType);
        // Type 2 is labelled as an Alipay payment and any other value as a WeChat payment; Fee is
        // in fen.
        params.put("TradeDesc", payType == 2 ? "支付宝支付" : "微信支付");
        params.put("Ios", 0);
        params.put("From", "android");

        String json = new Gson().toJson(params);
        Logger.debug("json===============" + json);

        // payType is passed again beside the JSON.
        mPresenter.payOrder(true, json, payType);
    }

    @Override
    public void showPayItems(List<String> item, double totalCoins) {
        // Only totalCoins is displayed, formatted by formatYuan.
        myCoinsText.setText(AppUtils.formatYuan(totalCoins));
    }

    @Override
    public void showPayMessage(String message) {
        // Each call builds a new WebView with a 10dp top margin and adds it as a list footer below
        // the prices, so repeated calls add repeated footers.
        WebView webView = new WebView(mContext);
        webView.setBackgroundColor(getResourcesColor(R.color.my_coins_list_background_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppUtils.dpToPx(mContext, 10.0F);
        webView.setLayoutParams(layoutParams);
        WebViewUtils.loadHtml(webView, message);
        webView.setBackgroundColor(getResourcesColor(R.color.default_background_color));
        coinsAdapter.addFooterView(webView);
    }

    /**
     * 获取微信API实例
     */
    @Override
    public IWXAPI getWxApi() {
        // Creates a new IWXAPI instance on each call.
        return WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public void showPayDialog(PayForCoinDialog.PayStatus status) {
        // The work is posted to the UI thread, so this can be called from any thread. The dialog
        // is built once and reused, and its retry calls submitOrder with the stored orderNo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payResultDialog == null) {
                    payResultDialog = new PayForCoinDialog(mContext);

                    payResultDialog.setRetryListener(new PayForCoinDialog.RetryListener() {
                        @Override
                        public void onRetry() {
                            mPresenter.submitOrder(true, orderNo);
                        }
                    });
                }
                payResultDialog.showWithStatus(status);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coins_layout;
    }
}
