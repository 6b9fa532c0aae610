/*
 * Receives raw JSON strings from the presenter's request pipeline and turns them into typed
 * callbacks. onNext converts the string to T and calls onSuccess. It either builds a list of cls
 * elements or reads T from the subclass's generic superclass. onError maps any failure to a
 * BaseException code and message. When built with showDialog true, it shows the view's loading
 * dialog on start and hides it on next, error or completion.
 */
package com.pelralia.educationproject.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import common.log.core.Logger;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseObserver<T> extends DisposableObserver<String> {

    private BaseView mView;//view
    private boolean isShowDialog;//是否展示dialog
    /**
     * When set, onNext ignores T's declared shape and delivers a List of cls instances.
     */
    private Class cls;

    public BaseObserver(BaseView view) {
        this.mView = view;
    }

    public BaseObserver(BaseView view, boolean showDialog) {
        this.mView = view;
        this.isShowDialog = showDialog;
    }

    public BaseObserver(BaseView view, Class cls, boolean showDialog) {
        this.mView = view;
        this.isShowDialog = showDialog;
        this.cls = cls;
    }

    private BaseView getmView() {
        return mView;
    }

    /**
     * 请求成功回调的方法.
     *
     * @param t the t
     */
    public abstract void onSuccess(T t);

    /**
     * On error.
     *
     * @param code the code
     * @param msg  the msg
     */
    public abstract void onError(int code, String msg);

    @Override
    protected void onStart() {
        if(getmView()!=null && isShowDialog){
            getmView().showLoading();
        }
    }

    @Override
    public void onNext(String result) {

        // A disposed observer, for example after BasePresenter.detachView, gets no callback.
        if(isDisposed()){
            return;
        }

        Logger.d("ddt", "BaseObserver result ====" + result);
        if(getmView()!=null && isShowDialog){
            getmView().hideLoading();
        }

        try {


    if(cls != null){
        Logger.d("type===================" + cls.getName());
        Logger.d("type===================" + result);
        List<Object> lists = new ArrayList<>();
        // Each array element is parsed on its own. If parsing fails, the list keeps the elements
        // read so far and is still delivered. For example, the empty string that BasePresenter
        // sends for an empty array yields an empty list rather than onError.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                lists.add(new Gson().fromJson(jsonArray.getString(i), cls));
            }
        } catch (Exception e) {
            Logger.d("====" + e.toString());
        }
        onSuccess((T)lists);
        return;
    }

            // T is read from the observer's own generic superclass, so the observer must be a
            // subclass with a concrete type argument, such as an anonymous new
            // BaseObserver<Foo>(view){...}. An unparameterized superclass makes the cast throw and
            // leads to onError(0, ...). A type variable matches neither branch below, and then no
            // callback runs.
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            // String results are passed through unchanged. Other classes, and generic types such
            // as List<Foo>, go through Gson.
            if (type instanceof Class){//只是单纯的字符串，或者对象
                if ((Class<?>) type == String.class) {//不用解析，直接如数返回
                    onSuccess((T) result);
                } else {//返回对象需要自己解析
                    onSuccess(new Gson().fromJson(result, type));
                }
            } else if (type instanceof ParameterizedType) {//List类型
                onSuccess(new Gson().fromJson(result, type));
            }
        } catch (Exception e) {
            Logger.d("ddt", "Exception result===" + e.toString());
            onError(0, e.toString());
        }
    }

    @Override
    public void onError(Throwable throwable) {

        if(isDisposed()){
            return;
        }

        if(getmView()!=null && isShowDialog){
            getmView().hideLoading();
        }

        BaseException ex;
        if(throwable != null){
            Logger.d("onError===="+throwable.toString());
            // BaseException is checked first, so errors that BasePresenter raises for a
            // non-success state keep their server code and message.
            if (throwable instanceof BaseException) {
                ex = (BaseException) throwable;
            }else if (throwable instanceof retrofit2.HttpException) {
                ex = new BaseException("网络问题",throwable,1002);
            }else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                ex = new BaseException("连接错误",throwable,1003);
            }else if (throwable instanceof InterruptedIOException) {
                ex = new BaseException("连接超时",throwable,1004);
            }else if (throwable instanceof JsonParseException
                    || throwable instanceof JSONException
                    || throwable instanceof ParseException) {
                ex = new BaseException("数据异常",throwable, 1001);
            }else{
                ex = new BaseException("未知错误",throwable, 1005);
            }
        }else{
            ex = new BaseException("未知错误",throwable, 1005);
        }

        onError(ex.getErrorCode(),ex.getErrorMsg());
    }

    @Override
    public void onComplete() {
        // Covers a stream that completes without onNext, which would otherwise leave the dialog
        // showing.
        if(getmView()!=null && isShowDialog){
            getmView().hideLoading();
        }
    }
}
