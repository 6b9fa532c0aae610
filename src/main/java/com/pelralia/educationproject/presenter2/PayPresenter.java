/*
 * Runs the payment flow for a PaymentContract view. payOrder posts the order id to startCharge and
 * then, by payType, either starts the Alipay SDK through buildAlipayObservable or sends a WeChat
 * pay request through the view's WeChat API. Alipay tags flow into handleAlipayResult, which polls
 * isChargeSuccess through queryOrderPaid up to three times, five seconds apart, and then shows a
 * success, fail or cancel outcome. On success it calls cancelOrder, which loads wallet amounts for
 * the current user. queryOrder and cancelOrder are single requests whose results go straight to
 * the view.
 */
package com.pelralia.educationproject.presenter2;

import android.text.TextUtils;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PayBean;
import com.pelralia.educationproject.module.user.contract.PaymentContract;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.PayParamUtils;
import com.pelralia.educationproject.widget.PayForCoinDialog;
import com.yst.education.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import common.log.core.Logger;

public class PayPresenter extends BasePresenter<PaymentContract.View2> implements PaymentContract.Presenter {
    /**
     * These tags travel through the Rx chains either as emitted values or as Throwable messages
     * and are compared with equals, so each must stay distinct.
     */
    private static String SUCCESS_TAG = "tag_success";//支付成功
    private static String FAIL_TAG = "tag_fail";//失败，但已支付
    private static String FAIL_PAID_TAG = "tag_fail_paid";//失败，且未支付
    /**
     * With three queries and two sleeps, a payment that is never confirmed takes at least 10 s (2
     * × 5000 ms) plus request time before FAIL_TAG is returned.
     */
    private static final long DELAY_MS = 5000L;//查询是否支付成功时间
    private static String CANCEL_PAID_TAG = "tag_cancel_paid";//取消支付

    public PayPresenter(PaymentContract.View2 view) {
        super(view);
    }

