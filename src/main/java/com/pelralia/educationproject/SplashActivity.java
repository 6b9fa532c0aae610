/*
 * Splash screen that, as soon as its view is set up, picks the first real screen and leaves
 * through gotoActivity: the guide on first use, the login screen when a stored login has expired,
 * and the main screen otherwise.
 */
package com.pelralia.educationproject;

import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.mvp.others.activity.GuideActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.mvp.practice.activity.PaperDetailActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.widget.ToastUtil;
import com.yst.education.R;

/**
 * 闪屏页
 * Splash page
 */

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        Logger.d("" + getPackageName());
        if (AppUtil.isFirstUse()) {
            gotoActivity(GuideActivity.class, true);
        } else {
            // Expiry only matters for a logged-in user; a user who is not logged in still goes to
            // MainActivity. An expired session is cleared with logout before LoginActivity opens.
            if (AppUtil.isLoggedIn() && AppUtil.isLoginExpired()) {
                ToastUtil.showToast(mContext, "登录已经失效,请重新登陆!");
                AppUtil.logout();
                gotoActivity(LoginActivity.class, true);
            } else {
                gotoActivity(MainActivity.class, true);
            }

        }
    }

    private void initDefault() {

    }

    private void openExamPaper() {
        // Builds a paper request with paper type and show type 3, marked as not continuing, and
        // opens PaperDetailActivity with it.
        PaperDataBean paperDataBean = new PaperDataBean();
        paperDataBean.setSubjectDetailId("");
        paperDataBean.setFrom("EXAM");
        paperDataBean.setPaperType(3);
        paperDataBean.setShowType(3);
        paperDataBean.setPaperId("");
        paperDataBean.setContinue(false);
        PaperDetailActivity.start(mContext, paperDataBean);
    }
}
