/*
 * Base fragment for MVP screens. onAttach builds the presenter from the subclass's
 * createPresenter, and onDestroy detaches and drops it, which disposes the presenter's pending
 * requests. It also implements the toast part of BaseView on top of ToastUtil.
 */
package com.pelralia.educationproject.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.log.core.Logger;

import com.pelralia.educationproject.widget.ToastUtil;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P mPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.d("onAttach===="+"onAttach========="+getClass().getName());
        // The presenter is built only when none exists, so a re-attach keeps the same one until
        // onDestroy clears it. The next attach after that creates a fresh presenter.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 创建 Presenter，由继承 BaseMvpFragment 的子类实现.
     *
     * @return the p
     */
    protected abstract P createPresenter();

    /**
     * Reads the presenter class from the first type argument of the direct generic superclass and
     * builds it through BasePresenter.getPresenter. If the class does not directly extend a
     * parameterized superclass, getGenericSuperclass returns a plain Class and the cast throws.
     */
    private P createPresenter2() {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();//得到带有泛型的父类
        if (parameterizedType != null) {
            Class cls = (Class) parameterizedType.getActualTypeArguments()[0]; //得到第一种泛型
            Logger.d("createPresenter=====" + cls.getName());
            mPresenter = (P) BasePresenter.getPresenter(cls, this);//将这个创建类的工作放置到工具类中
            return mPresenter;
        }
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            // Cleared so a later onAttach builds a new presenter instead of keeping a detached
            // one.
            mPresenter = null;
        }
        Logger.d("onAttach===="+"onDestroy========="+getClass().getName());
    }

    @Override
    public void showToast(String msg) {
        if (msg != null)
            ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void showToast(int resId) {
        showToast(getResourcesString(resId));
    }

}
