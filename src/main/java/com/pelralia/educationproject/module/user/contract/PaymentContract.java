/*
 * Covers the order payment flow. The presenter submits, queries, pays and cancels orders, each
 * from a JSON request with a dialog flag. The view shows the pay items, a dialog status and
 * messages, and takes a payId callback. It also hands out the Alipay PayTask and the WeChat IWXAPI
 * that a presenter can use to pay.
 */
package com.pelralia.educationproject.module.user.contract;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.widget.PayForCoinDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class PaymentContract {

    public interface Presenter {
        /**
         * 支付页面
         */
        void submitOrder(boolean showDialog, String json);

        /**
         * 查询订单支付状态
         */
        void queryOrder(boolean showDialog, String json);

        /**
         * 支付宝/微信支付
         */
        void payOrder(boolean showDialog, String json, int payType);

        /**
         * 取消订单
         */
        void cancelOrder(boolean showDialog, String json);
    }

    public interface View2 extends BaseView {
        void showPayItems(List<String> voucherCoinItemList, double guarantorCoin);

        /**
         * The status type comes from PayForCoinDialog.PayStatus, so this contract depends on that
         * widget class.
         */
        void showPayDialog(PayForCoinDialog.PayStatus status);

        void onCallBack(String payId);

        void showPayMessage(String msg);

        /**
         * 获取支付宝支付操作
         */
        PayTask getAlipayTask();

        /**
         * 获取微信支付接口
         */
        IWXAPI getWxApi();
    }
}
