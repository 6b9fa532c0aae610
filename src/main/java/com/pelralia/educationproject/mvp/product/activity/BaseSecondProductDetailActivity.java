/*
 * Shows a course detail page and runs one of three players for the chosen course, picked by its
 * course type. setupHeaderImage reads the course from the intent extras: type 2 plays an on-demand
 * video in videoView, and type 1 logs in through PolyvLoginManager, checks the live status and
 * then builds a live player. A non-live login path instead checks the playback type and builds a
 * playback player. Watching an on-demand video reports study history and progress on a one-minute
 * tick, on pause and on completion. ProductTypeChangeEvent messages on RxBus switch the current
 * course, and finish() tears every player down.
 */
package com.pelralia.educationproject.mvp.product.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.ddt.polyvcloudlib.watch.linkMic.widget.LinkMicView;
import com.ddt.polyvcloudlib.watch.player.live.PolyvCloudClassVideoItem;
import com.ddt.polyvcloudlib.watch.player.live.widget.PolyvTeacherInfoLayout;
import com.ddt.polyvcloudlib.watch.player.playback.PolyvPlaybackVideoItem;
import com.ddt.videosdk.CustomPolyvVideoView;
import com.ddt.videosdk.listener.VideoViewSpeedListener;
import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.businesssdk.model.video.PolyvPlaybackVideoParams;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.chat.PolyvConnectStatusListener;
import com.easefun.polyv.cloudclass.chat.PolyvNewMessageListener;
import com.easefun.polyv.cloudclass.chat.PolyvNewMessageListener2;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.model.PolyvSocketMessageVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;
import com.easefun.polyv.cloudclass.video.PolyvCloudClassVideoView;
import com.easefun.polyv.commonui.base.PolyvBaseActivity;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.commonui.utils.e_2;
import com.easefun.polyv.commonui.widget.PolyvTouchContainerView;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.foundationsdk.rx.PolyvRxBus;
import com.easefun.polyv.foundationsdk.utils.PolyvScreenUtils;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ScreenUtils;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.pelralia.educationproject.bean.CourseDbBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductDetailCourseListBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.content.presenter.StudyRecordPresenter;
import com.pelralia.educationproject.mvp.product.event.ChatEvent;
import com.pelralia.educationproject.mvp.product.event.ProductTypeChangeEvent;
import com.pelralia.educationproject.mvp.product.fragment.ChatRoomFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * 课程详情基类：按课程类型切换录播、直播与回放播放器
 */
public abstract class BaseSecondProductDetailActivity<P extends StudyRecordPresenter> extends BaseProductDetailActivity<P> {
    /**
     * Read from the "categoryId" intent extra in onCreate; not used elsewhere in this class.
     */
    protected String categoryId;

    /**
     * The course currently shown. It is replaced when a type-1 ProductTypeChangeEvent arrives, so
     * every report and player call reads whichever course is current at that moment.
     */
    protected ProductDetailCoursesBean coursesBean;

    /**
     * Starts at -1 and is overwritten in onCreate from the "productType" extra, which defaults to
     * 1 when absent.
     */
    protected int productType2 = -1;

    /**
     * Course list passed in the "datas" extra as a serialized ArrayList.
     */
    protected List<ProductDetailCourseListBean> courseList;

    /**
     * On-demand player. It is shown only for course type 2, and its watch time and duration feed
     * every study report.
     */
    protected CustomPolyvVideoView videoView;
    private ImageView coverImage;

    /**
     * Shared chat manager singleton. It is logged in by loadShareImage, queried by the live
     * callback, and destroyed in subscribeProductDetailEvent.
     */
    private PolyvChatManager chatManager = PolyvChatManager.getInstance();

    protected FrameLayout cloudClassContent;
    protected PolyvTouchContainerView videoPptContainer;

    private PolyvCloudClassVideoItem cloudClassItem;
    /**
     * Live player helper. It stays null until initLiveView runs, so every lifecycle forward checks
     * it for null first.
     */
    private com.ddt.polyvcloudlib.watch.player.live.CloudClassVideoHelper livePlayer;
    /**
     * Playback player helper, created only by setupPlaybackPlayer.
     */
    private com.ddt.polyvcloudlib.watch.player.playback.PlaybackVideoHelper playbackPlayer;

    /**
     * Holds either the live-status request or the playback-type request, whichever ran last.
     * Dismissing the loading dialog disposes it.
     */
    private Disposable statusDisposable;
    /**
     * Holds the login-token request started by loginChat.
     */
    private Disposable liveDisposable;

    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * Static, so a value set by one instance in onCreate carries over to later instances in the
     * same process until the process ends.
     */
    private static int launchState = STATE_NONE;

    private SystemRotationObserver rotationObserver;
    private OrientationEventListener orientationListener;

    /**
     * Count of one-minute ticks since startTickTimer last reset it. Reports only begin once it
     * passes 2.
     */
    private int watchTickCount = 0;
    /**
     * What identifies the repeating tick message, so it can be checked for and removed before
     * being rescheduled.
     */
    private static final int MSG_TICK = 0x101;
    private boolean initialized;
    private PolyvTeacherInfoLayout teacherInfoLayout;
    private ViewStub loadingStub;

    private ViewGroup contentContainer;

