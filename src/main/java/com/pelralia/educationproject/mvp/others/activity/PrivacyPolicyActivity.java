/*
 * Privacy-policy screen that sets its title from resources and uses the activity_privacy_policy
 * layout, which holds a WebView.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.webkit.WebView;

import com.pelralia.educationproject.base.BaseActivity;
import com.yst.education.R;

/**
 * 隐私条约
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void initView() {
        initTitle(R.string.activity_privacy_policy);
        WebView webView = findViewById(com.umeng.R.id.webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }


}
