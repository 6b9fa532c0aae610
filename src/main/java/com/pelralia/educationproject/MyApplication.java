/*
 * Application subclass that sets up logging and the xutils framework on every start and, after the
 * first run, crash reporting, Polyv video, Umeng share settings and push. It also keeps a list of
 * live activities so callers can finish them in bulk. onCreate stores the singleton, then calls
 * init only when AppUtil reports this is not the first use, and the initialized flag makes init
 * run at most once per process. Push callbacks pass the device token and incoming-message signals
 * to the rest of the app as ProductEvent posts on RxBus, and notification taps open MyMsgActivity.
 */
package com.pelralia.educationproject;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.ddt.polyvcloudlib.PolyvCloudInitializer;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgActivity;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.DebugHelper;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import common.log.core.Logger;

/**
 * 应用Application
 */

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until onCreate has run.
     */
    private static MyApplication instance;
    /**
     * Kept in addActivity call order, bottom to top; the finish methods walk it from the end, so
     * the last activity added counts as the top of the stack.
     */
    private List<Activity> activities = new ArrayList<>();
    //友盟的deviceToken
    public static String deviceToken;
    //是否已经初始化
    private boolean initialized = false;

    static {
        // every SmartRefreshLayout gets the same plain pull-down header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            TextView header = new TextView(context);
            header.setText("下拉刷新");
            header.setTextColor(context.getResources().getColor(R.color.gray_99));
            header.setGravity(Gravity.CENTER);
            // Converts 50 dp to pixels: at density 3.0 the header is at least 150 px tall.
            header.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            return new RefreshHeaderWrapper(header);
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * Polyv云初始化
     */
    private void initPolyvCloud() {
        PolyvCloudInitializer.init(this);
    }

    private void initPushIfEnabled() {
        // Share platform setup, including UMConfigure.init, runs whatever the push setting is;
        // only registration depends on it.
        initShare();
        // A missing preference counts as enabled, so push is registered on a fresh install until
        // the setting is turned off.
        boolean isPushOpen = SpUtils.getDefault().getBoolean("key_push_setting", true);
        if (isPushOpen) {
            registerPush();
        }
    }

    /***
     * 友盟推送
     */
    private void registerPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stored in a static field so any screen can read it, then event 121 is posted so
                // subscribers can react to the new token.
                MyApplication.deviceToken = deviceToken;
                RxBus.getInstance().post(new ProductEvent(121, "UMBIND"));
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Intent intent = new Intent(context, MyMsgActivity.class);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // Lets the default launch behaviour run first, then opens the message list on top
                // of it.
                super.launchApp(context, uMessage);
                Intent intent = new Intent(context, MyMsgActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Posted each time a notification is built for an incoming message; the default
                // notification is then returned unchanged.
                ProductEvent productEvent = new ProductEvent(257, "UMENG_NEW_MSG");
                RxBus.getInstance().post(productEvent);
                return super.getNotification(context, uMessage);
            }
        });
    }

    private void initShare() {
        UMConfigure.init(this, "", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        final String authorities = String.format("%s.fileprovider", getPackageName());
        //设置微信AppId、appSecret
        PlatformConfig.setWeixin("", "");
        //authority为应用包名+.fileprovider
        PlatformConfig.setWXFileProvider(authorities);
        //设置qq平台的appId、appKey
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setQQFileProvider(authorities);
    }

    public void addActivity(Activity activity) {
        // Null is ignored, but duplicates are not checked, so adding the same activity twice lists
        // it twice.
        if (activity != null) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 初始化一些第三方插件
     */
    public void init() {
        // Makes a second call a no-op, so the SDKs are not configured or registered again.
        if (initialized) {
            return;
        }
        initialized = true;
        //bugly
        if (!AppUtil.isDebugMode()) {
            CrashReport.initCrashReport(getApplicationContext(), "", false);
        }
        initPolyvSdk();
        initPolyvCloud();
        initPushIfEnabled();
    }

    /**
     * Polyv sdk初始化
     */
    public void initPolyvSdk() {

        PolyvSDKClient client = PolyvSDKClient.getInstance();
        /**将下面的值设置成在POLYV申请到的帐号信息**/
        if (AppUtil.isAlternateApp()) {
            client.setConfig("", "", "", "", getApplicationContext());
        } else {
            client.setConfig("", "", "", "", getApplicationContext());
        }
        /**进行视频业务的初始化*/
        client.initSetting(getApplicationContext());
        /**捕获缓存及播放时的异常*/
        client.initCrashReport(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the steps below can already use getInstance.
        instance = this;
        //调试模式下初始化调试工具
        if (AppUtil.isDebugMode()) {
            DebugHelper.getInstance().init(this);
        }
        //初始化底层Log
        Logger.init(AppUtil.isDebugMode(), "");
        //初始化xutils框架
        x.Ext.init(this);
        //首次使用时不在此初始化第三方插件
        if (!AppUtil.isFirstUse()) {
            init();
        }
    }

    /**
     * 根据activity的类名销毁activity上的所有activity
     *
     * @param className      作为界限的activity类
     * @param isIncludeClass 是否连同该activity一起销毁
     */
    public void finishActivitiesUntil(Class<?> className, boolean isIncludeClass) {
        Activity activity;
        // Walks from the newest activity down, finishing and removing each one whose class differs
        // until the first match, which is finished too only when isIncludeClass is true. Example:
        // list [Main, A, B, C] with A and false finishes C and B and keeps A. Removing while
        // counting down is fine because only indices at or above i shift.
        for (int i = activities.size() - 1; i > 0; i--) {
            activity = activities.get(i);
            // Classes are compared by fully qualified name, so the topmost instance of the class
            // ends the walk.
            if (className.getName().equals(activity.getClass().getName())) {
                if (isIncludeClass) {
                    // Activities already finishing are not finished again but are still dropped
                    // from the list.
                    if (!activity.isFinishing()) activity.finish();
                    activities.remove(activity);
                }
                return;
            } else {
                if (!activity.isFinishing()) activity.finish();
                activities.remove(activity);
            }
        }

    }

    /**
     * Same walk as finishActivitiesUntil with isIncludeClass false, plus a debug log of the target
     * class; the matching activity is never finished here.
     */
    public void finishActivitiesAbove(Class<?> className) {
        Activity activity;
        Logger.d("removeByTag====" + className.getName());
        for (int i = activities.size() - 1; i > 0; i--) {
            activity = activities.get(i);
            if (className.getName().equals(activity.getClass().getName())) {
                return;
            } else {
                if (!activity.isFinishing()) activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void finishAllActivities() {
        // Finishes each tracked activity and empties the list once after the loop, so the list is
        // not changed while it is being iterated.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }

}
