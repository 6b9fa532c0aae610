/*
 * Drives the main screen under Robolectric to check three things against the backend's store: the
 * customer-service button, the message bell and push handling. Each test calls
 * AppTestSupport.prepare(), may log a student in, and starts the main activity. It then acts and
 * waits until the bell's drawable or a backend table changes. The ring helper reads which resource
 * the bell image was created from, so the unread state is told apart as white_ring versus
 * white_ring_msg. The push test starts the application again so push registers, then feeds a
 * message straight into the push library's handlers.
 */
package com.pelralia.educationproject.home;

import static com.pelralia.educationproject.home.HomeViews.screen;
import static com.pelralia.educationproject.home.HomeViews.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.utils.SpUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Customer service, the message bell, push: device token, new-message dot, notification tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeBellTest {

    /**
     * Returns the resource id that the bell ImageView's current drawable was created from, read
     * through Robolectric's shadow. This is what lets the tests compare the bell against R.mipmap
     * ids.
     */
    private static int ring(Activity main) {
        ImageView ring = main.findViewById(R.id.iv_ring);
        return shadowOf(ring.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serviceButtonOpensServicePage() throws Exception {
        AppTestSupport.prepare();
        Activity main = AppTestSupport.startMain();
        main.findViewById(R.id.btn_service).performClick();
        // peekNextStartedActivity only looks and does not consume. The test waits for an intent to
        // be queued first, because started() throws an AssertionError when nothing has been
        // started yet.
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = started(main);
        assertEquals("WebViewActivity", screen(intent));
        assertEquals("客服", intent.getStringExtra("title"));
        // The expected URL is the AppServiceUrl system value read from the backend's store, so
        // editing that entry changes what this assertion needs.
        assertEquals(BackendServer.start().store().systemInfo("AppServiceUrl"), intent.getStringExtra("url"));
    }

    @Test
    public void bellShowsUnreadDotAndOpensMessageCentre() throws Exception {
        AppTestSupport.prepare();
        AppTestSupport.loginAs("1001");
        Activity main = AppTestSupport.startMain();
        // The test expects student 1001 to have unread messages, so the bell must switch to the
        // drawable with the dot. Waiting rather than asserting gives the unread check time to
        // return.
        AppTestSupport.waitFor(() -> ring(main) == R.mipmap.white_ring_msg);
        main.findViewById(R.id.btn_messages).performClick();
        Activity messages = AppTestSupport.follow(main);
        assertEquals("MyMsgActivity", messages.getClass().getSimpleName());
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void guestBellGoesToLoginAndReadMessagesShowNoDot() throws Exception {
        BackendServer backend = AppTestSupport.prepare();
        Activity guest = AppTestSupport.startMain();
        guest.findViewById(R.id.btn_messages).performClick();
        // Without a login, the bell opens LoginActivity instead of the message centre.
        assertEquals("LoginActivity", screen(started(guest)));

        // Marks every stored message as read in place on its JSON object. The later login then
        // sees no unread messages, and the bell must settle on the plain drawable.
        for (JsonElement message : backend.store().table("Messages")) {
            message.getAsJsonObject().addProperty("IsRead", 1);
        }
        AppTestSupport.loginAs("1001");
        Activity main = AppTestSupport.startMain();
        AppTestSupport.waitFor(() -> ring(main) == R.mipmap.white_ring);
    }

    @Test
    public void pushTokenUploadedNewMessageDotAndTapOpensMessages() throws Exception {
        BackendServer backend = AppTestSupport.prepare();
        AppTestSupport.loginAs("1002");
        // the program starts again after its first use: push registers and hands a device token
        SpUtils.getDefault().putBoolean2("key_first_use", false);
        // Runs the application's start-up again. The first-use flag is written before this call so
        // the second start-up sees it cleared.
        MyApplication.getInstance().onCreate();
        Activity main = AppTestSupport.startMain();
        // Waits for exactly one uploaded token. An extra upload would make the size 2, and the
        // wait would never pass.
        AppTestSupport.waitFor(() -> backend.store().table("DeviceTokens").size() == 1);
        JsonObject token = backend.store().table("DeviceTokens").get(0).getAsJsonObject();
        assertEquals("1002", token.get("XueYuanId").getAsString());
        // ThirdKey must equal the token that the application kept in its static deviceToken field.
        assertEquals(MyApplication.deviceToken, token.get("ThirdKey").getAsString());
        // Before any push arrives, student 1002's bell shows no dot.
        assertEquals(R.mipmap.white_ring, ring(main));

        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.title = "课程更新提醒";
        // Hands the message straight to the registered message handler, as the push library would
        // when a message is received. That handler is expected to light the bell's dot.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);
        AppTestSupport.waitFor(() -> ring(main) == R.mipmap.white_ring_msg);
        // Stands in for a tap on the notification. The resulting start goes through the
        // application, so it is read from the application's shadow rather than the main
        // activity's.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        assertEquals("MyMsgActivity", screen(shadowOf(app).getNextStartedActivity()));
    }
}
