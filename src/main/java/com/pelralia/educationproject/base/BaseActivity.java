/*
 * Configures the immersion bar with the theme status-bar color, window fitting and keyboard
 * handling, but only when isInitImmersionBar returns true. Here it returns false, so a subclass
 * must override it to opt in.
 */
package com.pelralia.educationproject.base;

import com.gyf.immersionbar.ImmersionBar;
import com.yst.education.R;

public abstract class BaseActivity extends BaseBarActivity {

    @Override
    protected void initImmersionBar() {
        if (!isInitImmersionBar()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.themeColor)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean isInitImmersionBar() {
        return false;
    }

    @Override
    protected void addListener() {

    }
}
