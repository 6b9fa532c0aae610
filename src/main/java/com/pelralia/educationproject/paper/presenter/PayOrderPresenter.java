/*
 * Runs the payment flow for a paper order: it loads the settlement data and wallet balance, lists
 * coupons, applies a coupon, starts an Alipay or WeChat charge, creates the order and pays it.
 * Each step passes a Map keyed by KEY_TAG, KEY_PARA, KEY_DATA and KEY_ERROR down an RxJava chain,
 * so the stages share their results through the tags. Blocking network calls, the Alipay SDK call
 * and the polling sleeps run on the io scheduler. Only the final consumers run on the main thread,
 * and those update the view after an isViewNull check. For Alipay, submitPayment chains
 * requestPayCharge, pollAlipayResult and handlePayResult in that order.
 */
package com.pelralia.educationproject.paper.presenter;

import android.text.TextUtils;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.bean.PayBean;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.contract2.PaymentContract;
import com.pelralia.educationproject.presenter.PaymentPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.PayParamUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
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

public class PayOrderPresenter extends BasePresenter<PaymentContract.View2>
        implements PaymentContract.Callback2
{

    /**
     * Delay between the second and third payment-status checks in pollAlipayResult. The first
     * check waits a fixed 1500 ms instead.
     */
    private static final long TIMEOUT_MILLIS = 5000L;
    /**
     * Keys of the result maps passed between chain stages. KEY_TAG always holds one of the TAG_
     * strings below.
     */
    public static String KEY_TAG = "key_tag";
    public static String KEY_PARA = "key_para";//需延迟上传的参数
    public static String KEY_DATA = "key_data";//传回主线程的数据
    public static String KEY_ERROR = "key_error";//错误信息

    /**
     * Set by requestPayCharge when Alipay returns status 9000. Only pollAlipayResult acts on it,
     * and it rewrites it to TAG_SUCCESS or TAG_FAIL.
     */
    public static String TAG_SUCCESS_PAID = "tag_success_paid";//需要查询交易状态
    public static String TAG_SUCCESS = "tag_success";//当前为最终状态，不需要再查询
    public static String TAG_FAIL_PAID = "tag_fail_paid";//失败状态
    public static String TAG_FAIL = "tag_fail";//失败状态，不需要再查询
    public static String TAG_CANCEL_PAID = "tag_cancel_paid";//支付已取消，不需要再查询

    public PayOrderPresenter(PaymentContract.View2 rootView)
    {
        super(rootView);
    }

    //判断交易是否成功
    private boolean isPaySuccess(String out_trade_no)
    {
        // Blocks on a synchronous execute(), so it must run off the main thread. The only caller
        // is the map in pollAlipayResult, which runs on the io scheduler. It returns true only
        // when the reply's state is exactly 1. A missing state reads as 0, and any exception, such
        // as unparsable JSON, also gives false.
        try
        {
            String data = getApi()
                    .isChargeSuccess(out_trade_no, getRequestBody(""))
                    .execute().body().string();
            JSONObject jsonObject = new JSONObject(data);
            int state = jsonObject.optInt("state");
            if (state == 1)
            {
                return true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Order-info half of checkPayment's zip. It subscribes on io so that it runs in parallel with
     * the wallet request.
     */
    private Observable<String> requestOrderInfo(String request)
    {
        return getApi()
                .getStudentOrderInfo(getRequestBody(request))//获取StudentOrderInfo的值
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>()
                {
                    @Override
                    public String apply(Throwable throwable) throws Exception
                    {
                        Logger.d("Throwable=====" + throwable.getMessage());
                        // Turning the error into its message keeps zip from failing. The message
                        // string then reaches dealwithResult as if it were the reply body.
                        return throwable.getMessage();
                    }
                });
    }

    @Override
    public void refreshPayment(boolean isShowLoading)
    {
        // Sends the user id as {"XueYuanId": ...} and shows the wallet's Amount as the total
        // price.
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        String json = new com.google.gson.Gson().toJson(params);
        addDisposable(getApi()
                        .getWalletInfo(getRequestBody(json)),
                JsonType.DATA,
                new BaseObserver<String>(getView(), isShowLoading)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        Logger.d("onSuccess==" + result);
                        if (isViewNull())
                        {
                            return;
                        }
                        // If parsing fails, the error is only logged and the view keeps its old
                        // total with no toast.
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            getView().showTotalPrice(jsonObject.optDouble("Amount"));
                        } catch (Exception e)
                        {
                            Logger.d(e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        Logger.d("onError==" + msg);
                        if (isViewNull())
                        {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    /**
     * Wallet half of checkPayment's zip. It sends the same body as refreshPayment but returns the
     * raw reply for the zip function to parse.
     */
    private Observable<String> requestWalletInfo()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        String json = new com.google.gson.Gson().toJson(params);
        return getApi()
                .getWalletInfo(getRequestBody(json))//获取账户余额
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>()
                {
                    @Override
                    public String apply(Throwable throwable) throws Exception
                    {
                        // An empty string in place of an error lets the settlement data still
                        // reach the view even when the balance request fails.
                        return "";
                    }
                });
    }

    @Override
    public void checkPayment(boolean isShowLoading, String request)
    {
        // Both requests are built before the zip so that they start together when it subscribes.
        // Zip waits for one value from each source before combining them.
        Observable<String> studentOrderInfo = requestOrderInfo(request);
        Observable<String> walletInfo = requestWalletInfo();
        if (isShowLoading)
        {
            getView().showLoading();
        }
        // Pairs the order info with the wallet reply, and the view receives both through one
        // showSettlement call.
        addDisposable(Observable.zip(studentOrderInfo, walletInfo, new BiFunction<String, String, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(String resultInfo1, String resultInfo2) throws Exception
                    {
                        Logger.d("getStudentOrderInfo=====" + resultInfo1);
                        Logger.d("getXueYuangWalletInfo=====" + resultInfo2);
                        ProductSettlementBean productSettlementBean = dealwithResult(resultInfo1, ProductSettlementBean.class);
                        String resultData = dealwithResult(JsonType.DATASTRING, resultInfo2, String.class);
                        // coin stays 0 when the wallet reply cannot be parsed, for example the
                        // empty string from requestWalletInfo's error path. A parsable reply
                        // without Amount gives NaN from optDouble instead.
                        double coin = 0;
                        try
                        {
                            JSONObject jsonObject = new JSONObject(resultData);
                            coin = jsonObject.optDouble("Amount");
                        } catch (Exception e)
                        {
                            Logger.d(e.toString());
                        }
                        Map<String, Object> value = new HashMap<>();
                        value.put("ProductSettlementBean", productSettlementBean);
                        value.put("coin", coin);
                        return value;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Consumer<Map<String, Object>>()
                {
                    @Override
                    public void accept(Map<String, Object> value) throws Exception
                    {
                        if (isViewNull())
                        {
                            return;
                        }
                        // Loading is hidden on both the success path and the error path, so the
                        // indicator shown above is always cleared once the view still exists.
                        getView().hideLoading();
                        ProductSettlementBean productSettlementBean = (ProductSettlementBean) value.get("ProductSettlementBean");
                        // The cast is safe because the zip function always stores coin as a boxed
                        // Double.
                        double coin = (Double) value.get("coin");
                        getView().showSettlement(productSettlementBean, coin);
                    }
                },
                new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        if (isViewNull())
                        {
                            return;
                        }
                        getView().hideLoading();
                        if (throwable != null)
                        {
                            Logger.d("datas=accept==" + throwable.getMessage());
                        }
                        if (throwable != null)
                        {
                            getView().showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void queryPayment(boolean isShowLoading, String s)
    {
        // Loads the student's coupons. JsonType.ROWS parses the reply into a CouponBean list for
        // the view.
        addDisposable(getApi()
                        .getStudentCoupons(getRequestBody(s)),
                JsonType.ROWS,
                new BaseObserver<List<CouponBean>>(getView(), isShowLoading)
                {
                    @Override
                    public void onSuccess(List<CouponBean> models)
                    {
                        Logger.d("onSuccess==" + models);
                        if (isViewNull())
                        {
                            return;
                        }
                        getView().showCoupons(models);
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        Logger.d("onError==" + msg);
                        if (isViewNull())
                        {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    @Override
    public void loadPaymentOrder(boolean isShowLoading, String orderRequest, String type)
    {
    }

    /**
     * Saves the coupon choice with updateStudentOrder, then continues to payment. If isFree is
     * true, the charge step is skipped and the chain goes straight to order creation in
     * handlePayResult.
     */
    @Override
    public void submitCouponPayment(boolean isShowLoading, final int payId, final String orderRequest,
            String couponRequest, final String payRequest, final boolean isFree)
    {
        if (isShowLoading)
        {
            getView().showLoading();
        }
        addDisposable(getApi().updateStudentOrder(getRequestBody(couponRequest))
                .map(new Function<String, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(String json) throws Exception
                    {

                        // Success requires getErrorResultMessage to return exactly "1". Null or
                        // any other value counts as failure.
                        String errorMsg = getErrorResultMessage(json);

                        Map<String, Object> data = new HashMap<>();
                        if (errorMsg == null || !errorMsg.equals("1"))
                        {
                            data.put(KEY_TAG, TAG_FAIL);
                            data.put(KEY_ERROR, "" + errorMsg);
                            // Throwing sends the message to the error consumer below, which hides
                            // loading and toasts it, so nothing further runs.
                            throw new RuntimeException("" + errorMsg);
                        }
                        data.put(KEY_TAG, TAG_SUCCESS);
                        return data;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>()
                {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception
                    {
                        if (isViewNull())
                        {
                            return;
                        }
                        if (!isFree)
                        {
                            // isShowLoading is false because loading is already showing from this
                            // call. The indicator stays up until handlePayResult or the payId 1
                            // branch hides it.
                            submitPayment(false, payId, orderRequest, payRequest);
                        } else
                        {
                            // For a free order, the emitted success tag makes handlePayResult
                            // create and pay the order with no charge request.
                            Observable<Map<String, Object>> flowable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>()
                            {
                                @Override
                                public void subscribe(ObservableEmitter<Map<String, Object>> e) throws Exception
                                {
                                    Map<String, Object> data = new HashMap<>();
                                    data.put(PaymentPresenter.KEY_TAG, PaymentPresenter.TAG_SUCCESS);
                                    e.onNext(data);
                                }
                            });
                            handlePayResult(flowable, orderRequest, payId);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        if (isViewNull())
                        {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * Picks the payment route by payId. 2 charges through Alipay and polls the result, 1 starts a
     * WeChat request, and any other value skips charging. All routes except payId 1 end in
     * handlePayResult.
     */
    @Override
    public void submitPayment(boolean isShowLoading, final int payId, final String orderRequest, final String payRequest)
    {
        if (isShowLoading)
        {
            getView().showLoading();
        }
        Observable<Map<String, Object>> flowable = null;
        if (payId == 2)//支付宝支付
        {
            // requestPayCharge runs the Alipay SDK, and pollAlipayResult then confirms the trade
            // on the server before the order step.
            flowable = requestPayCharge(payId, payRequest);

            flowable = pollAlipayResult(flowable);

        } else if (payId == 1)
        {

            // For WeChat, this chain only sends the request and hides loading. flowable stays
            // null, so handlePayResult is not called from here.
            addDisposable(requestPayCharge(payId, payRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, Object>>()
                    {
                        @Override
                        public void accept(Map<String, Object> map) throws Exception
                        {
                            if (isViewNull())
                            {
                                return;
                            }
                            getView().hideLoading();
                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable throwable) throws Exception
                        {
                            if (isViewNull())
                            {
                                return;
                            }
                            getView().hideLoading();
                            getView().showToast(throwable.getMessage());
                        }
                    }));
        } else
        {
            // Any other payId, for example 0, emits TAG_SUCCESS right away. handlePayResult then
            // creates the order and pays it with PaymentType 0.
            flowable = Observable.create(new ObservableOnSubscribe<Map<String, Object>>()
            {
                @Override
                public void subscribe(ObservableEmitter<Map<String, Object>> e) throws Exception
                {
                    Map<String, Object> data = new HashMap<>();
                    data.put(KEY_TAG, TAG_SUCCESS);
                    e.onNext(data);
                }
            });
        }

        if (flowable != null)
        {
            handlePayResult(flowable, orderRequest, payId);
        }
    }

    /**
     * True only for a JSON object. An array or a plain order id such as "12345" gives false.
     */
    private boolean isJsonValid(String json)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            return true;
        } catch (Exception e)
        {
            Logger.d(e.toString());
        }
        return false;
    }

    /**
     * First map: creates the order from orderRequest, unless the charge was cancelled or failed.
     * Second map: pays that order with payWalletOrder. The consumer then reports success or
     * failure to the view. Both maps block on execute() on the io scheduler.
     */
    public void handlePayResult(Observable<Map<String, Object>> flowable, final String orderRequest, final int payId)
    {
        addDisposable(flowable.map(new Function<Map<String, Object>, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> map) throws Exception
                    {
                        // Concatenating with "" turns a missing tag into the text "null", so the
                        // equals checks cannot throw.
                        String resultTag = "" + (String) map.get(KEY_TAG);
                        // A cancelled or failed charge passes through unchanged. Both maps forward
                        // it, and the consumer reports failure with its KEY_ERROR text.
                        if (resultTag.equals(TAG_FAIL_PAID) || resultTag.equals(TAG_CANCEL_PAID))
                        {
                            return map;
                        }
                        // A non-JSON orderRequest is taken as an existing order id. It is
                        // forwarded as KEY_DATA, and order creation is skipped.
                        if (!isJsonValid(orderRequest))
                        {
                            Map<String, Object> result = new HashMap<>();
                            result.put(KEY_TAG, TAG_SUCCESS);
                            result.put(KEY_DATA, orderRequest);
                            return result;
                        }
                        // The result starts as TAG_FAIL, so a reply with no body leaves it failed
                        // with no KEY_ERROR.
                        Map<String, Object> result = new HashMap<>();
                        result.put(KEY_TAG, TAG_FAIL);
                        Logger.d("createProductOrderForResponseBody=====" + orderRequest);
                        Response<ResponseBody> response = getApi()
                                .createPaperOrderListCall(getRequestBody(orderRequest))
                                .execute();
                        if (response.body() != null)
                        {
                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);
                            // On state 1, the data field holds the new order's id, which the
                            // second map needs.
                            if (jsonObject.optInt("state") == 1)
                            {
                                result.put(KEY_TAG, TAG_SUCCESS);
                                String orderInfo = jsonObject.optString("data");
                                result.put(KEY_DATA, orderInfo);
                            } else
                            {
                                result.put(KEY_ERROR, jsonObject.optString("message"));
                            }
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<Map<String, Object>, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> map) throws Exception
                    {
                        // Here the tag is read without the "" prefix, so the null check guards the
                        // comparison instead.
                        String resultTag = (String) map.get(KEY_TAG);
                        if (resultTag != null && (resultTag.equals(TAG_FAIL_PAID) || resultTag.equals(TAG_CANCEL_PAID)))
                        {
                            return map;
                        }

                        Map<String, Object> result = new HashMap<>();
                        result.put(KEY_TAG, TAG_FAIL);
                        String orderInfo = (String) map.get(KEY_DATA);
                        // No usable order id: an empty string, null or the text "null" all end the
                        // chain as a failure. A missing error message is carried as the text
                        // "null".
                        if (orderInfo == null || orderInfo.length() == 0 || orderInfo.equals("null"))
                        {
                            result.put(KEY_ERROR, "" + map.get(KEY_ERROR));
                            return result;
                        }
                        result.put(KEY_DATA, orderInfo);//未支付时把订单号带回页面

                        // The payment body carries the user id, the order id from the first map,
                        // and payId as PaymentType.
                        Map<String, Object> params = new HashMap<>();
                        params.put("XueYuanId", AppUtil.getUserId());
                        params.put("OrderId", orderInfo);
                        params.put("PaymentType", payId);
                        String json = new com.google.gson.Gson().toJson(params);
                        Logger.d("getProductPayByOrder json===" + json);
                        Response<ResponseBody> response = getApi().payWalletOrder(getRequestBody(json)).execute();
                        if (response.body() != null)
                        {
                            String data = response.body().string();
                            JSONObject jsonObject = new JSONObject(data);
                            // On failure, result still holds the order id set above, so the view
                            // receives it through showPaymentResult.
                            if (jsonObject.optInt("state") == 1)
                            {
                                result.put(KEY_TAG, TAG_SUCCESS);
                                result.put(KEY_DATA, jsonObject.optString("data"));
                            } else
                            {
                                result.put(KEY_ERROR, jsonObject.optString("message"));
                            }
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Map<String, Object>>()
                        {
                            @Override
                            public void accept(Map<String, Object> map) throws Exception
                            {
                                // Runs on the main thread. Only the exact TAG_SUCCESS tag counts
                                // as a paid order, and every other tag, null included, takes the
                                // failure branch.
                                if (isViewNull())
                                {
                                    return;
                                }
                                getView().hideLoading();
                                String resultTag = (String) map.get(KEY_TAG);
                                if (resultTag != null && resultTag.equals(TAG_SUCCESS))
                                {
                                    getView().showPaymentResult(true, (String) map.get(KEY_DATA), null);
                                } else
                                {
                                    // The failure call passes the order id as its third argument
                                    // and then toasts KEY_ERROR.
                                    getView().showPaymentResult(false, null, (String) map.get(KEY_DATA));
                                    getView().showToast((String) map.get(KEY_ERROR));
                                }

                            }
                        }, new Consumer<Throwable>()
                        {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                if (isViewNull())
                                {
                                    return;
                                }
                                getView().hideLoading();
                                getView().showToast(throwable.getMessage());
                            }
                        }));
    }

    /**
     * Asks the server to start a charge and turns the first PayBean of the reply into a payment
     * request for Alipay or WeChat. The map runs on io, which the blocking payV2 call needs. A
     * null or empty bean list yields an empty map with no tag.
     */
    private Observable<Map<String, Object>> requestPayCharge(final int payId, String orderStr)
    {

        Logger.d(payId + "==getPayCharge====" + orderStr);
        return getApi().startCharge(getRequestBody(orderStr))
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(String resultInfo) throws Exception
                    {
                        Logger.d("dealwithResult========" + resultInfo);
                        Map<String, Object> value = new HashMap<>();

                        Type type = new com.google.gson.reflect.TypeToken<List<PayBean>>()
                        {
                        }.getType();


                        List<PayBean> beans = dealwithResult(JsonType.DATA, resultInfo, type);

                        if (beans != null && beans.size() > 0)
                        {
                            PayBean payBean = beans.get(0);
                            if (payId == 2)
                            {
                                String alipayPayInfo = PayParamUtils.getAlipayOrderInfo(payBean);
                                Logger.d("alipayPayInfo===================" + alipayPayInfo);
                                // payV2 returns its result map synchronously, so this thread waits
                                // while the user completes the payment.
                                Map<String, String> payResult = getView().getAlipayTask().payV2(alipayPayInfo, true);
                                String resultStatus = payResult.get("resultStatus");
                                Logger.d("payResult===================" + payResult);
                                Logger.d("resultStatus===================" + new com.google.gson.Gson().toJson(resultInfo));
                                // 9000 stores the trade number under KEY_PARA so that
                                // pollAlipayResult can query it. 6001 is tagged as a cancel with a
                                // message, and any other status becomes TAG_FAIL_PAID.
                                if (TextUtils.equals(resultStatus, "9000"))
                                {
                                    value.put(KEY_TAG, TAG_SUCCESS_PAID);
                                    value.put(KEY_PARA, payBean.getOut_trade_no());
                                } else if (TextUtils.equals(resultStatus, "6001"))
                                {
                                    value.put(KEY_TAG, TAG_CANCEL_PAID);
                                    value.put(KEY_ERROR, "您取消了支付");
                                } else
                                {
                                    value.put(KEY_TAG, TAG_FAIL_PAID);
                                }
                            } else if (payId == 1)
                            {

                                // The WeChat branch sets no KEY_TAG. It only shows the built
                                // parameter string and stores it under KEY_PARA after the request
                                // is sent.
                                String data = dealwithResult(JsonType.DATASTRING, resultInfo, String.class);

                                getView().getWechatApi().registerApp("YOUR_WECHAT_APP_ID");
                                String s = PayParamUtils.getWechatPayPara(data);
                                getView().showCouponMessage(s);
                                getView().getWechatApi().sendReq(PayParamUtils.getWechatPayReq(data));
                                value.put(KEY_PARA, s);
                            }
                        }
                        return value;
                    }
                });
    }

    /**
     * Confirms an Alipay charge with the server before the order step. Only TAG_SUCCESS_PAID maps
     * are changed, and every other map passes through untouched. A null input returns null, which
     * submitPayment's null check then skips.
     */
    public Observable<Map<String, Object>> pollAlipayResult(Observable<Map<String, Object>> flowable)
    {
        if (flowable == null)
        {
            return null;
        }

        return flowable.map(new Function<Map<String, Object>, Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> map) throws Exception
                    {
                        String resultTag = (String) map.get(KEY_TAG);
                        if (resultTag != null && resultTag.equals(TAG_SUCCESS_PAID))
                        {
                            // The tag is set to success up front and the same map is returned on
                            // the first confirmed check. It is overwritten only when all three
                            // checks fail.
                            map.put(KEY_TAG, TAG_SUCCESS);
                            // Up to three checks: after 1500 ms, then after a further 5000 ms
                            // each. In the worst case that is 11.5 seconds of sleeping on the io
                            // thread, plus the three requests.
                            Thread.sleep(1500);
                            String out_trade_no = (String) map.get(KEY_PARA);
                            if (isPaySuccess(out_trade_no))
                            {
                                return map;
                            } else
                            {
                                Thread.sleep(TIMEOUT_MILLIS);
                                if (isPaySuccess(out_trade_no))
                                {
                                    return map;
                                } else
                                {
                                    Thread.sleep(TIMEOUT_MILLIS);
                                    if (isPaySuccess(out_trade_no))
                                    {
                                        return map;
                                    } else
                                    {
                                        map.put(KEY_TAG, TAG_FAIL);
                                    }
                                }
                            }
                        }
                        return map;
                    }
                }
        ).subscribeOn(Schedulers.io());
    }
}
