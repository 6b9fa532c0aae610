/*
 * Declares the payment screen contract. View2 shows the settlement, the total price, coupons,
 * messages and payment results, and it provides the WeChat IWXAPI and the Alipay PayTask objects.
 * Callback2 loads an order with a coupon guid and submits payments by provider type, with or
 * without a coupon. It also refreshes, checks and queries the payment state.
 */
package com.pelralia.educationproject.contract2;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class PaymentContract {

	public interface View2 extends BaseView {
		void showSettlement(ProductSettlementBean productSettlementBean, double userAmount);

		void showTotalPrice(double userAmount);

		void showPaymentError(String msg);

		/**
		 * Reports success, the provider and a remark together.
		 */
		void showPaymentResult(boolean result, String provider, String Remark);

		IWXAPI getWechatApi();

		PayTask getAlipayTask();

		void showCoupons(List<CouponBean> coupons);

		void showCouponMessage(String errorMsg);
	}

	public interface Callback2 {
		void loadPaymentOrder(boolean loading, String orderGuid, String couponGuid);

		void submitPayment(boolean loading, int ProviderType, String orderGuid, String userAuthorization);

		void submitCouponPayment(boolean loading, int ProviderType, String orderGuid, String couponGuid, String userAuthorization, boolean myCoupon);

		void refreshPayment(boolean loading);

		void checkPayment(boolean loading, String userAuthorization);

		void queryPayment(boolean loading, String ViceOrderGuid);
	}
}
