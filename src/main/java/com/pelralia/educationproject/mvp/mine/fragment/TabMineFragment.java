/*
 * Runs the "mine" tab: a profile header, a login button and a grid of entries that open other
 * screens. onResume asks the presenter for user details once per instance while logged in.
 * showUserInfo then fills the header, copies nick, mood and avatar path into the stored user, and
 * sets isInitData to stop further requests. Each onResume also switches between the login and
 * logged-in views, refills nick and mood from the stored user, and reloads the avatar only when
 * the stored path differs from the one last shown or is null.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.pelralia.educationproject.base.BaseMvpFragment;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.bean.UserDetailBean;
import com.pelralia.educationproject.module.user.contract.UserInfoContract;
import com.pelralia.educationproject.presenter2.UserDetailPresenter;
import com.pelralia.educationproject.mvp.mine.activity.MessageSettingActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCollectionActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCouponListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCourseNoteListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyLectureActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MySettingActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyStudyActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.MineScrollView;
import com.yst.education.R;

public class TabMineFragment extends BaseMvpFragment<UserDetailPresenter> implements UserInfoContract.View2{

    /**
     * Bound in initView. onResume null-checks loginButton and messageLayout but uses nickText and
     * moodText directly.
     */
    private ImageView headerImage;
    private TextView nickText, moodText;
    private View loginButton, messageLayout;
    /**
     * Path last loaded into headerImage, compared in onResume with the stored user's path; it
     * stays null until showUserInfo runs.
     */
    private String headPortraitPath;

    private void loadHeaderImage(String headPortraitPath) {
        Logger.d("loadImage======" + headPortraitPath);
        // A null path goes through toStringSafe first. The placeholder and error image are both
        // the default header, and results are circle-cropped with disk caching for all data.
        Glide.with(mContext).load(AppUtils.toStringSafe(headPortraitPath)).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.LOW)
                .placeholder(R.mipmap.mine_user_header).circleCrop().error(R.mipmap.mine_user_header).into(headerImage);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void showUserInfo(UserDetailBean infoBean) {
        nickText.setText(AppUtils.toStringSafe(infoBean.getNick()));
        moodText.setText(AppUtils.toStringSafe(infoBean.getMood()));
        String path = infoBean.getHeadPortraitPath();
        // Recording the shown path lets onResume skip a reload when the stored path still matches.
        headPortraitPath = path;
        loadHeaderImage(headPortraitPath);

        //更新登录用户信息
        UserBean user = AppUtil.getCurrentUser();
        // The head path, nick and mood are copied into the stored user. The nick shown on later
        // resumes comes from the stored user.
        if (user != null) {
            user.setHeadPortraitPath(infoBean.getHeadPortraitPath());
            user.setNick(infoBean.getNick());
            user.setMood(infoBean.getMood());
            AppUtil.saveUser(user);
        }
        Logger.d("imgPath====================" + AppUtil.getHeadPortraitPath());
        // Once set, onResume stops asking the presenter for user info.
        isInitData = true;

    }

    @Override
    public void initImmersionBar() {
        Logger.d(TabMineFragment.class.getName() + "=======initImmersionBar");
        // Colors the status_bar_view placeholder and the navigation bar with the same top color.
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).statusBarColor(R.color.mine_top_black_color).navigationBarColor(R.color.mine_top_black_color).init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        headerImage = findViewById(R.id.iv_icon);
        moodText = findViewById(R.id.tv_mood);
        nickText = findViewById(R.id.tv_nick);
        messageLayout = findViewById(R.id.ll_top_message);
        // The login button gets a plain click listener; onClick sends it to LoginActivity.
        loginButton = findViewByIdAndClickListener(R.id.btn_to_login);

        findViewByIdAndCheckLoginClickListener(R.id.btn_setting);
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_practices);//学习
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_lectures);//课程 我的讲义
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_messages);//消息
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_collections, true);//收藏
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_notes);//课程笔记

        // The settings entry uses the plain listener, unlike the neighbouring entries that go
        // through the check-login variant.
        findViewByIdAndClickListener(R.id.btn_my_setting);//设置
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_order);//订单
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_conins);//智学币
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_coupon);//优惠券
        findViewByIdAndCheckLoginClickListener(R.id.btn_my_lectures);//讲义

        MineScrollView mineScrollView = findViewById(R.id.mineScrollView);
        mineScrollView.setIsParallax(true);
        mineScrollView.setIsZoomEnable(true);
        mineScrollView.setSensitive(1.5f);
        mineScrollView.setZoomTime(500);
    }

    /**
     * Empty on purpose for this tab; loading is driven by onResume instead.
     */
    @Override
    public void lazyInit() {
    }

    @Override
    protected UserDetailPresenter createPresenter() {
        return new UserDetailPresenter(this);
    }

    /**
     * Each id opens one screen. btn_setting opens MessageSettingActivity, btn_my_setting opens
     * MySettingActivity, and messages go through MyMsgActivity.start rather than gotoActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_to_login) {
            gotoActivity(LoginActivity.class);
        } else if (id == R.id.btn_my_practices) {
            gotoActivity(MyStudyActivity.class);
        } else if (id == R.id.btn_my_lectures) {
            gotoActivity(MyLectureActivity.class);
        } else if (id == R.id.btn_my_messages) {
            MyMsgActivity.start(getActivity());
        } else if (id == R.id.btn_my_collections) {
            gotoActivity(MyCollectionActivity.class);
        } else if (id == R.id.btn_my_notes) {
            gotoActivity(MyCourseNoteListActivity.class);
        } else if (id == R.id.btn_my_setting) {
            gotoActivity(MySettingActivity.class);
        } else if (id == R.id.btn_my_conins) {
            gotoActivity(MyCoinsActivity.class);
        } else if (id == R.id.btn_my_coupon) {
            gotoActivity(MyCouponListActivity.class);
        } else if (id == R.id.btn_my_order) {
            gotoActivity(MyOrderListActivity.class);
        } else if (id == R.id.btn_setting) {
            gotoActivity(MessageSettingActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The body is built by concatenation; for a user id of 42 it reads {"XueYuanId":"42"}.
        if (AppUtil.isLoggedIn() && !isInitData) {
            String json="{\"XueYuanId\":\"" + AppUtil.getUserId() + "\"}";
            mPresenter.updateInfo( false, json);
        }
        // The login button and the message area are mirror images: exactly one is visible,
        // depending on login state.
        if (loginButton != null) loginButton.setVisibility(AppUtil.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (messageLayout != null) messageLayout.setVisibility(AppUtil.isLoggedIn() ? View.VISIBLE : View.GONE);
        String imgPath = AppUtil.getHeadPortraitPath();
        Logger.d("imgPath====================" + imgPath);
        Logger.d("imgPath====================" + headPortraitPath);

        // Nick and mood come from the stored user each time, so values saved by showUserInfo show
        // up here.
        if(AppUtil.isLoggedIn()) {
            UserBean userBean = AppUtil.getCurrentUser();
            nickText.setText(AppUtils.toStringSafe(userBean.getNick()));
            moodText.setText(AppUtils.toStringSafe(userBean.getMood()));
        }

        // Reloads when both paths are set and differ. It does nothing when they match, or when
        // headPortraitPath is still null and a stored path exists.
        if (headPortraitPath != null && imgPath != null && !headPortraitPath.equals(imgPath)) {
            headPortraitPath = imgPath;
            Logger.d("imgPath====================" + headPortraitPath);
            loadHeaderImage(headPortraitPath);

        } else if (imgPath == null) {
            // With no stored path, loadHeaderImage is called with null so the header image is
            // still refreshed.
            loadHeaderImage(imgPath);
        }
    }
}