    /**
     * Skips the SDK step: a stream that emits SUCCESS_TAG at once goes to handleAlipayResult with
     * params used as the trade number, so only polling and result display run; showLoading is not
     * used.
     */
    @Override
    public void submitOrder(boolean showLoading, String params) {
        handleAlipayResult(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(SUCCESS_TAG);
            }
        }), params);
    }

    /**
     * The DATA part of the getSystemInfoByKey response is read as a String and passed to
     * showPayMessage; errors become a toast.
     */
    @Override
    public void queryOrder(boolean showLoading, String params) {
        addDisposable(getApi().getSystemInfoByKey(getRequestBody(params)), JsonType.DATA, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showPayMessage(result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });

    }

    @Override
    public void payOrder(boolean showLoading, String orderid, final int payType) {
        // The ALL json type delivers the raw response, because which part gets parsed depends on
        // payType and is decided in onSuccess.
        addDisposable(getApi().startCharge(getRequestBody(orderid)), JsonType.ALL, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                // payType 2 takes the Alipay path: DATA is parsed as a list of PayBean, and only
                // the first entry is paid; a null or empty list does nothing and sends no message
                // to the view.
                if (payType == 2) {
                    Type type = new TypeToken<List<PayBean>>() {
                    }.getType();
                    List<PayBean> data = dealwithResult(JsonType.DATA, result, type);
                    if (data != null && data.size() > 0) {
                        // handleAlipayResult only subscribes, and the SDK call runs on an io
                        // thread, so onCallBack gets the trade number at once, before the payment
                        // result is known.
                        handleAlipayResult(buildAlipayObservable(data.get(0)), data.get(0).getOut_trade_no());
                        getView().onCallBack(data.get(0).getOut_trade_no());
                    }
                } else {
                    // Every other payType takes the WeChat path: the DATASTRING part is read as a
                    // string, from which PayParamUtils takes the trade number for onCallBack and
                    // builds the request that sendReq dispatches after registerApp.
                    getView().hideLoading();
                    String data=dealwithResult(JsonType.DATASTRING, result, String.class);
                    getView().getWxApi().registerApp("YOUR_WECHAT_APP_ID");
                    getView().onCallBack(PayParamUtils.getOutTradeNo(data));
                    getView().getWxApi().sendReq(PayParamUtils.buildWxPayReq(data));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });

    }

    @Override
    public void cancelOrder(boolean showLoading, String params) {
        // getWalletInfo's DATA json carries AmountList, itself a JSON array string parsed by Gson
        // into a list of strings, and Amount, read as a double; both go to showPayItems.
        addDisposable(getApi().getWalletInfo(getRequestBody(params)), JsonType.DATA, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                // optString gives an empty string when AmountList is absent, which Gson turns into
                // a null list, and optDouble gives NaN when Amount is absent; any exception is
                // only logged, and the view is not updated.
                try {
                    JSONObject json = new JSONObject(result);
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> o = new Gson().fromJson(json.optString("AmountList"), type);
                    getView().showPayItems(o, json.optDouble("Amount"));
                } catch (Exception e) {
                    Logger.d(e.toString());
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });
    }

    /**
     * 使用支付宝APPSDK支付，再根据实际情况查询订单是否支付成功
     *
     * @param payBean
     */
    private void payByAlipayAndCheck(final PayBean payBean) {
        // Combines the SDK call and the three-try polling in one chain, but without a cancel
        // branch or onErrorReturn: any status other than 9000 reaches the error consumer as
        // FAIL_PAID_TAG.
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String orderInfo = PayParamUtils.getAlipayOrderInfo(payBean);
                Logger.d("alipayPayInfo===================" + orderInfo);
                // payV2 blocks until the SDK returns its result map, which is why this block is
                // subscribed on Schedulers.io().
                Map<String, String> result = getView().getAlipayTask().payV2(orderInfo, true);
                getView().showLoading();
                //返回码
                String resultStatus = result.get("resultStatus");
                Logger.d("resultStatus===================" + new Gson().toJson(result));
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    emitter.onNext(SUCCESS_TAG);
                } else {
                    //订单支付失败
                    emitter.onError(new Throwable(FAIL_PAID_TAG));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String tag) throws Exception {
                        // queryOrderPaid is a blocking network call and Thread.sleep pauses the
                        // thread, so this map runs on the io thread; observeOn below brings only
                        // the final tag to the main thread.
                        if (tag.equals(SUCCESS_TAG)) {
                            //调用本地接口查询该笔订单是否支付成功

                            if (queryOrderPaid(payBean.getOut_trade_no())) {
                                //支付成功
                                return SUCCESS_TAG;
                            }
                            //等待5秒继续查询
                            Thread.sleep(DELAY_MS);

                            if (queryOrderPaid(payBean.getOut_trade_no())) {
                                return SUCCESS_TAG;
                            }

                            Thread.sleep(DELAY_MS);

                            if (queryOrderPaid(payBean.getOut_trade_no())) {
                                return SUCCESS_TAG;
                            }

                            return FAIL_TAG;
                        } else {
                            return FAIL_TAG;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String tag) throws Exception {
                        if (isViewNull()) {
                            return;
                        }
                        getView().hideLoading();
                        // A confirmed payment reloads the wallet through cancelOrder, with a JSON
                        // body holding the current user id under XueYuanId; FAIL_TAG, where no
                        // query confirmed the payment, gets its own string resource.
                        if (tag.equals(SUCCESS_TAG)) {
                            //成功
                            Map<String, String> params = new HashMap<>();
                            params.put("XueYuanId", AppUtil.getUserId());
                            String keybody = new Gson().toJson(params);
                            cancelOrder(true, keybody);
                        } else {
                            getView().showToast(R.string.pay_error_after_pay_success_and_contract_helper);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewNull()) {
                            return;
                        }
                        getView().hideLoading();
                        // FAIL_PAID_TAG, raised when the SDK status is not 9000, gets
                        // R.string.pay_error_tips; any other throwable gets
                        // R.string.pay_error_and_contract_helper.
                        if (throwable.getMessage().equals(FAIL_PAID_TAG)) {
                            //支付失败
                            getView().showToast(R.string.pay_error_tips);
                        } else {
                            getView().showToast(R.string.pay_error_and_contract_helper);
                        }
                    }
                }));
    }

    /**
     * 查询订单是否已支付
     *
     * @param outTradeNo
     * @return
     */
    private boolean queryOrderPaid(String outTradeNo) {
        // Blocking: execute() waits on the calling thread, and each call site is inside an
        // io-scheduled map. paid is true only when the top-level state field equals 1; a missing
        // state reads as 0, and any exception, including a null body or bad JSON, leaves paid
        // false.
        boolean paid = false;
        try {
            //同步调用后台“订单查询”接口，检查该订单是否支付成功
            String result = ((ResponseBody) getApi().isChargeSuccess(outTradeNo, getRequestBody("")).execute().body()).string();
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.optInt("state");
            //订单支付成功
            if (state == 1) {
                paid = true;
            } else {
                paid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paid;
    }


    /**
     * 处理支付宝支付结果逻辑
     *
     * @param alipayObservable
     */
    private void handleAlipayResult(Observable<String> alipayObservable, final String outTradeNo) {
        // Takes any stream of tags: SUCCESS_TAG starts polling, while any other tag, such as
        // CANCEL_PAID_TAG or the FAIL_PAID_TAG that buildAlipayObservable substitutes on error,
        // passes through map unchanged.
        addDisposable(alipayObservable
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        if (s.equals(SUCCESS_TAG)) {
                            //显示等待订单支付结果
                            getView().showPayDialog(PayForCoinDialog.PayStatus.wait);

                            // Polling stops at the first query that reports state 1; for example,
                            // a payment confirmed on the second query returns after one 5 s sleep.
                            if (queryOrderPaid(outTradeNo)) {
                                //支付成功
                                return SUCCESS_TAG;
                            }
                            //等待5秒继续查询
                            Thread.sleep(DELAY_MS);

                            if (queryOrderPaid(outTradeNo)) {
                                return SUCCESS_TAG;
                            }

                            Thread.sleep(DELAY_MS);

                            if (queryOrderPaid(outTradeNo)) {
                                return SUCCESS_TAG;
                            }

                            return FAIL_TAG;
                        } else {
                            return s;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String tag) throws Exception {
                        if (isViewNull()) {
                            return;
                        }
                        getView().hideLoading();
                        // SUCCESS_TAG shows the success dialog and reloads wallet data;
                        // CANCEL_PAID_TAG only toasts; every other tag, including FAIL_TAG and a
                        // FAIL_PAID_TAG delivered as a value, ends in the fail dialog.
                        if (tag.equals(SUCCESS_TAG)) {
                            getView().showPayDialog(PayForCoinDialog.PayStatus.success);
                            //成功
                            Map<String, String> params = new HashMap<>();
                            params.put("XueYuanId", AppUtil.getUserId());
                            String keybody = new Gson().toJson(params);
                            cancelOrder(true, keybody);
                        } else if (tag.equals(CANCEL_PAID_TAG)) {
                            //取消付款
                            getView().showToast("您取消了支付");
                        } else {
                            getView().showPayDialog(PayForCoinDialog.PayStatus.fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewNull()) {
                            return;
                        }
                        Logger.d("payForCoin====" + throwable.getMessage());
                        getView().hideLoading();
                        // Errors raised inside buildAlipayObservable never arrive here, because
                        // its onErrorReturn turns them into a value; this consumer handles
                        // throwables raised elsewhere in the chain, such as in the map.
                        if (throwable.getMessage().equals(FAIL_PAID_TAG)) {
                            //支付失败
                            getView().showToast(R.string.pay_error_tips);
                        } else {
                            getView().showToast(R.string.pay_error_and_contract_helper);
                        }
                    }
                }));
    }

    /**
     * 构造支付宝支付流程的Observable
     *
     * @param payBean
     * @return
     */
    private Observable<String> buildAlipayObservable(final PayBean payBean) {
        // Runs the blocking payV2 call on Schedulers.io() and maps resultStatus to a tag: 9000
        // emits SUCCESS_TAG, 6001 emits CANCEL_PAID_TAG, and anything else, including a missing
        // status, raises FAIL_PAID_TAG.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String orderInfo = PayParamUtils.getAlipayOrderInfo(payBean);
                Logger.d("alipayPayInfo===================" + orderInfo);
                Map<String, String> result = getView().getAlipayTask().payV2(orderInfo, true);
                getView().showLoading();
                //返回码
                String resultStatus = result.get("resultStatus");
                Logger.d("resultStatus===================" + new Gson().toJson(result));
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    emitter.onNext(SUCCESS_TAG);
                } else {
                    //订单支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        //取消支付
                        emitter.onNext(CANCEL_PAID_TAG);
                    } else {
                        emitter.onError(new Throwable(FAIL_PAID_TAG));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        Logger.d("getAliPayObservable====" + throwable.getMessage());
                        return FAIL_PAID_TAG;
                    }
                });
    }

}
