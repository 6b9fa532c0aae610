/*
 * Applies the immersion bar to fragments and keeps the layout clear of the status bar. The
 * isSpecial flag splits the work between two entry points. Ordinary fragments set the bar in
 * onResume when visible, and special ones set it when onVisibleToUserChanged reports them becoming
 * visible. immersionBarEnabled gates both the bar setup and the layout fitting.
 */
package com.pelralia.educationproject.base;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import common.log.core.Logger;

import com.gyf.immersionbar.ImmersionBar;
import com.yst.education.R;

public abstract class BaseBarFragment extends BaseLazyFragment {

    @Override
    public void onResume() {
        super.onResume();
        if(isVisibleToUser && !isSpecial()){
            initImmersionBar();
        }
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法.
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    public boolean immersionBarEnabled() {
        return true;
    }

    public void initImmersionBar(){
        if(!immersionBarEnabled())return;

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();

    }

    @Override
    public void fitsLayoutOverlap() {
        if(!immersionBarEnabled())return;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View statusBarView = findViewById(R.id.status_bar_view);
        Logger.d("statusBarView===="+(statusBarView == null));
        Logger.d("toolbar===="+(toolbar == null));
        // A view with id status_bar_view takes priority over the toolbar, and if the layout has
        // neither, nothing is adjusted.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }else if (toolbar != null) {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the status bar or toolbar fitting after every configuration change.
        fitsLayoutOverlap();
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(visibleToUser, invokeInResumeOrPause);
        if(visibleToUser && isSpecial()){
            initImmersionBar();
        }
    }
}
