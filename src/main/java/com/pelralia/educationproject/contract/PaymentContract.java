/*
 * Declares the order-and-payment exchange between a view and its presenter. The presenter passes
 * request bodies as JSON strings and the payment method as an int payType. The view shows each
 * result and also supplies the WeChat IWXAPI and Alipay PayTask handles, so any view
 * implementation must create them.
 */
package com.pelralia.educationproject.contract;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * 商品下单支付
 */
public class PaymentContract {

    public interface PaymentView extends BaseView {

        void showSettlement(ProductSettlementBean dataBean, double coinsBalance);

        void showBalance(double coinsBalance);

        void showPayParams(boolean isWechat, String payResult, String message);

        IWXAPI getWxApi();

        PayTask getPayTask();

        void showPayUrl(String zPayUrl);

        void showPayResult(int foodKey, String result);

        void showCoupons(List<CouponBean> dataBeans);
    }

    public interface PaymentPresenter {

        void checkBalance(boolean isLoading);

        void loadCoupons(boolean isLoading, String json);

        void loadSettlement(boolean isLoading, String json);

        void applyCoupon(boolean isLoading, String json, int payType);

        void createOrder(boolean isLoading, int payType, String json, String chargeJson);

        /**
         * Takes three JSON bodies, one each for the order, the coin payment and the charge, plus
         * an isPrePay flag. All three are plain Strings, so callers must keep to this parameter
         * order.
         */
        void prepay(boolean isLoading, int payType, String json, String coinJson, String chargeJson, boolean isPrePay);

        void requestWechatPay(boolean isLoading, String json, String weixinPay);
    }
}
