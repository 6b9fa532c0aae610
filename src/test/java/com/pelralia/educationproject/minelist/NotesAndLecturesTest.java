/*
 * Robolectric tests that drive the notes and lectures screens opened from the mine tab against the
 * seeded test backend, checking both what the screens show and what the backend stores. Each test
 * opens a screen through MineListSteps, waits for an expected number of rows, then taps rows or
 * their buttons and follows the started activity with AppTestSupport. Results from activities
 * started for a result are passed back by hand. Backend rows are then checked through
 * MineListSteps.stored. setUp prepares a fresh app and backend before each test, and tearDown
 * clears Glide after it.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.mine.activity.MyNoteEditActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import com.google.gson.JsonNull;

/** Notes: the bought courses with their note counts, a course's notes, edit one, delete one. My lectures. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndLecturesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        // Releases the Glide singleton so the next test's freshly prepared application does not
        // reuse this one's image loader.
        Glide.tearDown();
    }

    @Test
    public void notesOfACourseEditedAndDeleted() throws Exception {
        Activity courses = MineListSteps.openFromMineTab(R.id.btn_my_notes);
        // The second argument is the row count expected on screen; the first page of bought
        // courses is expected to hold 10.
        RecyclerView list = MineListSteps.rows(courses.getWindow().getDecorView(), 10);
        // The first two texts of a course row are its name and its note count, 3 here, matching
        // the three notes shown on the next screen.
        assertEquals(Arrays.asList("初级会计实务精讲班", "3"), MineListSteps.texts(list, 0).subList(0, 2));
        MineListSteps.row(list, 0).performClick();
        Activity notes = AppTestSupport.follow(courses);
        RecyclerView rows = MineListSteps.rows(notes.getWindow().getDecorView(), 3);
        assertEquals("3", ((TextView) notes.findViewById(R.id.tv_note_count)).getText().toString());
        // Row 1 is note N1003-2, the one edited below and then looked up in the store by that id.
        assertEquals("资产、负债、所有者权益、收入、费用和利润。", ((TextView) MineListSteps.row(rows, 1).findViewById(R.id.tv_note_content)).getText().toString());

        MineListSteps.tap(rows, 1, R.id.btn_note_edit);
        // The request intent is captured before follow consumes it, because receiveResult below
        // needs it to route the edit screen's result back to the notes list.
        Intent editing = shadowOf(notes).peekNextStartedActivityForResult().intent;
        Activity edit = AppTestSupport.follow(notes);
        assertTrue(edit instanceof MyNoteEditActivity);
        EditText text = edit.findViewById(R.id.et_note_edit_content);
        // A text of only spaces counts as empty, so saving shows the prompt toast and leaves the
        // edit screen open.
        text.setText("  ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        text.setText("六大会计要素：资产、负债、所有者权益、收入、费用、利润");
        edit.findViewById(R.id.tv_right).performClick();
        // Saving goes through the backend, so the test waits until the edit screen finishes itself
        // rather than checking at once.
        AppTestSupport.waitFor(edit::isFinishing);
        // Robolectric does not deliver activity results on its own; handing this one back is what
        // makes the notes list update row 1.
        shadowOf(notes).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppTestSupport.idle();
        assertEquals("六大会计要素：资产、负债、所有者权益、收入、费用、利润",
                ((TextView) MineListSteps.row(rows, 1).findViewById(R.id.tv_note_content)).getText().toString());
        assertEquals("六大会计要素：资产、负债、所有者权益、收入、费用、利润",
                MineListSteps.stored("Notes", "Id", "N1003-2").get(0).get("Description").getAsString());

        MineListSteps.tap(rows, 0, R.id.btn_note_delete);
        // Row 0 is note N1003-3; the confirm dialog quotes that note's text before anything is
        // removed.
        assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定删除笔记“库存现金、银行存款”吗？"));
        AppTestSupport.confirm();
        // After the delete the list must drop from 3 rows to 2, the header count follows, and the
        // note is gone from the store.
        MineListSteps.rows(notes.getWindow().getDecorView(), 2);
        assertEquals("2", ((TextView) notes.findViewById(R.id.tv_note_count)).getText().toString());
        assertTrue(MineListSteps.stored("Notes", "Id", "N1003-3").isEmpty());
    }

    @Test
    public void boughtLecturesInTwoColumnsPagedAndOpened() throws Exception {
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_lectures);
        RecyclerView grid = MineListSteps.rows(screen.getWindow().getDecorView(), 10);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Lets the first page's load finish before asking for more, so load-more is not run while
        // the first load is still settling.
        AppTestSupport.settle();
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more appends the next page, taking the grid from 10 to 12 lectures.
        MineListSteps.rows(screen.getWindow().getDecorView(), 12);
        String title = ((TextView) MineListSteps.row(grid, 0).findViewById(R.id.tv_lecture_title)).getText().toString();
        MineListSteps.row(grid, 0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the tapped lecture's title as its "title" extra.
        assertEquals(title, opened.getStringExtra("title"));
    }

    /** Pull-to-refresh after load-more starts again from the first page; a failed load of the notes leaves an empty list. */
    @Test
    public void noteListsRefreshFromTheFirstPageAndSurviveAFailedLoad() throws Exception {
        Activity courses = MineListSteps.openFromMineTab(R.id.btn_my_notes);
        // Kept to show that the same adapter drops back to the first page after the refresh below.
        RecyclerView list = MineListSteps.rows(courses.getWindow().getDecorView(), 10);
        RefreshLayout refresh = courses.findViewById(R.id.refreshLayout);
        AppTestSupport.settle();
        refresh.autoLoadMore();
        // The second page adds 10 more courses, 20 in all, before the refresh.
        MineListSteps.rows(courses.getWindow().getDecorView(), 20);
        AppTestSupport.settle();
        refresh.autoRefresh();
        // Refreshing after load-more loads page one again and replaces the list, so the row count
        // returns to 10 rather than growing.
        MineListSteps.rows(courses.getWindow().getDecorView(), 10);

        MineListSteps.row(list, 0).performClick();
        // The course click has started the notes screen but it is not created until follow; a JSON
        // null added to the Notes table in between makes the notes request fail.
        BackendServer.start().store().table("Notes").add(JsonNull.INSTANCE);
        Activity notes = AppTestSupport.follow(courses);
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("请求错误"));
        // After the failed load the error toast is shown and the note count stays at 0.
        assertEquals("0", ((TextView) notes.findViewById(R.id.tv_note_count)).getText().toString());
    }
}