    private ProgressDialog loadingDialog2;

    /**
     * Bound to the main looper, so ticks run on the UI thread and can read videoView directly.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Tick count example: startTickTimer sets 0, and the messages at about 60 s, 120 s and
            // 180 s raise it to 1, 2 and 3. Reporting therefore starts at the third minute and
            // then repeats every minute while the video plays.
            watchTickCount += 1;
            Logger.d("handleMessage=====" + watchTickCount);
            if (watchTickCount > 2) {
                if (videoView.isPlay()) {
                    onLikeClick();
                    notifyFavoriteStatus();
                }
            }
            // Removes any pending tick first, so at most one tick is ever queued even if
            // startTickTimer was also called.
            if (tickHandler.hasMessages(MSG_TICK)) {
                tickHandler.removeMessages(MSG_TICK);
            }
            // Re-posts itself, which makes the timer repeat every 60 000 ms until stopTickTimer
            // removes it.
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000 * 60);
        }
    };

    private LinkMicView linkMicView;

    @Override
    protected void initView() {

        // Looked up before super.initView so the field is set before any base-class setup that
        // runs there.
        videoPptContainer = findViewById(R.id.video_ppt_container);

        coverImage = findViewById(R.id.iv_icon);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // Sets the cover height to the screen width divided by 2.142857. For example, a 1080 px
        // wide screen gives 1080 / 2.142857 ≈ 504 px.
        params.height = (int) (AppUtils.getScreenWidth(mContext) / 2.142857f);
        coverImage.setLayoutParams(params);

        super.initView();

        // A lecture product uses its banner image as the cover, and any other product uses its
        // main image.
        if (productDetail != null) {
            String url;
            if (productDetail.getIsLecture() == 1) {
                url = productDetail.getBannerUrlPath();
            } else {
                url = productDetail.getImgFullPath();
            }
            ImageLoader.loadImage(mContext, coverImage, url);
        }

    }

    @Override
    public void setupHeaderImage() {
        // Sizes the player area with a height-to-width ratio of 0.5625, so 1080 px wide gives
        // 607.5 px high.
        PolyvScreenUtils.generateHeightByRatio(this, 0.5625F);
        videoView = findViewById(R.id.customPolyvVideoView);
        videoView.setVisibility(View.GONE);
        // The video view starts hidden and is made visible only when the course type calls for it
        // below.
        videoView.initSettings(false, false);
        videoView.setOtherViews(findViewById(R.id.rl_content), findViewById(R.id.ll_fragments));
        // When the video reaches its end, a history entry and a progress entry are sent for the
        // watched time.
        videoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                onLikeClick();
                notifyFavoriteStatus();
            }
        });

        videoView.setVideoViewSpeedListener(new VideoViewSpeedListener() {
            @Override
            public void onVideoViewSpeedListener(int netSpeed) {

            }

        });
        // The live/playback container also starts hidden. Exactly one of the video view, this
        // container or the cover is turned on below.
        cloudClassContent = findViewById(R.id.fl_cloud_class_content);
        cloudClassContent.setVisibility(View.GONE);
        if (coursesBean != null) {
            if (coursesBean.getCourseType() == 2) {
                videoView.setVisibility(View.VISIBLE);
            } else if (coursesBean.getCourseType() == 1) {
                cloudClassContent.setVisibility(View.VISIBLE);
                // Type 1 starts the live flow: login check, then live status, then initLiveMode.
                // The loading dialog shows until the status answer arrives.
                loginChat(true, coursesBean.getChannelId(), null);
            } else {
                coverImage.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Tears down chat, players and requests before the base finish, so nothing keeps playing or
     * calling back after the page closes.
     */
    @Override
    public void finish() {
        subscribeProductDetailEvent();
        super.finish();
    }

