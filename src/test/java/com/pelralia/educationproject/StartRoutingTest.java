/*
 * Tests SplashActivity's routing after AppTestSupport.prepare() resets state. startApp() launches
 * the splash with the launcher intent, and next() reads the class name of the activity it started.
 * The cases are a fresh install, a login older than the allowed age, and, once the first-use flag
 * is cleared, both no login and a recent login. Both helpers are package-visible so other tests
 * reuse them.
 */
package com.pelralia.educationproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.mvp.others.activity.GuideActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.SpUtils;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** SplashActivity routes a first use to the guide, an expired login to login, anyone else to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    static Activity startApp() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return AppTestSupport.launch(launch);
    }

    static String next(Activity activity) {
        // getNextStartedActivity() consumes the recorded intent. If the screen started nothing, it
        // returns null and this line throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstUseOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), next(startApp()));
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() throws Exception {
        AppTestSupport.loginAs("1001");
        // Changing Mood on the backend's stored student gives a visible sign once the mine tab's
        // refresh has saved the fetched user locally.
        BackendServer.start().store().find("Students", "Id", "1001").addProperty("Mood", "备考中");
        Activity main = AppTestSupport.startMain();
        // Backdates the last login by 31 days, i.e. 2,678,400,000 ms. The L suffix keeps the
        // product in long, since in int it would pass 2,147,483,647 and overflow.
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // the mine tab refreshes the stored user; that is no new login
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Waits until the refreshed mood is stored, so the refresh has run after the backdated
        // time was written. The expected expiry below then shows the refresh did not count as a
        // new login.
        AppTestSupport.waitFor(() -> "备考中".equals(AppUtil.getCurrentUser().getMood()));

        Activity splash = startApp();

        assertEquals("登录已经失效,请重新登陆!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtil.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    @Test
    public void recentLoginOrGuestOpensMain() throws Exception {
        SpUtils.getDefault().putBoolean2("key_first_use", false);
        assertEquals(MainActivity.class.getName(), next(startApp()));
        // An empty UserBean with a current login time counts as a recent login and must also route
        // to the main screen.
        AppUtil.saveUser(new UserBean());
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis());
        assertEquals(MainActivity.class.getName(), next(startApp()));
    }
}
