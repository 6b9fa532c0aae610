/*
 * Checks the teacher list reached from the home feed's teacher section: paging, following and
 * unfollowing, the guest case and follows kept per student. openList starts the main screen,
 * clicks row 6's more button and idles the looper so the list can begin loading. Follow state is
 * read two ways. One is the row's btn_like text and selected state. The other is the Favorites
 * table of the backend's store, filtered by student and FavoriteType 2. The detail check builds
 * TeacherDetailActivity from the started intent, follows there, then destroys it and reads the
 * list row again.
 */
package com.pelralia.educationproject.home;

import static android.os.Looper.getMainLooper;
import static com.pelralia.educationproject.home.HomeViews.row;
import static com.pelralia.educationproject.home.HomeViews.screen;
import static com.pelralia.educationproject.home.HomeViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The teacher list, paged; follow and unfollow kept by the backend stand-in; the detail keeps the row in step. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListTest {

    /**
     * Returns the teacher list activity. Callers still wait for the adapter count themselves,
     * since the first page may not have arrived yet.
     */
    private Activity openList() throws Exception {
        Activity main = AppTestSupport.startMain();
        RecyclerView feed = HomeViews.feed(main);
        row(feed, 6).findViewById(R.id.btn_more).performClick();
        Activity teachers = AppTestSupport.follow(main);
        // Idling two seconds lets posted and delayed work on the new screen run before it is used.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return teachers;
    }

    private static TextView like(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.btn_like);
    }

    /** The teachers the student follows, as the backend stand-in keeps them. */
    private static String follows(BackendServer backend, String student) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : backend.store().table("Favorites")) {
            JsonObject row = element.getAsJsonObject();
            // Keeps only this student's rows with FavoriteType 2, the type these tests read as
            // teacher follows; rows of other types are ignored.
            if (row.get("StudentId").getAsString().equals(student) && row.get("FavoriteType").getAsInt() == 2) {
                ids.add(row.get("FavoriteObjId").getAsString());
            }
        }
        // Returns the ids in table order, formatted as a list such as [T002], or [] when there are
        // none.
        return ids.toString();
    }

    @Test
    public void pagesFollowsAndKeepsDetailInStep() throws Exception {
        BackendServer backend = AppTestSupport.prepare();
        AppTestSupport.loginAs("1001");
        Activity teachers = openList();
        RecyclerView list = teachers.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("讲师列表", ((TextView) teachers.findViewById(R.id.tv_title)).getText().toString());
        RefreshLayout refresh = teachers.findViewById(R.id.refreshLayout);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Row 1, teacher T002, starts out unfollowed.
        assertEquals("关注", like(list, 1).getText().toString());
        like(list, 1).performClick();
        // contentEquals compares directly against the CharSequence that getText returns. The wait
        // covers the follow request's round trip.
        AppTestSupport.waitFor(() -> "已关注".contentEquals(like(list, 1).getText()));
        assertTrue(like(list, 1).isSelected());
        assertEquals("[T002]", follows(backend, "1001"));
        like(list, 1).performClick();
        AppTestSupport.waitFor(() -> "关注".contentEquals(like(list, 1).getText()));
        // A second click unfollows the teacher and removes the Favorites row.
        assertEquals("[]", follows(backend, "1001"));

        // follow from the teacher's own page: the list row follows when the page closes
        row(list, 2).performClick();
        Intent intent = started(teachers);
        assertEquals("T003", intent.getStringExtra("TechId"));
        // Robolectric only records the started intent, so the test builds and sets up the detail
        // activity itself from that intent.
        ActivityController<TeacherDetailActivity> detail = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup();
        AppTestSupport.idle();
        detail.get().findViewById(R.id.btn_like).performClick();
        AppTestSupport.waitFor(() -> detail.get().findViewById(R.id.btn_like).isSelected());
        // Closing the detail runs its pause, stop and destroy callbacks. The list row is expected
        // to change only after this, and the idle lets that work run.
        detail.pause().stop().destroy();
        AppTestSupport.idle();
        assertEquals("已关注", like(list, 2).getText().toString());
        assertEquals("[T003]", follows(backend, "1001"));
    }

    @Test
    public void guestFollowGoesToLogin() throws Exception {
        AppTestSupport.prepare();
        Activity teachers = openList();
        RecyclerView list = teachers.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        like(list, 0).performClick();
        assertEquals("LoginActivity", screen(started(teachers)));
        // After the guest's click, the row stays unselected.
        assertFalse(like(list, 0).isSelected());
    }

    @Test
    public void followsAreKeptPerStudent() throws Exception {
        AppTestSupport.prepare();
        AppTestSupport.loginAs("1001");
        RecyclerView list = openList().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        like(list, 0).performClick();
        AppTestSupport.waitFor(() -> like(list, 0).isSelected());

        // Each pair is a student to log in as and the text row 0 must then show. Student 1002 sees
        // no follow, while 1001 still sees the follow made above.
        String[][] seen = {{"1002", "关注"}, {"1001", "已关注"}};
        for (String[] student : seen) {
            AppTestSupport.loginAs(student[0]);
            // A fresh list is opened for each student, so the row reflects that student's own
            // follows.
            RecyclerView again = openList().findViewById(R.id.recyclerView);
            AppTestSupport.waitFor(() -> again.getAdapter().getItemCount() == 10);
            assertEquals(student[1], like(again, 0).getText().toString());
        }
    }
}