    /**
     * Teardown shared by finish(). Each step is guarded by a null check because a given session
     * creates only some of these objects.
     */
    public void subscribeProductDetailEvent() {
        // A failure in destroying the chat manager is only logged, so the rest of the teardown
        // still runs.
        if (chatManager != null) {
            try {
                chatManager.destroy();
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
        if (livePlayer != null) {
            livePlayer.d();
        }

        if (playbackPlayer != null) {
            playbackPlayer.d();
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (teacherInfoLayout != null) {
            teacherInfoLayout.destroy();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        // Disposes both pending network requests, so their callbacks will not touch views or the
        // dialog after teardown.
        if (liveDisposable != null) {
            liveDisposable.dispose();
        }
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        e_2.a();
    }

    /**
     * Activity results are forwarded to the live player only when one was built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (livePlayer != null) {
            livePlayer.a(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results are handed to the live player in the same way, and only if it exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (livePlayer != null) {
            livePlayer.a(requestCode, permissions, grantResults);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press in landscape is consumed and passed to whichever players exist, instead of
        // leaving the page. In portrait the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && PolyvScreenUtils.isLandscape(this)) {
            if (livePlayer != null) {
                livePlayer.c();
            }
            if (playbackPlayer != null) {
                playbackPlayer.c();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only the live player gets configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("newConfig.orientation===========" + newConfig.orientation);
        Logger.d("newConfig.orientation===========" + videoPptContainer.getVisibility());
        if (livePlayer != null) {
            livePlayer.a(newConfig);
            // The PPT/video container can be dragged only in landscape.
            videoPptContainer.setContainerMove(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Becomes true only when the launcher activity's class extends PolyvBaseActivity. A null
        // launcher name or a failed class lookup leaves it false.
        boolean appLaunched = false;

        try {
            if (getLauncherActivityName() != null) {
                appLaunched = PolyvBaseActivity.class.isAssignableFrom(Class.forName(getLauncherActivityName()));
            }
        } catch (Exception e) {
            Logger.d("===" + e.toString());
        }

        // 入口页继承 PolyvBaseActivity 且本页不是单独运行的入口页时，首次进入会重启应用
        if (!appLaunched || getClass().getName().equals(getLauncherActivityName()) && getTaskActivityCount() < 2) {
            // Reached when the launcher does not extend PolyvBaseActivity, or when this class is
            // itself the launcher and its task holds fewer than two activities. Since && binds
            // tighter than ||, the second part is one condition.
            launchState = STATE_ACTIVE;
        }

        // Restart path: when onShareClick relaunches the app, the base onCreate is still called,
        // because Android requires super.onCreate even for an activity that finishes at once. All
        // other setup is skipped.
        if (launchState == STATE_NONE && onShareClick()) {
            super.onCreate(savedInstanceState);
            return;
        }
        // The extras are read before the base onCreate runs, so coursesBean and productDetail are
        // already set when header and view setup read them.
        productType2 = getIntent().getIntExtra("productType", 1);
        categoryId = getIntent().getStringExtra("categoryId");
        coursesBean = (ProductDetailCoursesBean) getIntent().getSerializableExtra("coursesBean");
        productDetail = (ProductDetailBean)getIntent().getSerializableExtra("productDetailBean");
        courseList = (ArrayList<ProductDetailCourseListBean>) getIntent().getSerializableExtra("datas");

        super.onCreate(savedInstanceState);
        // The current course is re-posted after a short delay, once the page exists.
        postTypeChangeDelayed();
        // Subscribes to course-switch events after creation. addDisposable ties the subscription
        // to the base class's disposal.
        showRegionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Resumes both players and restarts the tick timer, which resets the tick count to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (livePlayer != null) {
            livePlayer.k();
        }
        if (videoView != null) {
            videoView.onResume();
        }
        startTickTimer();

    }

    /**
     * Pause order matters: first the tick timer stops, then the watched time is reported while
     * videoView still holds it, and only then is the video paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTickTimer();
        if (videoView != null) {
            onLikeClick();
            notifyFavoriteStatus();
            videoView.onPause();
        }
        if (livePlayer != null) {
            livePlayer.h();
            return;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onStop();
        }
    }

    @Override
    public boolean isFirstProduct() {
        return false;
    }

    /**
     * Watches the system auto-rotate setting and turns the orientation listener on or off to
     * match.
     */
    private class SystemRotationObserver extends ContentObserver {
        ContentResolver resolver;

        public SystemRotationObserver(Handler handler) {
            super(handler);
            resolver = getContentResolver();
        }

        /**
         * The false flag means only changes to the ACCELEROMETER_ROTATION setting itself are
         * delivered, not changes to its descendant URIs.
         */
        public void register() {
            resolver.registerContentObserver(Settings.System
                    .getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregister() {
            resolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A setting value of 1 means auto-rotate is on. If the value is missing, the default 0
            // is treated as off.
            boolean autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            if (autoRotate) {
                if (orientationListener != null) {
                    orientationListener.enable();
                }
            } else {
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            }
        }
    }

    /**
     * Sends one study-history entry for the current watch time.
     */
    private void onLikeClick() {
        requestServiceUrl(0);
    }

    /**
     * Builds a study-history JSON and sends it through the presenter. It does nothing when the
     * course or product detail is missing, or when the course is not type 2. A state of -1 forces
     * StudySecond to 0.
     */
    private void requestServiceUrl(int state) {
        if (coursesBean == null || productDetail == null) {
            return;
        }
        if (coursesBean.getCourseType() != 2) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", coursesBean.getCourseId());
        map.put("ProductId", productDetail.getProductId());
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("CatalogCourseId", coursesBean.getCatalogCourseId());
        // The watch time comes from the video view. This is read even in the -1 case, where it is
        // only logged.
        int duration = videoView.getWatchTimeDuration();
        Logger.d("addProductHistory watchTimeDuration====" + duration);
        // With -1, an entry is logged at the moment a course switch starts, before any time has
        // been watched.
        if (state == -1) {
            duration = 0;
        }
        map.put("StudySecond", duration);
        // Stamps the entry with the device's local time in yyyy-MM-dd HH:mm:ss format.
        map.put("CreateDate", AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        String json = new Gson().toJson(map);
        Logger.d("addProductHistory json=====" + json);
        mPresenter.addStudyHistory(false, json);
    }

    /**
     * Saves the local resume position, then sends a progress JSON with a completion percentage. It
     * runs only for type-2 courses that have product detail.
     */
    private void notifyFavoriteStatus() {
        if (coursesBean == null || productDetail == null) {
            return;
        }
        if (coursesBean.getCourseType() != 2) {
            return;
        }

        // The local record is written first, so it is saved even if the network report that
        // follows fails.
        saveCourseRecord();

        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", coursesBean.getCourseId());
        map.put("ProductId",productDetail.getProductId());
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("CatalogCourseId", coursesBean.getCatalogCourseId());
        int seconds = videoView.getWatchTimeDuration();
        Logger.d("addProductProgress watchTimeDuration====" + videoView.getWatchTimeDuration());
        int duration = videoView.getDuration();
        Logger.d("addProductProgress duration====" + duration);
        // A non-positive duration is replaced with 1 to avoid dividing by zero. The cap below then
        // holds any result to 100.
        duration = duration > 0 ? duration : 1;
        // Percentage example: 300 s watched of a 1200 s video gives 300 * 1.0 / 1200 * 100 = 25.
        // 1500 s watched of 1200 s gives 125, which is capped to 100.
        int status = (int) (seconds * 1.0f / duration * 100);
        status = status > 100 ? 100 : status;

        map.put("StatusId", status);
        map.put("StudySecond", seconds);

        String json = new Gson().toJson(map);
        Logger.d("addProductProgress json=====" + json);
        mPresenter.addStudyProgress(false, json);
        // At 80 percent or more, an event of type 0 is posted with this course. This class's own
        // subscriber ignores type 0.
        if (status >= 80) {
            RxBus.getInstance().post(new ProductTypeChangeEvent(coursesBean, 0));
        }


    }

    /**
     * 订阅课程切换事件
     */
    private void showRegionDialog() {
        // Handles only type-1 events that carry a non-null course.
        addDisposable(RxBus.getInstance().subscribe(ProductTypeChangeEvent.class, new Consumer<ProductTypeChangeEvent>() {
            @Override
            public void accept(ProductTypeChangeEvent event) throws Exception {
                Logger.d("ProductTypeChangeEvent===getType=" + event.getType());
                if (event.getType() != 1)
                {
                    return;
                }
                ProductDetailCoursesBean coursesBean1 = event.getCoursesBean();
                if (coursesBean1 == null) {
                    return;
                }
                // When the incoming course has a different id, progress and history are flushed
                // first. This has to happen before the assignment below, because both reports read
                // coursesBean and videoView for the outgoing course.
                if (coursesBean != null) {
                    String cId = coursesBean.getCourseId();
                    String nId = coursesBean1.getCourseId();

                    // A course with a null id on either side, or with the same id, switches
                    // without flushing.
                    if (cId != null && nId != null && !cId.equals(nId)) {
                        notifyFavoriteStatus();
                        onLikeClick();
                    }
                }
                coursesBean = coursesBean1;
                Logger.d("setCourseType=" + coursesBean.getCourseType());
                // Only a type-2 course starts on-demand playback here. Other types just replace
                // coursesBean.
                if (coursesBean.getCourseType() == 2) {// 切换为录播课程
                    playVideo(coursesBean.getCourseId(), coursesBean.getPlayId());
                    // Logs a 0-second history entry for the new course right after playback
                    // starts.
                    requestServiceUrl(-1);
                }
            }
        }));
    }

    /**
     * Finds the package's MAIN/LAUNCHER activity and returns the first match's class name, or null
     * when the query returns nothing or no match.
     */
    private String getLauncherActivityName() {
        String currentActivityName = null;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName());
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (null != resolveInfos) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                currentActivityName = resolveInfo.activityInfo.name;
                break;
            }
        }
        return currentActivityName;
    }

    /**
     * Relaunches the launcher activity as the root of a fresh task and finishes this page. It
     * returns false, having started nothing, if the launcher name is null or the class cannot be
     * loaded.
     */
    public boolean onShareClick() {
        boolean result = false;
        try {
            Intent intent = new Intent(this, Class.forName(getLauncherActivityName()));
            // CLEAR_TASK together with NEW_TASK removes every activity in the existing task before
            // the launcher starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            result = true;
        } catch (Exception e) {
            Logger.d("restartApp======" + e.toString());
        }
        return result;
    }


    /**
     * Only logs the flag and changes no views.
     */
    protected void showImageLogo(boolean isPlaying) {
        Logger.d("showImageLogo=====" + isPlaying);
    }

    /**
     * The current user's display name. It is sent as the third argument of the chat login and to
     * the players' a(String).
     */
    private String getUserToken() {
        return AppUtil.getDisplayName();
    }

    /**
     * Returns the activity count of the first task from getRunningTasks(1). It returns -1 when the
     * service is missing, the list is empty, or the call throws.
     */
    private int getTaskActivityCount() {
        int result = -1;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return result;
        }
        try {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (null != taskList) {
                for (ActivityManager.RunningTaskInfo info : taskList) {
                    result = info.numActivities;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.d("getTaskActivityCount======" + e.toString());
        }
        return result;
    }

    /**
     * Shows the loading dialog, then validates the login token for the channel, or for the vid
     * when one is given. On success it continues to the live flow or the playback flow, depending
     * on isLive.
     */
    protected void loginChat(final boolean isLive, String channel, final String vid) {
        Logger.d("isLive=================" + isLive);
        Logger.d("channel=================" + channel);
        Logger.d("vid=================" + vid);
        showLoadingDialog();
        // The disposable is kept so the dialog's dismiss listener and the teardown can cancel this
        // request.
        liveDisposable = PolyvLoginManager.checkLoginToken("YOUR_POLYV_USER_ID", "YOUR_POLYV_APP_SECRET", "YOUR_POLYV_APP_ID", channel, vid,
                new PolyvrResponseCallback<PolyvChatDomain>() {
                    @Override
                    public void onSuccess(PolyvChatDomain chatDomain) {
                        // The non-live path configures the same three SDK clients and then asks
                        // for the playback type of vid. The dialog stays up until that answer
                        // arrives.
                        if (!isLive) {
                            PolyvLinkMicClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                            PolyvLiveSDKClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                            PolyvVodSDKClient.getInstance().initConfig("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                            checkPlaybackType("YOUR_POLYV_USER_ID", vid);
                            return;
                        }
                        PolyvLinkMicClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                        PolyvLiveSDKClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                        PolyvVodSDKClient.getInstance().initConfig("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                        // The dialog is left showing here: dismissing it would dispose
                        // statusDisposable and cancel the status request that has just started.
                        checkLiveStatus();

                        // 设置聊天室域名
                        PolyvChatDomainManager.getInstance().setChatDomain(chatDomain);

                    }

                    // Network errors go to handleError, which dismisses the dialog.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleError(e);

                    }

                    // A server-side failure dismisses the dialog and shows the server's message.
                    @Override
                    public void onFailure(PolyvResponseBean<PolyvChatDomain> responseBean) {
                        super.onFailure(responseBean);
                        loadingDialog2.dismiss();
                        showToast(responseBean.getMessage());
                    }
                });
    }

    /**
     * Builds the live view in dependency order. The view switch and touch container come first,
     * and the player is built before startLive, which calls livePlayer.
     */
    private void initLiveMode(boolean isAlone) {
        switchPlayerVisibility(false);
        subscribeProductBuyEvent();
        initTouchContainer(true);
        showShareDialog();

        // A null PPT item is passed when the status says the stream is "alone", so only the video
        // is shown.
        initLiveView(isAlone);

        startLive();
    }

    /**
     * Sets up the chat connection for the channel: listeners are registered first and then the
     * login is made, so no early status change or message is missed.
     */
    private void loadShareImage(String channel) {
        e_2.a();
        chatManager.setAccountId("YOUR_POLYV_USER_ID");
        // Each connection status change, with its error if any, is wrapped in a
        // ChatRoomFragment.StatusEvent and passed on.
        chatManager.addConnectStatusListener(new PolyvConnectStatusListener() {
            @Override
            public void onConnectStatusChange(int connectStatus, @Nullable Throwable throwable) {
                Logger.d("status====" + connectStatus + ",Throwable====" + (throwable == null ? "null" : throwable.toString()));
                e_2.b().a(new ChatRoomFragment.StatusEvent(connectStatus, throwable));
            }
        });



        // Non-empty messages are reposted on PolyvRxBus as ChatEvent, together with the chat
        // manager's user id. Null or empty messages are dropped.
        chatManager.addNewMessageListener(new PolyvNewMessageListener2() {
            @Override
            public void onNewMessage(String s, String s1, String s2) {
                Logger.d("message==onNewMessage===" + s);
                if (s == null || s.length() <= 0) {
                    return;
                }
                PolyvRxBus.get().post(new ChatEvent(s, s1, s2, chatManager.userId));
            }

            @Override
            public void onDestroy() {

            }
        });

        //监听事件
        chatManager.addNewMessageListener(new PolyvNewMessageListener() {

            @Override
            public void onNewMessage(String message, String event) {
                // Slice events go straight to the live player when one exists and its p() returns
                // true. Every other event is reposted as a PolyvSocketMessageVO.
                if (("onSliceControl".equals(event) || "onSliceID".equals(event)) && livePlayer != null && livePlayer.p()) {
                    livePlayer.a(message, event);
                } else {
                    PolyvSocketMessageVO socketMessageVO = new PolyvSocketMessageVO(message, event);
                    PolyvRxBus.get().post(socketMessageVO);
                }
            }

            @Override
            public void onDestroy() {

            }
        });


        chatManager.userType = "student";
        chatManager.userType = "viewer";
        // Logs in with the app user id, the channel and the display name from getUserToken.
        String userId = AppUtil.getUserId();
        chatManager.login(userId, channel, getUserToken());
    }

    /**
     * Subscribes to ChatEvent on the app's RxBus. Only type-1 events are passed to the live player
     * as text, so the type-5 events posted by the danmu listener are not handled here.
     */
    private void showShareDialog() {
        addDisposable(RxBus.getInstance().subscribe(ChatEvent.class, new Consumer<ChatEvent>() {
            @Override
            public void accept(ChatEvent chatEvent) throws Exception {
                Logger.d("sendDanMuData====" + chatEvent.getContent());
                Logger.d("sendDanMuData====" + chatEvent.getContent());
                if (chatEvent.getType() == 1) {

                    if (livePlayer != null) {
                        livePlayer.a((CharSequence) chatEvent.getContent());
                    }
                }
            }
        }));
    }

    /**
     * Creates the live video item and helper, attaches them to the containers, starts chat, and
     * installs the callback the helper queries.
     */
    private void initLiveView(boolean isAlone) {
        cloudClassItem = new PolyvCloudClassVideoItem(this);
        // Danmu text typed into the player is posted as a type-5 ChatEvent.
        cloudClassItem.setOnSendDanmuListener(new com.ddt.polyvcloudlib.watch.player.live.widget.danmu.OnSendDanmuListener() {
            @Override
            public void onSendDanmu(String s) {
                RxBus.getInstance().post(new ChatEvent(5, s));
            }
        });
        // The PPT item is created only for a non-alone stream. The helper gets the shared chat
        // manager and this course's channel id.
        livePlayer = new com.ddt.polyvcloudlib.watch.player.live.CloudClassVideoHelper(cloudClassItem,
                isAlone ? null : new PolyvPPTItem<>(this), chatManager, coursesBean.getChannelId());
        livePlayer.a(cloudClassContent);
        livePlayer.c(isAlone);
        livePlayer.a(videoPptContainer);
        livePlayer.a(getUserToken());

        // Chat login runs after the helper is built, so slice events arriving from chat find
        // livePlayer non-null.
        loadShareImage(coursesBean.getChannelId());

        // Callback for the helper: link-mic and chat are reported as unsupported, and no switch or
        // danmu container is given.
        livePlayer.a(new com.ddt.polyvcloudlib.watch.WatchCallback() {
            @Override
            public void sendDanmu(CharSequence s) {
                if(livePlayer!=null)
                livePlayer.a(s);
            }

            @Override
            public boolean isSupportLinkMic() {
                return false;
            }

            @Override
            public void onPlayStatusChange(boolean isPlay) {

            }

            @Override
            public boolean isSupportChat() {
                return false;
            }

            @Override
            public void onModeChange(boolean mode) {

            }

            @Override
            public void changeColor(int resId) {

            }

            @Override
            public void onOrientationChange(int orientation) {

            }

            @Override
            public ViewGroup getSwitchViewContainer() {
                return null;
            }

            @Override
            public ViewGroup getDanmuContainer() {
                return null;
            }

            // Takes the channel session id from whichever video view type the helper exposes. It
            // returns null when the view is neither type or has no model yet.
            @Override
            public String getSessionId() {
                if (getVideoView() instanceof PolyvCloudClassVideoView && getVideoView().getModleVO() != null) {
                    return ((PolyvCloudClassVideoView) getVideoView()).getModleVO().getChannelSessionId();
                }

                if (getVideoView() instanceof PolyvPlaybackVideoView && getVideoView().getModleVO() != null) {
                    return ((PolyvPlaybackVideoView) getVideoView()).getModleVO().getChannelSessionId();
                }
                return null;
            }

            @Override
            public PolyvChatManager getChatManager() {
                return chatManager;
            }

            // Returns whatever livePlayer.e() gives, or null before the helper exists.
            @Override
            public PolyvCommonVideoView getVideoView() {
                if (livePlayer != null) {
                    return livePlayer.e();
                }
                return null;
            }
        });
    }


    /**
     * Positions the small PPT/video container once the first layout pass is done. When isAlone is
     * true it sits at the left edge, otherwise at the right edge.
     */
    private void initTouchContainer(final boolean isAlone) {
        videoPptContainer = findViewById(R.id.video_ppt_container);
        // The drag origin is the screen width minus 144 dp. For example, 1080 px at density 3
        // gives 1080 - 432 = 648 px.
        videoPptContainer.setOriginLeft(ScreenUtils.getScreenWidth() - PolyvScreenUtils.dip2px(mContext, 16 * 9));
        // Measured sizes are valid only after layout, so the margins are applied in a
        // global-layout callback instead of right away.
        videoPptContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams layoutParams = getMarginParams(videoPptContainer);
                // Parents other than RelativeLayout, LinearLayout or FrameLayout yield null, and
                // then nothing is positioned and the listener stays registered.
                if (layoutParams == null) {
                    return;
                }
                // Not alone: the left margin is the parent width minus the container width, which
                // puts it flush right. For example, 1080 - 432 = 648.
                layoutParams.leftMargin = isAlone ? 0 : ((View) videoPptContainer.getParent()).getMeasuredWidth() - videoPptContainer.getMeasuredWidth();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoPptContainer.setContainerMove(true);
                } else {
                    // In portrait the container is placed just below the player area and cannot be
                    // dragged. In landscape it keeps its top margin and can be dragged.
                    layoutParams.topMargin = cloudClassContent.getBottom();
                    videoPptContainer.setContainerMove(false);
                }
                videoPptContainer.setOriginTop(layoutParams.topMargin);
                videoPptContainer.setLayoutParams(layoutParams);
                // The listener removes itself so later layout passes do not reset a position the
                // user dragged. removeOnGlobalLayoutListener exists only from API 16 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoPptContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoPptContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Returns the view's layout params cast to the parent's params type, so the margins can be
     * set. It returns null for any other parent type.
     */
    private ViewGroup.MarginLayoutParams getMarginParams(View view) {
        if (view.getParent() instanceof RelativeLayout) {
            return (RelativeLayout.LayoutParams) view.getLayoutParams();
        } else if (view.getParent() instanceof LinearLayout) {
            return (LinearLayout.LayoutParams) view.getLayoutParams();
        } else if (view.getParent() instanceof FrameLayout) {
            return (FrameLayout.LayoutParams) view.getLayoutParams();
        }
        return null;
    }

    /**
     * Switches between the on-demand view and the live/playback area. The cover is always hidden,
     * and the player being hidden is paused.
     */
    private void switchPlayerVisibility(boolean showVideo) {
        coverImage.setVisibility(View.GONE);
        videoView.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        cloudClassContent.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        videoPptContainer.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        // Showing on-demand video calls h() on any existing live or playback player.
        if (showVideo) {
            if (livePlayer != null) {
                livePlayer.h();
            }
            if (playbackPlayer != null) {
                playbackPlayer.h();
            }
        } else {
            // Hiding on-demand video pauses and stops it, so it does not play behind the live or
            // playback view.
            videoView.onPause();
            videoView.onStop();
        }
    }

    /**
     * Empty hook, called by each of the three player setups.
     */
    public void subscribeProductBuyEvent() {

    }


    /**
     * Asks for the channel's live status and starts live mode from the answer. The request is
     * stored so dismissing the dialog can cancel it.
     */
    private void checkLiveStatus() {
        statusDisposable = PolyvResponseExcutor.excuteUndefinData(PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(coursesBean.getChannelId()), new PolyvrResponseCallback<PolyvLiveStatusVO>() {
            @Override
            public void onSuccess(PolyvLiveStatusVO polyvLiveStatusVO) {
                String status = polyvLiveStatusVO.getData();
                String[] strings = status.split(",");
                // The second comma-separated field of the status string decides "alone" mode. That
                // field must be present.
                boolean isLiveStillExits = "alone".equals(strings[1]);
                Logger.d("isAlone=================" + isLiveStillExits);
                // Live mode is built before the dialog is dismissed, and the dismiss then disposes
                // this request, which has already completed.
                initLiveMode(isLiveStillExits);
                loadingDialog2.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> responseBean) {
                super.onFailure(responseBean);
                showToast(responseBean.getMessage());
                loadingDialog2.dismiss();
            }
        });

    }

    /**
     * Shared error handler. It always logs the error and dismisses the dialog, which also disposes
     * both pending requests.
     */
    public void handleError(Throwable e) {
        PolyvCommonLog.exception(e);
        loadingDialog2.dismiss();
        // For an HTTP error, the response error body is only logged and no toast is shown. Any
        // other error shows its message as a toast.
        if (e instanceof HttpException) {
            try {
                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                String errorStatus =  responseBody.string();
                Logger.d("errorStatus=====" + errorStatus);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            showToast(e.getMessage());
        }
    }

    /**
     * Starts the live stream only when a course with a non-null channel id exists. It needs
     * livePlayer, so initLiveView must run first.
     */
    private void startLive() {
        Logger.d("getChannelId=====" + (coursesBean == null));
        if (coursesBean != null && coursesBean.getChannelId() != null) {
            Logger.d("getChannelId=====" + coursesBean.getChannelId());
            String userId = AppUtil.getUserId();
            String nickname = AppUtils.toStringSafe(AppUtil.getCurrentUser().getName());
            PolyvCloudClassVideoParams videoParams = new PolyvCloudClassVideoParams(coursesBean.getChannelId(),
                    "YOUR_POLYV_USER_ID", userId);
            // The player options turn on the waiting ad and the marquee and pass the user's
            // nickname as params2.
            videoParams.buildOptions("wait_ad", true)
                    .buildOptions("marquee", true)
                    .buildOptions("params2", nickname);
            livePlayer.a(videoParams);

        }
    }


    /**
     * Resets the count and schedules the first tick one minute out, replacing any tick already
     * pending.
     */
    private void startTickTimer() {
        watchTickCount = 0;
        if (tickHandler.hasMessages(MSG_TICK)) {
            tickHandler.removeMessages(MSG_TICK);
        }
        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000 * 60);
    }

    /**
     * The count is reset only when a tick was pending. Otherwise it keeps its last value until the
     * next startTickTimer.
     */
    private void stopTickTimer() {
        if (tickHandler.hasMessages(MSG_TICK)) {
            watchTickCount = 0;
            tickHandler.removeMessages(MSG_TICK);
        }
    }

    /**
     * Saves the resume point for this product and course in the local database. It skips the save
     * when there is no course or when the watch time or video duration is 0.
     */
    private void saveCourseRecord() {
        if (coursesBean == null) {
            return;
        }
        if (videoView.getWatchTimeDuration() == 0 || videoView.getDuration() == 0) {
            return;
        }
        CourseDbBean bean = new CourseDbBean();
        bean.setCourseId(coursesBean.getCourseId());//设置课程id
        // productId comes from the base class and matches the key that playVideo later looks up.
        bean.setProductId(productId);//设置产品id
        bean.setPosition(videoView.getCurrentPosition());
        bean.setDuration(videoView.getDuration());
        bean.setUserId(AppUtil.getUserId());
        CalendarDbUtils.saveCourse(bean);
    }

    /**
     * Asks whether vid is a playback recording and then builds the playback view. An empty vid
     * returns at once and sends no request.
     */
    private void checkPlaybackType(String channel, String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        statusDisposable = PolyvLoginManager.getPlayBackType(vid, new PolyvrResponseCallback<PolyvPlayBackVO>() {
            @Override
            public void onSuccess(PolyvPlayBackVO polyvPlayBackVO) {
                // A live type of 0 is passed on as isPlayback = true.
                boolean isPlayback = polyvPlayBackVO.getLiveType() == 0;
                initPlaybackMode(isPlayback);
                loadingDialog2.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvPlayBackVO> responseBean) {
                super.onFailure(responseBean);
                loadingDialog2.dismiss();
                showToast(responseBean.getMessage());
            }
        });
    }

    /**
     * Builds the playback view. It must run setupPlaybackPlayer before initPlayback, because
     * initPlayback calls playbackPlayer.
     */
    private void initPlaybackMode(boolean isPlayback) {
        switchPlayerVisibility(false);
        cloudClassContent.setVisibility(View.VISIBLE);
        subscribeProductBuyEvent();

        setupPlaybackPlayer();

        initPlayback(isPlayback);

    }

    /**
     * Configures and starts playback using the course's video id and channel id together with the
     * current user's id and name.
     */
    private void initPlayback(boolean isPlayback) {
        playbackPlayer.d(isPlayback);

        String userId = AppUtils.toStringSafe(AppUtil.getCurrentUser().getId());
        String nickname = AppUtils.toStringSafe(AppUtil.getCurrentUser().getName());
        PolyvPlaybackVideoParams videoParams = new PolyvPlaybackVideoParams(coursesBean.getVideoId(), coursesBean.getChannelId(),
                "YOUR_POLYV_USER_ID", userId);

        // Turns on the waiting ad, marquee, PPT play and accurate seek, passes the nickname as
        // params2, and sets video_listtype to 0.
        videoParams.buildOptions("wait_ad", true)
                .buildOptions("marquee", true)
                .buildOptions("IS_PPT_PLAY", true)
                .buildOptions("params2", nickname)
                .buildOptions("enable_accurate_seek", true)
                .buildOptions("video_listtype", 0);
        playbackPlayer.a(videoParams);
    }

    /**
     * Creates the playback helper and attaches it to the same containers the live player uses. The
     * PPT container is placed flush right because false is passed for isAlone.
     */
    private void setupPlaybackPlayer() {
        initTouchContainer(false);

        PolyvPlaybackVideoItem playbackVideoItem = new PolyvPlaybackVideoItem(this);
        playbackPlayer = new com.ddt.polyvcloudlib.watch.player.playback.PlaybackVideoHelper(playbackVideoItem, null);
        playbackPlayer.a(cloudClassContent);
        playbackPlayer.c(false);
        playbackPlayer.a(videoPptContainer);
        playbackPlayer.a(getUserToken());

    }

    /**
     * Creates the dialog once and reuses it. Calling it again while it is showing does nothing.
     */
    private void showLoadingDialog() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new ProgressDialog(this);
            loadingDialog2.setMessage("正在加载直播数据中,请稍后...");
            loadingDialog2.setCanceledOnTouchOutside(false);
            // Any dismissal, whether from success, error or failure, disposes both tracked
            // requests.
            loadingDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (liveDisposable != null) {
                        liveDisposable.dispose();
                    }
                    if (statusDisposable != null) {
                        statusDisposable.dispose();
                    }

                }
            });
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }

    /**
     * Posts the starting course after 500 ms. The no-argument Handler binds to the looper of the
     * thread running onCreate, which is the main thread.
     */
    private void postTypeChangeDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(coursesBean!=null){
                    RxBus.getInstance().post(new ProductTypeChangeEvent(coursesBean));
                }
            }
        },500);
    }

    /**
     * Starts on-demand playback of videoId and pauses the other players. If a saved record exists,
     * it seeks to the saved position and then restarts the tick timer.
     */
    protected void playVideo(String courseId, String videoId) {
        switchPlayerVisibility(true);
        subscribeProductBuyEvent();
        Logger.d("playVideoId====" + videoId);
        videoView.playId(videoId, true);
        // The saved record is looked up by the same productId and course id that saveCourseRecord
        // writes.
        final CourseDbBean record = CalendarDbUtils.findCourse(productId, courseId);
        if (record != null) {
            // The seek is delayed by 1000 ms, giving playback time to start after playId.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stored position is multiplied by 1000 before seeking. For example, a
                    // stored 90 seeks to 90000.
                    int position = record.getPosition()*1000;
                    Logger.d("position====" + position);
                    videoView.seekTo(position);
                }
            }, 1000);
        }

        pausePlayers();
        startTickTimer();
    }

    /**
     * Calls h() on each player that exists, the same calls switchPlayerVisibility makes when
     * showing on-demand video.
     */
    private void pausePlayers() {
        if (livePlayer != null) {
            livePlayer.h();
        }
        if (playbackPlayer != null) {
            playbackPlayer.h();
        }
    }

    /**
     * Calls d() on each player that exists, the same calls the teardown makes.
     */
    private void releasePlayers() {
        if (livePlayer != null) {
            livePlayer.d();
        }
        if (playbackPlayer != null) {
            playbackPlayer.d();
        }
    }

}
