/*
 * Base activity for the MVP screens. It creates the presenter, shows toasts, and owns one lazily
 * built loading dialog that BaseObserver drives through showLoading and hideLoading. On destroy it
 * closes the dialog and detaches the presenter, which disposes the presenter's pending requests.
 */
package com.pelralia.educationproject.base;

import android.os.Bundle;

import com.pelralia.educationproject.widget.LoadingDialog;
import com.pelralia.educationproject.widget.ToastUtil;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so mPresenter is already set for
        // anything the parent onCreate chain calls.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 实例化presenter.
     *
     * @return the p
     */
    protected abstract P createPresenter();

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so it does not outlive the activity. detachView below then disposes
        // the presenter's subscriptions, so no response reaches this destroyed view.
        hideLoading();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showToast(String msg) {
        // A null message is dropped without a toast.
        if (msg != null)
            ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void showToast(int resId) {
        showToast(getResourcesString(resId));
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so callers on any thread can request the dialog. One instance is
        // created lazily and reused, and the isShowing check keeps repeated calls from showing it
        // twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(mContext);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }




}
