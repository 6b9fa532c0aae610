/*
 * Runs the status-bar setup and the lazy-load callbacks of an ImmersionOwner fragment, driven by
 * lifecycle calls that the fragment passes on to the matching methods here. Three flags are shared
 * across those methods. They make onLazyBeforeView and onLazyAfterView run at most once each, and
 * they hold back initImmersionBar and onLazyAfterView until onActivityCreated has run and the
 * fragment's user-visible hint is true. Visibility is always read from the fragment's own
 * getUserVisibleHint. After onDestroy drops both references, every method returns early.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 沉浸式管理类,定义沉浸式的管理流程
 */
public class ImmersionProxy {

    /**
     * 是否已执行过onActivityCreated(Bundle)
     */
    private boolean mIsActivityCreated;
    /**
     * 懒加载只执行的一次
     */
    private boolean mIsLazyAfterView;
    /**
     * 首次可见回调只执行一次
     */
    private boolean mIsLazyBeforeView;
    private ImmersionOwner mImmersionOwner;
    private Fragment mFragment;

    /**
     * The fragment must implement ImmersionOwner, or the constructor throws
     * IllegalArgumentException; the same object is then kept under both types.
     */
    public ImmersionProxy(Fragment fragment) {
        this.mFragment = fragment;

        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

        mImmersionOwner = (ImmersionOwner) fragment;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The flag is set before the visibility check, so a fragment created hidden still gets its
        // bar and lazy load later through setUserVisibleHint.
        mIsActivityCreated = true;

        if (!isUserVisibleHint()) {
            return;
        }

        if (mImmersionOwner.immersionBarEnabled()) {
            mImmersionOwner.initImmersionBar();
        }

        //视图懒加载
        if (!mIsLazyAfterView) {
            mImmersionOwner.onLazyAfterView();
            mIsLazyAfterView = true;
        }

    }

    /**
     * Ignores the parameter and reads the fragment's current hint, so the fragment must have
     * stored the new hint before calling here. When visible, onLazyBeforeView may run even before
     * onActivityCreated, while the bar, onLazyAfterView and onVisible wait for it; when not
     * visible, onInvisible is sent only after onActivityCreated.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (mFragment == null) {
            return;
        }

        if (mFragment.getUserVisibleHint()) {
            //先处理visible
            if (!mIsLazyBeforeView) {
                //第一次可见时调用
                mImmersionOwner.onLazyBeforeView();
                mIsLazyBeforeView = true;
            }

            if (!mIsActivityCreated) {
                return;
            }

            if (!isUserVisibleHint()) {
                return;
            }
            if (mImmersionOwner.immersionBarEnabled()) {
                mImmersionOwner.initImmersionBar();
            }
            //视图懒加载
            if (!mIsLazyAfterView) {
                mImmersionOwner.onLazyAfterView();
                mIsLazyAfterView = true;
            }
            // Unlike the once-only lazy callbacks, onVisible is sent every time the hint turns
            // true.
            mImmersionOwner.onVisible();
        } else {
            if (!mIsActivityCreated) {
                return;
            }
            mImmersionOwner.onInvisible();
        }

    }

    /**
     * onInvisible is sent whatever the visibility hint is, while onResume sends onVisible only
     * when the hint is true.
     */
    public void onPause() {
        if (mFragment == null) {
            return;
        }
        mImmersionOwner.onInvisible();
    }

    public void onResume() {
        if (!isUserVisibleHint()) {
            return;
        }
        mImmersionOwner.onVisible();
    }

    /**
     * Re-applies the bar and sends onVisible again, but leaves the lazy-load flags untouched.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isUserVisibleHint()) {
            return;
        }
        if (mImmersionOwner.immersionBarEnabled()) {
            mImmersionOwner.initImmersionBar();
        }
        //横竖屏切换，以防状态栏被切换掉，需要重新设置状态栏
        mImmersionOwner.onVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        if (mFragment == null) {
            return;
        }
        // Turns hidden/shown into the user-visible hint. If the fragment passes setUserVisibleHint
        // on to this proxy, show and hide then take the same path as pager hints.
        mFragment.setUserVisibleHint(!hidden);
    }

    public boolean isUserVisibleHint() {
        return mFragment != null && mFragment.getUserVisibleHint();
    }

    /**
     * A fragment not managed by a pager keeps the default hint of true. Such a fragment gets
     * onLazyBeforeView here, before any view exists.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!isUserVisibleHint()) {
            return;
        }
        //首次可见回调尚未执行时在此执行
        if (!mIsLazyBeforeView) {
            mImmersionOwner.onLazyBeforeView();
            mIsLazyBeforeView = true;
        }
    }


    public void onDestroy() {
        mFragment = null;
        mImmersionOwner = null;
    }

}
