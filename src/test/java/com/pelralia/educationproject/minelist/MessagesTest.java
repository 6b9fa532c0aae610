/*
 * Exercises the message centre of student 1003 with system notifications switched off, so the
 * "turn on notifications" tip shows. Unread counts appear as dots on the kind tabs of the pager.
 * Opening a message starts its detail screen, marks it read in the backend, and updates both the
 * tab dot and the row's dot on the screen that stays open. A course message's detail link leads to
 * the product detail screen of P001.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The message centre: unread counts, each kind's messages paged, a message read, its link, the notification tip. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void unreadCountsMessagesPagedReadAndLinks() throws Exception {
        // Notifications are turned off before the screen opens, so it shows the tip that links to
        // the app's notification settings.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_messages);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_tip).getVisibility());
        screen.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        TextView activityDot = screen.findViewById(R.id.tv_dot1);
        // The first tab's counter shows 3 unread messages once the counts load.
        AppTestSupport.waitFor(() -> "3".equals(activityDot.getText().toString()));
        // The second and third tabs show their dots and the fourth has none.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(screen.findViewById(R.id.tv_dot2).getVisibility(),
                screen.findViewById(R.id.tv_dot3).getVisibility(), screen.findViewById(R.id.tv_dot4).getVisibility()));

        View activities = MineListSteps.page(screen, R.id.vp, 0);
        // 10 messages on the first page, then load-more brings the total to 12.
        RecyclerView list = MineListSteps.rows(activities, 10);
        AppTestSupport.settle();
        ((RefreshLayout) activities.findViewById(R.id.refreshLayout)).autoLoadMore();
        MineListSteps.rows(activities, 12);
        // The newest message comes first: the list's top row is the twelfth issue.
        assertEquals("学习打卡活动第12期", MineListSteps.texts(list, 0).get(0));
        assertEquals(View.VISIBLE, MineListSteps.row(list, 0).findViewById(R.id.view_dot).getVisibility());
        MineListSteps.row(list, 0).performClick();
        Activity detail = AppTestSupport.follow(screen);
        assertEquals("学习打卡活动第12期", ((TextView) detail.findViewById(R.id.tv_msg_title)).getText().toString());
        // This message has no link, so its detail screen hides the detail button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail).getVisibility());
        // Reading one message lowers the counter from 3 to 2 and sets IsRead to 1 in the backend
        // for that message id.
        AppTestSupport.waitFor(() -> "2".equals(activityDot.getText().toString()));
        assertEquals(1, MineListSteps.stored("Messages", "MsgId", "M1003-12").get(0).get("IsRead").getAsInt());
        // The row's own unread dot is hidden on the list that stayed open.
        assertEquals(View.GONE, MineListSteps.row(list, 0).findViewById(R.id.view_dot).getVisibility());

        RecyclerView courses = MineListSteps.rows(MineListSteps.page(screen, R.id.vp, 2), 2);
        MineListSteps.row(courses, 0).performClick();
        Activity course = AppTestSupport.follow(screen);
        // Reading this course message clears the third tab's dot.
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.tv_dot3).getVisibility() == View.GONE);
        // The course message's detail link starts the product detail screen with ProductId P001.
        course.findViewById(R.id.tv_detail).performClick();
        Intent product = shadowOf(course).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P001", product.getStringExtra("ProductId"));
    }
}
