/*
 * Drives checkout: it fills the settlement screen with order info and wallet balance, lists
 * coupons, posts the coin update, starts an Alipay or WeChat charge, and creates and pays the
 * student order. prepay and createOrder both funnel into handlePayResult. That method receives a
 * map whose KEY_TAG is a TAG_* string and, unless the payment failed or was cancelled, obtains an
 * order id and pays it through payWalletOrder. For payType 2 the Alipay result first passes
 * through delayPaidCheck, which polls the trade status. Blocking Retrofit execute() calls and the
 * Alipay call run on the io scheduler, while subscribers post results on the Android main thread
 * and return early when the view is gone.
 */
package com.pelralia.educationproject.presenter;

import android.text.TextUtils;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.PayBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.contract.PaymentContract;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.PayParamUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import common.log.core.Logger;

public class PaymentPresenter extends BasePresenter<PaymentContract.PaymentView> implements PaymentContract.PaymentPresenter {
    /**
     * Keys of the result maps passed along the payment pipeline. KEY_TAG holds a TAG_* string,
     * KEY_PARA a trade number or pay URL, KEY_DATA an order id or pay data, and KEY_ERROR the text
     * to toast.
     */
    public static String KEY_TAG = "key_tag";
    public static String KEY_PARA = "key_para";
    public static String KEY_DATA = "key_data";
    public static String KEY_ERROR = "key_error";
    /**
     * TAG_SUCCESS_PAID, TAG_CANCEL_PAID and TAG_FAIL_PAID are set only by the Alipay branch of
     * getPayCharge. handlePayResult passes the last two through unchanged and treats every other
     * tag, or none, as clear to continue.
     */
    public static String TAG_SUCCESS_PAID = "tag_success_paid";
    public static String TAG_SUCCESS = "tag_success";
    public static String TAG_FAIL = "tag_fail";
    public static String TAG_FAIL_PAID = "tag_fail_paid";
    public static String TAG_CANCEL_PAID = "tag_cancel_paid";
    /**
     * Pause before the second and third status queries in delayPaidCheck; the first query waits
     * only 1500 ms.
     */
    private static final long DELAY_MS = 5000;

    public PaymentPresenter(PaymentContract.PaymentView view) {
        super(view);
    }


    /**
     * Blocking query of one trade's status, so it must run off the main thread. Any exception,
     * including a null body or unparsable JSON, is caught and reported as false, so a failed query
     * looks the same as an unpaid trade.
     */
    private boolean queryPayResult(String currentTradeNo) {
        try {
            Response<ResponseBody> response = getApi().isChargeSuccess(currentTradeNo, getRequestBody("")).execute();
            String result = response.body().string();

            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("state");//支付状态：1，支付成功，其他失败
            if (status == 1) {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Order info request for the settlement screen, subscribed on io. onErrorReturn turns a
     * failure into its message string, so this source never fails the zip in loadCoupons; the
     * message then reaches dealwithResult in place of a response.
     */
    private Observable<String> getStudentOrderInfo(String json) {
        return getApi().getStudentOrderInfo(getRequestBody(json))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        Logger.d("Throwable=====" + throwable.getMessage());
                        return throwable.getMessage();
                    }
                });
    }

