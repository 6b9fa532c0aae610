/*
 * Calls initImmersionBar right after the parent onCreate, so each subclass supplies both the bar
 * setup and the isInitImmersionBar flag that BaseActivity checks before applying it.
 */
package com.pelralia.educationproject.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseBarActivity extends BaseUIActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    protected abstract void initImmersionBar();
    protected abstract boolean isInitImmersionBar();
}
