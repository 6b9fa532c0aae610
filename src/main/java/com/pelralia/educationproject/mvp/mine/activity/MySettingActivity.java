/*
 * Shows the settings screen and handles each of its rows: clearing the image cache, toggling push
 * notifications, opening feedback and the update page, showing the privacy policy and logging out.
 * The push toggle keeps its state in the default preferences under "key_push_setting", and the
 * activity reads it back when the screen is built. The privacy row sends a request through
 * PagePresenter, and showPrivacyPolicy handles replies tagged with type 2 by opening the returned
 * HTML in WebViewActivity. Logout first asks the social SDK to drop a third-party authorization
 * when the login type names one, then clears the local login and closes the screen.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.ui.mine.contract.SettingContract.SettingView;
import com.pelralia.educationproject.presenter2.PagePresenter;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.CacheUtil;
import com.pelralia.educationproject.utils.JumpUtils;
import com.pelralia.educationproject.utils.SpUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

public class MySettingActivity extends BaseMvpActivity<PagePresenter> implements SettingView{
    /**
     * Shows the current image cache size; after a successful clear it is set straight to "0KB"
     * without measuring again.
     */
    private TextView cacheNumView;
    @Override
    protected void initView() {
        initTitle(R.string.mine_setting);
        findViewByIdAndClickListener(R.id.btn_clear);
        findViewByIdAndClickListener(R.id.btn_privacy_protocol);
        findViewByIdAndClickListener(R.id.btn_feedback);
        findViewByIdAndClickListener(R.id.btn_update);
        findViewByIdAndClickListener(R.id.btn_invoice);
        // The switch's selected state mirrors the stored preference, and it counts as on when the
        // key has never been written.
        findViewByIdAndClickListener(R.id.btn_push_setting).setSelected(SpUtils.getDefault().getBoolean("key_push_setting",true));
        TextView quitTv = (TextView) findViewByIdAndClickListener(R.id.btn_logout);
        // Without a logged-in user there is nothing to log out of, so the logout row is hidden.
        if(!AppUtil.isLoggedIn()){
            quitTv.setVisibility(View.GONE);
        }
        cacheNumView = findViewById(R.id.tv_cache_num);
        cacheNumView.setText(CacheUtil.getImageCacheSize(mContext));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //清除缓存
            case R.id.btn_clear:
                // On success the label is reset by hand; on failure the callback's resultStr is
                // shown as the toast text and the label keeps its old size.
                CacheUtil.clearCache(this, new CacheUtil.ClearCacheCallback() {
                    @Override
                    public void onResult(boolean success, String resultStr) {
                        if(success) {
                            showToast("清理完毕!");
                            cacheNumView.setText("0KB");
                        }else {
                            showToast(resultStr);
                        }
                    }
                });
                break;
            //隐私协议
            case R.id.btn_privacy_protocol:
                openPrivacyPolicy();
                break;
            //意见反馈
            case R.id.btn_feedback:
                gotoActivity(FeedBackActivity.class);
                break;
            //检查更新
            case R.id.btn_update:
                checkUpdate();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_push_setting:
                showToast("推送设置将在下次打开APP的时候生效!");
                // The state is flipped before it is saved, so the value stored is the new one; the
                // toast notes that it only applies on the next app start.
                v.setSelected(!v.isSelected());
                SpUtils.getDefault().putBoolean2("key_push_setting",v.isSelected());
                break;
        }
    }

    /**
     *   新版本更新
     */
    private void checkUpdate(){
        JumpUtils.openUpdatePage(this);
    }

    /**
     * activity_privacy_policy  隐私政策
     */
    private void openPrivacyPolicy(){
        // The request body becomes {"Key":"2","IsHtml":"1"}, and the trailing 2 is the same type
        // value that showPrivacyPolicy checks before it opens the page.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("Key","2");
        dataMap.put("IsHtml","1");
        mPresenter.loadPageData(true,new Gson().toJson(dataMap),2);
    }

    /**
     * 退出登录
     */
    private void logout() {
        UserBean userBean = AppUtil.getCurrentUser();
        // With no current user the method returns early, and the activity stays open.
        if (null == userBean) {
            return;
        }
        int type = userBean.getLoginType();
        // DOUBAN serves as "no third-party platform"; only login types 3, 4 and 5 map to WEIXIN,
        // QQ and SINA, so for example type 4 revokes QQ and type 1 skips revocation.
        SHARE_MEDIA platForm = SHARE_MEDIA.DOUBAN;
        if (type == 3) {
            platForm = SHARE_MEDIA.WEIXIN;
        } else if (type == 4) {
            platForm = SHARE_MEDIA.QQ;
        }else if(type == 5){
            platForm = SHARE_MEDIA.SINA;
        }
        if (platForm != SHARE_MEDIA.DOUBAN) {
            // Every callback here only logs, and nothing waits for them, so a failed or cancelled
            // revoke does not stop the logout.
            UMShareAPI.get(this).deleteOauth(this, platForm, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Logger.d("share_media=onStart=="+share_media.toString());
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Logger.d("share_media==="+share_media.toString());
                    if(map != null){
                        Logger.d("share_media==="+map.toString());
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Logger.d("share_media=onError=="+share_media.toString());
                    Logger.d("share_media=onError=="+throwable.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Logger.d("share_media=onCancel=="+share_media.toString());
                }
            });
        }
        // Runs right after the revoke request is issued, whatever its outcome, and the same
        // applies when no platform was chosen.
        AppUtil.logout();
        finish();
    }

    @Override
    public void showPrivacyPolicy(int type, String response) {
        // Other types are ignored; the HTML is passed as a string, with isHtmlStr set so the web
        // view does not treat it as a URL.
        if(type == 2){
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title",getResourcesString(R.string.activity_privacy_policy));
            intent.putExtra("HtmlStr",response);
            intent.putExtra("isHtmlStr",true);
            startActivity(intent);
        }
    }

    @Override
    protected PagePresenter createPresenter() {
        return new PagePresenter(this);
    }
}