    @Override
    public void checkBalance(boolean isLoading) {
        // The body is {"XueYuanId": <user id>}, the same body getWalletBalance builds.
        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(map);
        addDisposable(getApi().getWalletInfo(getRequestBody(json)), JsonType.DATA,
                new BaseObserver<String>(getView(), isLoading) {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d("onSuccess==" + data);
                        if (isViewNull())
                            return;
                        // Data that is not a JSON object is only logged, leaving the view's
                        // balance unchanged; a missing Amount key makes optDouble return NaN.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            getView().showBalance(jsonObject.optDouble("Amount"));
                        } catch (Exception e) {
                            Logger.d(e.toString());
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull())
                            return;
                        getView().showToast(errorMsg);

                    }
                });
    }

    /**
     * Fills the settlement screen by zipping the order info with the wallet balance, then calling
     * showSettlement once both have arrived.
     */
    @Override
    public void loadCoupons(boolean isLoading, String json) {
        Observable<String> studentOrderObservable = getStudentOrderInfo(json);
        Observable<String> walletObservable = getWalletBalance();

        if (isLoading) {
            getView().showLoading();
        }
        // zip pairs the first item from each source. Both sources replace errors with a value, so
        // an error reaching the consumer below comes from apply or a later step, not from either
        // request.
        addDisposable(Observable.zip(studentOrderObservable, walletObservable, new io.reactivex.functions.BiFunction<String, String, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(String a1, String a2) throws Exception {
                Logger.d("getStudentOrderInfo=====" + a1);
                Logger.d("getXueYuangWalletInfo=====" + a2);
                ProductSettlementBean productSettlementBean = dealwithResult(a1, ProductSettlementBean.class);
                String data2 = dealwithResult(JsonType.DATASTRING, a2, String.class);
                // coin stays 0 whenever the wallet data cannot be parsed as a JSON object; if it
                // parses but lacks Amount, optDouble gives NaN instead.
                double coin = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data2);
                    coin = jsonObject.optDouble("Amount");
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("ProductSettlementBean", productSettlementBean);
                map.put("coin", coin);
                return map;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringStringMap) throws Exception {
                        if (isViewNull())
                            return;
                        getView().hideLoading();
                        ProductSettlementBean productSettlementBean = (ProductSettlementBean) stringStringMap.get("ProductSettlementBean");
                        // The cast unboxes the Double stored under "coin". The key is always
                        // present because apply puts it on every path.
                        double coin = (double) stringStringMap.get("coin");
                        getView().showSettlement(productSettlementBean, coin);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewNull())
                            return;
                        getView().hideLoading();
                        if (throwable != null)
                            Logger.d("datas=accept==" + throwable.getMessage());
                        if (throwable != null)
                            getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * Loads the student's coupons through getStudentCoupons and passes the rows to showCoupons. An
     * error only shows a toast, leaving the current list as it was.
     */
    @Override
    public void loadSettlement(boolean isLoading, String json) {
        addDisposable(getApi().getStudentCoupons(getRequestBody(json)), JsonType.ROWS, new BaseObserver<List<CouponBean>>(getView(), isLoading) {

            @Override
            public void onSuccess(List<CouponBean> datas) {
                Logger.d("onSuccess==" + datas);
                if (isViewNull())
                    return;
                getView().showCoupons(datas);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                getView().showToast(errorMsg);
            }
        });
    }


    /**
     * Wallet request for the zip in loadCoupons. A failure becomes an empty string rather than an
     * error, so the settlement screen still loads.
     */
    private Observable<String> getWalletBalance() {
        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(map);
        return getApi().getWalletInfo(getRequestBody(json))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        return "";
                    }
                });

    }

    /**
     * Posts json to getSystemInfoByKey and forwards the returned data string to showPayResult,
     * along with the payType the caller gave; payType itself is never sent.
     */
    @Override
    public void applyCoupon(boolean isLoading, String json, int payType) {
        addDisposable(getApi().getSystemInfoByKey(getRequestBody(json)), JsonType.DATA, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String data) {
                Logger.d("onSuccess==" + data);
                if (isViewNull())
                    return;
                getView().showPayResult(payType, data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                getView().showToast(errorMsg);
            }
        });
    }


    /**
     * Routes by payType. With 2 it charges through Alipay, polls for confirmation, then creates
     * and pays the order. With 1 it only starts the WeChat charge. Any other value, e.g. 3, skips
     * charging and goes straight to handlePayResult with TAG_SUCCESS.
     */
    @Override
    public void createOrder(boolean isLoading, int payType, String json, String chargeJson) {
        if (isLoading) {
            getView().showLoading();
        }
        Observable<Map<String, Object>> payObservable = null;
        if (payType == 2) {
            payObservable = getPayCharge(payType, chargeJson);
            payObservable = delayPaidCheck(payObservable);
        } else if (payType == 1) {
            // For WeChat the flow ends once the charge request is sent: success only hides the
            // loading view, and no order is created on this path.
            addDisposable(getPayCharge(payType, chargeJson).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, Object>>() {
                        @Override
                        public void accept(Map<String, Object> stringStringMap) throws Exception {
                            if (isViewNull())
                                return;
                            getView().hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (isViewNull())
                                return;
                            getView().hideLoading();
                            getView().showToast(throwable.getMessage());
                        }
                    }));
        } else {
            // Emits a single TAG_SUCCESS map so that handlePayResult runs just as it does after a
            // successful charge.
            payObservable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                    Map<String, Object> map = new HashMap<>();
                    map.put(KEY_TAG, TAG_SUCCESS);
                    emitter.onNext(map);
                }
            });
        }
        // payObservable is null only on the payType 1 branch, whose subscription has already been
        // added above.
        if (payObservable != null)
            handlePayResult(payObservable, json, payType);
    }

    /**
     * Returns true only when the string parses as a JSON object: "{"a":1}" passes, while "123456"
     * or a JSON array fails.
     */
    private boolean isJsonValid(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            return true;
        } catch (Exception e) {
            Logger.d(e.toString());
            return false;
        }
    }

    /**
     * Posts coinJson to updateStudentOrder first and continues only when that succeeds. It then
     * either calls createOrder for a direct payment or, when isPrePay is true, feeds a TAG_SUCCESS
     * map straight into handlePayResult.
     */
    @Override
    public void prepay(boolean isLoading, int payType, String json, String coinJson, String chargeJson, boolean isPrePay) {
        if (isLoading) {
            getView().showLoading();
        }
        addDisposable(getApi().updateStudentOrder(getRequestBody(coinJson))
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) throws Exception {
                        // getErrorResultMessage must yield exactly "1" for success. Anything else
                        // is thrown, so the error consumer toasts it; a null result, for example,
                        // shows the text "null".
                        String error = getErrorResultMessage(s);
                        Map<String, Object> map = new HashMap<>();
                        if (error != null && error.equals("1")) {
                            map.put(KEY_TAG, TAG_SUCCESS);
                        } else {
                            map.put(KEY_TAG, TAG_FAIL);
                            map.put(KEY_ERROR, "" + error);
                            throw new RuntimeException("" + error);
                        }
                        return map;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringStringMap) throws Exception {
                        if (isViewNull())
                            return;
                        // isLoading is false here because the loading view shown above is still
                        // up. Whichever subscriber ends the chosen path hides it.
                        if (!isPrePay)//直接付款订单
                            createOrder(false, payType, json, chargeJson);
                        else {
                            Observable<Map<String, Object>> payObservable = null;
                            payObservable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                                @Override
                                public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(KEY_TAG, TAG_SUCCESS);
                                    emitter.onNext(map);
                                }
                            });
                            handlePayResult(payObservable, json, payType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewNull())
                            return;
                        getView().hideLoading();
                        getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * Runs three steps. It keeps a failed or cancelled payment map as it is; otherwise it obtains
     * an order id, creating the order from json when json is a JSON object, and then pays that
     * order through payWalletOrder. The final map reaches showPayParams on the main thread.
     */
    public void handlePayResult(Observable<Map<String, Object>> payObservable, final String json, final int payType) {
        addDisposable(payObservable.map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> stringStringMap) throws Exception {
                String tag = (String) stringStringMap.get(KEY_TAG);
                if (tag != null) {
                    // Failed and cancelled payments skip order creation and pass to the end, where
                    // they are shown as failures.
                    if (tag.equals(TAG_FAIL_PAID) || tag.equals(TAG_CANCEL_PAID)) {
                        return stringStringMap;
                    }
                }
                // A json that is not a JSON object is taken as an existing order id and goes
                // straight to payment; for example, json "A1001" yields KEY_DATA "A1001".
                if (!isJsonValid(json)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put(KEY_TAG, TAG_SUCCESS);
                    param.put(KEY_DATA, json);
                    return param;
                }
                //2、创建订单
                Map<String, Object> param = new HashMap<>();
                param.put(KEY_TAG, TAG_FAIL);
                Logger.d("createProductOrderForResponseBody=====" + json);
                String result = "";
                // This blocking call is allowed because the step is subscribed on io. A null body
                // leaves the map at TAG_FAIL with no error text.
                Response<ResponseBody> resultResponseBody = getApi().createStudentOrder(getRequestBody(json)).execute();
                if (resultResponseBody.body() != null) {
                    result = resultResponseBody.body().string();

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("state");

                    // state 1 means the order was created, and data carries its id to the next
                    // step; any other state puts the server's message under KEY_ERROR.
                    if (status == 1) {
                        param.put(KEY_TAG, TAG_SUCCESS);
                        param.put(KEY_DATA, jsonObject.optString("data"));
                    } else {
                        param.put(KEY_ERROR, jsonObject.optString("message"));
                    }
                }

                return param;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> stringStringMap) throws Exception {
                        String tag = (String) stringStringMap.get(KEY_TAG);
                        if (tag != null) {
                            if (tag.equals(TAG_FAIL_PAID) || tag.equals(TAG_CANCEL_PAID)) {
                                return stringStringMap;
                            }
                        }
                        //3、获取订单支付参数
                        Map<String, Object> param = new HashMap<>();
                        param.put(KEY_TAG, TAG_FAIL);

                        String orderId = (String) stringStringMap.get(KEY_DATA);
                        // Stops at payment when the previous step produced no usable id, including
                        // the text "null". The earlier error message is carried forward for the
                        // toast.
                        if (orderId == null || orderId.length() == 0 || orderId.equals("null")) {
                            param.put(KEY_ERROR, stringStringMap.get(KEY_ERROR) + "");
                            return param;
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("OrderId", orderId);
                        map.put("PaymentType", payType);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String json = gson.toJson(map);
                        Logger.d("getProductPayByOrder json===" + json);

                        String result = "";
                        // Pays the order with the user id, order id and payType in the body; state
                        // and message are read the same way as for order creation.
                        Response<ResponseBody> resultResponseBody = getApi().payWalletOrder(getRequestBody(json)).execute();
                        if (resultResponseBody.body() != null) {
                            result = resultResponseBody.body().string();

                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("state");

                            if (status == 1) {
                                param.put(KEY_TAG, TAG_SUCCESS);
                                param.put(KEY_DATA, jsonObject.optString("data"));
                            } else {
                                param.put(KEY_ERROR, jsonObject.optString("message"));
                            }
                        }

                        return param;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringStringMap) throws Exception {
                        if (isViewNull())
                            return;
                        getView().hideLoading();

                        String tag = (String) stringStringMap.get(KEY_TAG);
                        // Only TAG_SUCCESS counts as success. Failed, cancelled and TAG_FAIL maps
                        // all reach showPayParams(false, ...) and toast KEY_ERROR, which for a
                        // cancel is the message set in getPayCharge.
                        if (tag != null && tag.equals(TAG_SUCCESS)) {
                            getView().showPayParams(true, (String) stringStringMap.get(KEY_DATA), null);
                        } else {
                            getView().showPayParams(false, null, (String) stringStringMap.get(KEY_DATA));
                            getView().showToast((String) stringStringMap.get(KEY_ERROR));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewNull())
                            return;
                        getView().hideLoading();
                        getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * Requests charge parameters and then, on io, either runs the Alipay payment synchronously or
     * sends WeChat its request. Only the first PayBean is used. An empty or null list returns an
     * empty map, which later steps treat as clear to continue.
     */
    private Observable<Map<String, Object>> getPayCharge(int payType, String json) {
        Logger.d(payType + "==getPayCharge====" + json);

        return getApi().startCharge(getRequestBody(json))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) throws Exception {
                        Logger.d("dealwithResult========" + s);
                        Map<String, Object> param = new HashMap<>();
                        Type payBeanListType = new com.google.gson.reflect.TypeToken<List<PayBean>>() {
                        }.getType();
                        List<PayBean> payBeanList = dealwithResult(JsonType.DATA, s, payBeanListType);
                        if (payBeanList != null && payBeanList.size() > 0) {
                            PayBean payBean = payBeanList.get(0);
                            if (payType == 2) {//ali
                                String aliPay = PayParamUtils.buildAlipayOrderInfo(payBean);
                                Logger.d("alipayPayInfo===================" + aliPay);
                                // payV2 blocks until the Alipay flow returns, so this map must
                                // stay on the io scheduler set above.
                                Map<String, String> payResult = getView().getPayTask().payV2(aliPay, true);
                                String resultStatus = payResult.get("resultStatus");
                                Logger.d("payResult===================" + payResult);
                                Logger.d("resultStatus===================" + new com.google.gson.Gson().toJson(s));
                                // resultStatus "9000" is mapped to paid and keeps the trade number
                                // for polling, "6001" to cancelled with a message, and any other
                                // value to failed.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    param.put(KEY_TAG, TAG_SUCCESS_PAID);
                                    param.put(KEY_PARA, payBean.getOut_trade_no());
                                } else if (TextUtils.equals(resultStatus, "6001")) {
                                    param.put(KEY_TAG, TAG_CANCEL_PAID);
                                    param.put(KEY_ERROR, "您取消了支付");
                                } else
                                    param.put(KEY_TAG, TAG_FAIL_PAID);
                            } else if (payType == 1) {
                                // The WeChat branch sets no KEY_TAG. It shows the pay URL, sends
                                // the request, and keeps the URL under KEY_PARA.
                                String weixinPay = dealwithResult(JsonType.DATASTRING, s, String.class);
                                getView().getWxApi().registerApp("YOUR_WECHAT_APP_ID");

                                String url = PayParamUtils.buildWechatPayUrl(weixinPay);
                                getView().showPayUrl(url);
                                getView().getWxApi().sendReq(PayParamUtils.buildWechatPayReq(weixinPay));
                                param.put(KEY_PARA, url);

                            }
                        }
                        return param;
                    }
                });

    }

    /**
     * Adds confirmation polling after a paid Alipay result. The tag first becomes TAG_SUCCESS,
     * then the trade is queried at about 1.5 s, 6.5 s and 11.5 s, plus request time. Other tags
     * pass through untouched, and a null input returns null.
     */
    public Observable<Map<String, Object>> delayPaidCheck(Observable<Map<String, Object>> payResultObservable) {
        if (payResultObservable == null) {
            return null;
        }
        return payResultObservable.map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> stringStringMap) throws Exception {
                // 该操作会阻塞，需在后台线程中执行
                String tag = (String) stringStringMap.get(KEY_TAG);
                if (tag != null) {
                    if (tag.equals(TAG_SUCCESS_PAID)) {
                        stringStringMap.put(KEY_TAG, TAG_SUCCESS);
                        Thread.sleep(1500);
                        //"TradeNo"支付成功后，调用查询方法订单方法
                        String tradeNo = (String) stringStringMap.get(KEY_PARA);
                        boolean success = queryPayResult(tradeNo);
                        if (success) {
                            return stringStringMap;
                        }
                        Thread.sleep(DELAY_MS);
                        success = queryPayResult(tradeNo);
                        if (success) {
                            return stringStringMap;
                        }
                        Thread.sleep(DELAY_MS);
                        success = queryPayResult(tradeNo);
                        if (success) {
                            return stringStringMap;
                        }
                        // After three negative queries the map is marked TAG_FAIL, and
                        // handlePayResult then continues with it like any tag other than failed or
                        // cancelled.
                        stringStringMap.put(KEY_TAG, TAG_FAIL);
                    }
                }
                return stringStringMap;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void requestWechatPay(boolean isLoading, String json, String weixinPay) {
    }

}
