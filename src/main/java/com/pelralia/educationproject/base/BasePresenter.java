/*
 * Holds a view reference and the API service, and runs requests whose JSON responses share an
 * envelope with state, message and data. addDisposable maps each response on the io scheduler to
 * the part that JsonType selects and turns a state other than "1" into a BaseException. It then
 * delivers the result to a BaseObserver on the main thread. All subscriptions go into one
 * CompositeDisposable, which detachView disposes. The dealwithResult and getErrorResultMessage
 * helpers parse the same envelope synchronously and return null, false or an empty string on
 * failure instead of throwing.
 */
package com.pelralia.educationproject.base;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.api.ApiClient;
import com.pelralia.educationproject.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BasePresenter<V extends BaseView> {

    private V mView;
    private ApiService api;
    private CompositeDisposable compositeDisposable;

    /**
     * Selects which piece of a successful envelope reaches the observer. ALL passes the raw body,
     * DATA passes the data field, and most other values pass a named field inside data. In
     * addDisposable, DATASTRING and any unlisted value fall back to data. dealwithResult handles
     * only ROWS, DATA, CATELOGLIST, DATASTRING and DATALIST.
     */
    public enum JsonType {
        ALL,
        DATA,
        ROWS,
        ARTICLE,
        SUBJECTS,
        DATASTRING,
        PROJECTDATA,
        MSGCONTENT,
        CATELOGLIST,
        TYPEGROUP,
        DATALIST
    }

    public BasePresenter(V mView) {
        this.mView = mView;
        this.api = ApiClient.getInstance().getApiService();
    }

    /**
     * Uses the no-argument constructor, which BasePresenter itself lacks, so this works only for
     * subclasses that declare one. An InstantiationException or IllegalAccessException yields
     * null.
     */
    public static <T extends BasePresenter> T creatPresenter(Class<T> clazz) {//反射获取Presenter对象.

        T t = null;
        try {
            t = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }

    private CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    public static <T extends BasePresenter> T getPresenter(Class<T> cls, BaseView view) {

        try {
            // This lookup must find a public constructor taking the view's exact runtime class, or
            // control goes to the fallback.
            cls.getConstructor(view.getClass());
            return cls.getDeclaredConstructor(BaseView.class).newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("getPresenter====" + e.toString());
            // Any failure, including an exception thrown by the constructor, returns a plain
            // BasePresenter bound to the same view.
            return (T) new BasePresenter<>(view);
        }
    }

    /**
     * 添加 Disposable 到 CompositeDisposable.
     *
     * @param disposable disposable
     */
    public void addDisposable(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    /**
     * The two-argument form defaults to JsonType.DATA.
     */
    public void addDisposable(Observable<String> observable, BaseObserver subscriber) {
        addDisposable(observable, JsonType.DATA, subscriber);
    }

    public void addDisposable(Observable<String> observable, final JsonType type, BaseObserver subscriber) {
        Observable<String> mappedObservable = observable.map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // ALL skips parsing, so the state check below does not apply and even non-JSON
                // bodies pass through.
                if (type == JsonType.ALL) {
                    return s;
                }
                Logger.d("ddt", " result====" + s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing state defaults to "0" and fails the check below. State is compared as
                // text, and a numeric 1 still matches because optString renders it as "1".
                String state = jsonObject.optString("state", "0");
                String data = "";
                try {
                    data = jsonObject.optString("data");
                } catch (Exception e) {

                }
                if (state.equals("1")) {
                    if (type == JsonType.DATA) {
                        return data;
                    } else if (type == JsonType.ROWS) {

                        // These branches need data to be a JSON object. Otherwise optJSONObject
                        // returns null, the chained call throws, and BaseObserver.onError reports
                        // the unknown-error code 1005. An empty array is turned into "".
                        String rows = jsonObject.optJSONObject("data").optString("rows");
                        return rows == null || rows.equals("[]") ? "" : rows;
                    } else if (type == JsonType.SUBJECTS) {

                        String rows = jsonObject.optJSONObject("data").optJSONObject("rows").optString("Subjects");
                        return rows == null || rows.equals("[]") ? "" : rows;
                    } else if (type == JsonType.ARTICLE) {
                        String rows = jsonObject.optJSONObject("data").optString("article");
                        return rows == null || rows.equals("[]") ? "" : rows;
                    } else if (type == JsonType.PROJECTDATA) {
                        String rows = jsonObject.optJSONObject("data").optString("ProjectData");
                        return rows == null || rows.equals("[]") ? "" : rows;
                    } else if (type == JsonType.CATELOGLIST) {
                        String cateLogList = jsonObject.optJSONObject("data").optString("CateLogList");
                        return cateLogList == null || cateLogList.equals("[]") ? "" : cateLogList;
                    } else if (type == JsonType.TYPEGROUP) {
                        String typeGroup = jsonObject.optJSONObject("data").optString("TypeGroup");
                        return typeGroup == null || typeGroup.equals("[]") ? "" : typeGroup;
                    } else if (type == JsonType.DATALIST) {
                        String typeGroup = jsonObject.optJSONObject("data").optString("DataList");
                        return typeGroup == null || typeGroup.equals("[]") ? "" : typeGroup;
                    } else if (type == JsonType.MSGCONTENT) {//返回成功 消息也行
                        return jsonObject.optString("message");
                    } else {
                        return data;
                    }
                } else {
                    // Example: {"state":"0","message":"m"} becomes BaseException("m", 0). A
                    // non-numeric state also maps to 0 through parseInt.
                    throw new BaseException(jsonObject.optString("message"), parseInt(state));
                }
            }
        });

        // The request and the mapping above run on the io scheduler, and the observer's callbacks
        // run on the main thread.
        Disposable disposable = mappedObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(subscriber);

        // Once detachView has disposed the composite, RxJava's CompositeDisposable disposes any
        // later addition at once, so requests added after detach never deliver.
        getCompositeDisposable().add(disposable);
    }

    public void addDisposable(String apiStr, String json, BaseObserver subscriber) {
        Logger.d("ddt", "post json == " + json);
        // apiStr must name a public ApiService method that takes exactly one RequestBody and
        // returns Observable<String>. Reflection or invocation errors go straight to
        // subscriber.onError(int, String) and bypass BaseObserver's loading-dialog handling.
        try {
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
            // 通过反射调用 ApiService 的相应方法
            Method method = ApiService.class.getMethod(apiStr, RequestBody.class);
            @SuppressWarnings("unchecked") Observable<String> observable = (Observable<String>) method.invoke(api, requestBody);
            if (observable != null) {
                addDisposable(observable, subscriber);
            }

        } catch (Exception e) {
            Logger.d("ddt", e.toString());
            subscriber.onError(0, e.toString());
        }

    }

    /**
     * Declares utf-8 explicitly, unlike the bare application/json used by the reflective
     * addDisposable.
     */
    public RequestBody getRequestBody(String json) {

        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    }

    /**
     * 处理返回对象而不是List，通常用来比较state判断
     *
     * @param result
     */
    public boolean dealwithResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt accepts the string "1" as well as the number 1. A missing state reads as 0,
            // and unparsable input returns false.
            return jsonObject.optInt("state") == 1;
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return false;
    }

    public <T> T dealwithResult(String result, Type type) {

        return dealwithResult(JsonType.DATA, result, type);
    }


    public <T> T dealwithResult(JsonType jsonType, String result, Type type) {

        // Any exception is logged and ends in null. This includes Gson errors and a non-object
        // data field for the named-field types. Failure states and unhandled JsonType values also
        // return null.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("state") == 1) {

                // If data is absent or not an object, ROWS falls through to null.
                if (jsonType == JsonType.ROWS) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        return new Gson().fromJson(data.optString("rows"), type);
                    }

                } else if (jsonType == JsonType.DATA) {
                    return new Gson().fromJson(jsonObject.optString("data"), type);
                } else if (jsonType == JsonType.CATELOGLIST) {
                    String cateLogList = jsonObject.optJSONObject("data").optString("CateLogList");
                    // An empty array gives null rather than an empty list.
                    return cateLogList == null || cateLogList.equals("[]") ? null : new Gson().fromJson(cateLogList, type);
                } else if (jsonType == JsonType.DATASTRING) {//data格式为字符串的时候
                    return (T) jsonObject.optString("data");
                } else if (jsonType == JsonType.DATALIST) {
                    String dataList = jsonObject.optJSONObject("data").optString("DataList");
                    return dataList == null || dataList.equals("[]") ? null : new Gson().fromJson(dataList, type);
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return null;
    }

    /**
     * 这个为 无data数据的判断
     *
     * @param errorResult
     * @return
     */
    public String getErrorResultMessage(String errorResult) {

        try {
            JSONObject jsonObject = new JSONObject(errorResult);
            int state = jsonObject.optInt("state", 0);
            // Returns the marker "1" on success so callers can tell it apart from a message. A
            // parse failure returns "".
            if (state == 1) {
                return "1";
            }

            return jsonObject.optString("message");
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return "";
    }

    public boolean isViewNull() {
        return mView == null;
    }

    public V getView() {
        return mView;
    }

    /**
     * After this, getView returns null and every subscription added so far is disposed, so pending
     * responses no longer reach their observers.
     */
    public void detachView() {
        mView = null;
        removeDisposable();
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * 格式化string为int.
     *
     * @param str the str
     * @return the int
     */
    private int parseInt(String str) {
        // Example: "2" gives 2, while "" or "ok" gives 0 after logging.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Logger.d("parseInt===" + e.toString());
            return 0;
        }
    }

    public ApiService getApi() {
        return api;
    }

}
