/*
 * Base fragment that inflates setContentViewLayoutId in onCreateView in one of two modes chosen by
 * isSpecial, then runs initSettings and fitsLayoutOverlap. findViewById and the click helpers look
 * up views in the inflated view. onCreate stores the context and creates the LoadingDialog first,
 * so showLoading, hideLoading and the toast helpers need it to have run. onDestroy dismisses a
 * showing dialog and clears the disposables added through addDisposable.
 */
package com.pelralia.educationproject.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import common.log.core.Logger;

import com.pelralia.educationproject.utils.LoginCheckClickListener;
import com.pelralia.educationproject.utils.ResourceUtil;
import com.pelralia.educationproject.widget.LoadingDialog;
import com.pelralia.educationproject.widget.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseUIFragment extends LazyFragment implements View.OnClickListener {

    // Fragment的View
    protected View mFragmentView;
    // Fragment的View是否已初始化的标记
    protected boolean isInitView;
    //Fragment 中的context
    public Context mContext;

    //是否初始化过数据
    public boolean isInitData = false;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public boolean isVisibleToUser = false;

    /**
     * 是否启用懒加载页面初始化
     */
    public abstract boolean isSpecial();

    private LoadingDialog mLoadingDialog;

    /**
     * 设置布局生成Fragment的View
     *
     * @return Fragment需要渲染的布局layout_id
     */
    public abstract int setContentViewLayoutId();


    /**
     * 开始初始化Fragment的一些对象、适配器等
     */
    public void initView() {

    }

    /***
     * 初始化一些系统设置参数
     */
    public void initSettings() {

    }

    /**
     * 这里初始化下获取数据,子类重写
     */
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In isSpecial mode the inflated view is kept across onCreateView calls, and it is
        // inflated with no parent so the same View can later be attached to a new container.
        if (isSpecial()) {
            // 初始化的时候去掉父类，否则会crash
            if (mFragmentView == null) {
                mFragmentView = LayoutInflater.from(mContext).inflate(setContentViewLayoutId(), null);
                initSettings();
                // initView runs once per kept view; onDestroyView resets isInitView, but while
                // mFragmentView stays non-null the next call takes the reuse branch and does not
                // run initView again.
                if (!isInitView) {
                    initView();
                    isInitView = true;
                }
            } else {
                // A View can have only one parent, so the kept view is detached from its old
                // container before being returned; adding it while still attached would throw
                // IllegalStateException.
                ViewGroup parent = (ViewGroup) mFragmentView.getParent();
                if (parent != null) {
                    parent.removeView(mFragmentView);
                }

            }
        } else {
            Logger.d("x===========" + getClass().getName() + "---->initView!!!!!!!");
            // Default mode inflates a fresh view each time and runs initSettings, but this path
            // does not call initView.
            mFragmentView = inflater.inflate(setContentViewLayoutId(), container, false);
            initSettings();
        }

        // Runs on both paths, after mFragmentView is set.
        fitsLayoutOverlap();

        return mFragmentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.clear();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitView = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void fitsLayoutOverlap();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext and mLoadingDialog are set before super.onCreate, so every later helper can use
        // them.
        mContext = getContext();
        mLoadingDialog = new LoadingDialog(mContext);
        super.onCreate(savedInstanceState);
    }

    public void gotoActivity(Class<?> c) {
        gotoActivity(c, false);
    }


    public void gotoActivity(Class<?> cls, boolean start) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
        if (start) {
            ((Activity) mContext).finish();
        }
    }

    public void showLoading() {
        // Shows the dialog only if it is not already showing, so repeated calls do not show it
        // twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    public void showToast(int resId) {
        showToast(ResourceUtil.getString(mContext, resId));
    }

    public void mylog(int resId) {
        mylog(getResourcesString(resId));
    }

    public void mylog(String text) {
        // Tagged with the host context's class name, not the fragment's.
        Logger.d("ddt", mContext.getClass().getName() + "=====" + text);
    }


    public void showToast(String text) {
        // A null text is dropped instead of showing a toast.
        if (text != null) {
            ToastUtil.showToast(mContext, text);
        }
    }

    public String getResourcesString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onClick(View v) {

    }

    public int getColor(@ColorRes int resId) {
        return mContext.getResources().getColor(resId);
    }

    /**
     * Looks up ids only inside mFragmentView, so a call before onCreateView has set that view
     * throws NullPointerException.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return mFragmentView.findViewById(id);
    }
    public <T extends View> T findViewByIdAndCheckLoginClickListener(@IdRes int resId, boolean isCheckClicks) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            // Same as the activity version: null replaces mContext when isCheckClicks is false.
            btn.setOnClickListener(new LoginCheckClickListener(this, isCheckClicks ? mContext : null));
        }
        return btn;
    }

    public <T extends View> T findViewByIdAndClickListener(@IdRes int resId) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        return btn;
    }
    public <T extends View> T findViewByIdAndCheckLoginClickListener(@IdRes int resId) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            btn.setOnClickListener(new LoginCheckClickListener(this,mContext));
        }
        return btn;
    }
    /**
     * 添加自动注销功能，fragment销毁时，自动取消注册事件
     */
    public void addDisposable(Disposable Disposable) {
        if (Disposable != null) {
            compositeDisposable.add(Disposable);
        }
    }
}
