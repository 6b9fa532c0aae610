/*
 * Robolectric tests of the lesson screen, reached by a search, the product's catalogue tab and a
 * chain of catalogue rows, on a tall screen because row and texts only search attached children.
 * openLesson builds each lesson activity from the intent that the product screen started and keeps
 * its controller in lessons, and closeLessons finishes and destroys each one after the test. Time
 * moves in two ways: idle advances the paused main looper in fake time for the player and report
 * timers, while settleFor waits in real time for chat work that runs on threads of its own. Dialog
 * and notice helpers wait until the expected dialog is showing before returning it.
 */
package com.pelralia.educationproject.lesson;

import static com.pelralia.educationproject.AppTestSupport.fragment;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ddt.polyvcloudlib.watch.player.live.PolyvCloudClassVideoItem;
import com.ddt.videosdk.CustomPolyvVideoView;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.product.activity.SecondProductDetailActivity;
import com.pelralia.educationproject.mvp.product.fragment.ChatRoomFragment;
import com.pelralia.educationproject.mvp.product.fragment.CourseDetailFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCourseListFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductNoteFragment;
import com.pelralia.educationproject.widget.AddNoteDialog;
import com.pelralia.educationproject.widget.ChatInputDialog;
import com.pelralia.educationproject.widget.TipsDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The lesson screen: recorded video, live class with chat, offline lesson, notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LessonTest {
    /**
     * Backend from prepare; the tests read its StudyProgress, StudyHistory and Notes tables to see
     * what the screens reported.
     */
    private BackendServer backend;
    /**
     * Main activity started before each test; openLesson searches from it, and the notes test
     * later opens the mine notes list from it.
     */
    private Activity main;

    /** Lesson screens opened; closed after each test, as the buses and the chat room they listen to outlive it. */
    private final List<ActivityController<SecondProductDetailActivity>> lessons = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
        main = AppTestSupport.startMain();
    }

    @After
    public void closeLessons() {
        // finish is called before the lifecycle steps down, so the activity is already marked
        // finishing when destroy runs.
        for (ActivityController<SecondProductDetailActivity> lesson : lessons) {
            lesson.get().finish();
            lesson.pause().stop().destroy();
        }
    }

    /** A bought recorded lesson plays; from the third minute study time and progress go to the backend, 80 %
     * marks the lesson; switching lessons from the list and back resumes where it was left; reopened, the catalogue
     * shows the kept progress. */
    @Test
    public void recordedLessonPlaysReportsAndResumes() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity lesson = openLesson("经济法基础", "1.1 法律基础");
        // 600 ms of looper time lets the player start before isPlay is checked.
        idle(600);
        CustomPolyvVideoView video = lesson.findViewById(R.id.customPolyvVideoView);
        assertTrue(video.isPlay());
        assertEquals(Arrays.asList("课程目录", "笔记", "评论"), tabTitles(lesson));

        // Eight minutes of fake time. The history asserted below holds one row at the start and
        // then one each minute from the third minute: 0, 180, 240, 300, 360, 420 and 480 seconds.
        idle(8 * 60_000);
        // StudyProgress keeps a single row for the lesson, and the wait holds until that row
        // reports StatusId 80.
        AppTestSupport.waitFor(() -> backend.store().rows("StudyProgress", "CourseId", "C20101").size() == 1
                && backend.store().rows("StudyProgress", "CourseId", "C20101").get(0).get("StatusId").getAsInt() == 80);
        assertEquals(480, backend.store().rows("StudyProgress", "CourseId", "C20101").get(0).get("StudySecond").getAsInt());
        List<Integer> seconds = new ArrayList<>();
        backend.store().rows("StudyHistory", "CourseId", "C20101").forEach(row -> seconds.add(row.get("StudySecond").getAsInt()));
        assertEquals(Arrays.asList(0, 180, 240, 300, 360, 420, 480), seconds);
        RecyclerView list = fragment(lesson, ProductCourseListFragment.class).getView().findViewById(R.id.recyclerView);
        // iv_status becomes visible on the lesson row that reached StatusId 80.
        assertEquals(View.VISIBLE, row(list, "1.1 法律基础").findViewById(R.id.iv_status).getVisibility());

        // Tapping another lesson's ll_third_content switches the video within the same screen; the
        // new lesson's first history row shows that the switch reached the backend.
        row(list, "1.2 法律关系").findViewById(R.id.ll_third_content).performClick();
        AppTestSupport.waitFor(() -> backend.store().rows("StudyHistory", "CourseId", "C20102").size() == 1);
        // The new lesson starts near zero rather than at the previous lesson's position.
        assertTrue(video.isPlay() && video.getCurrentPosition() < 5);
        Thread.sleep(1100); // the list takes one tap a second
        row(list, "1.1 法律基础").findViewById(R.id.ll_third_content).performClick();
        AppTestSupport.idle();
        idle(1000); // the saved position is sought a second after the video starts
        // The resumed position must lie between 480 and 481, the last study second reported before
        // the switch.
        assertTrue(video.getCurrentPosition() >= 480 && video.getCurrentPosition() <= 481);

        // A second lesson screen, opened through a fresh search, whose catalogue reads progress
        // from the backend: 1.1 keeps its mark and 1.2, only just started, does not.
        RecyclerView again = fragment(openLesson("经济法基础", "1.2 法律关系"), ProductCourseListFragment.class)
                .getView().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row(again, "1.1 法律基础").findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.INVISIBLE, row(again, "1.2 法律关系").findViewById(R.id.iv_status).getVisibility());
    }

    /** A live lesson opens the live view and the chat room; an empty message is refused, a sent one and another
     * viewer's message show in the list. */
    @Test
    public void liveLessonOpensWithChatRoom() throws Exception {
        AppTestSupport.loginAs("1002");
        // The chapter row is tapped to expand it, and then the lesson row's inner content is
        // tapped to open it.
        Activity lesson = openLesson("实务精讲", "第二章 资产", "2.3 直播答疑");
        ViewGroup live = lesson.findViewById(R.id.fl_cloud_class_content);
        // The live player view is added to fl_cloud_class_content after the screen opens, so the
        // test waits for a child to appear.
        AppTestSupport.waitFor(() -> live.getChildCount() > 0);
        assertTrue(live.getChildAt(0) instanceof PolyvCloudClassVideoItem);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.customPolyvVideoView).getVisibility());
        // For a live lesson the recorded player is hidden and the first page is the chat room.
        assertEquals("互动区", ((ViewPager) lesson.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        View room = fragment(lesson, ChatRoomFragment.class).getView();
        RecyclerView messages = room.findViewById(R.id.recyclerView);

        // Opens the input dialog. Sending with no text only shows a toast and leaves the dialog
        // instance reused below.
        room.findViewById(R.id.ll_input_content).performClick();
        ChatInputDialog input = waitForDialog(ChatInputDialog.class);
        input.findViewById(R.id.btn_input_dialog_send).performClick();
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
        // Tapped again before typing; the test keeps using the dialog instance that waitForDialog
        // found.
        room.findViewById(R.id.ll_input_content).performClick();
        ((EditText) input.findViewById(R.id.et_input_dialog_text)).setText("老师好");
        input.findViewById(R.id.btn_input_dialog_send).performClick();
        // deliver feeds an SPEAK event into the chat manager as if another viewer had sent it.
        PolyvChatManager.getInstance().deliver("{\"UserName\":\"王同学\",\"Message\":\"这题怎么做\"}", "SPEAK");
        settleFor(2500); // the room's history, asked for after 1.7 s, goes ahead of the messages already shown
        // Each row's tv_msg reads sender:text, and the user's own line carries the name 小李.
        assertEquals(Arrays.asList("小李:老师好", "王同学:这题怎么做"), texts(messages, R.id.tv_msg));
    }

    /** Notices: a ban of someone else passes, one's own shows; the room closing shows on the banner; re-login
     * elsewhere and a kick show their notices, whose button closes the lesson. */
    @Test
    public void liveNoticesShowWhenTheirEventsArrive() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity lesson = openLesson("实务精讲", "第二章 资产", "2.3 直播答疑");
        AppTestSupport.waitFor(() -> ((ViewGroup) lesson.findViewById(R.id.fl_cloud_class_content)).getChildCount() > 0);
        PolyvChatManager chat = PolyvChatManager.getInstance();
        // A ban naming 1001 does not concern the logged-in 1002, so no toast appears after 0.8 s
        // of real time.
        chat.deliver("{\"userIds\":[{\"userId\":\"1001\"}]}", "BANIP");
        settleFor(800);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The ban naming 1002 and the room closing are delivered together, and both results are
        // checked after a single wait.
        chat.deliver("{\"userIds\":[{\"userId\":\"1002\"}]}", "BANIP");
        chat.deliver("{\"value\":{\"closed\":true}}", "CLOSEROOM");
        settleFor(800);
        assertEquals("您已经给禁言!", ShadowToast.getTextOfLatestToast());
        TextView status = fragment(lesson, ChatRoomFragment.class).getView().findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("聊天室已经关闭!", status.getText().toString());

        // RELOGIN naming the current user and KICK each open a TipsDialog; notice waits for the
        // one carrying each message.
        chat.deliver("{\"user\":{\"userId\":\"1002\"}}", "RELOGIN");
        notice("该账号已在其他设备登录！");
        chat.deliver("{}", "KICK");
        // The right button of the kick notice finishes the lesson screen.
        notice("您已被管理员踢出聊天室！").findViewById(R.id.btn_tips_dialog_right).performClick();
        assertTrue(lesson.isFinishing());
    }

    /** An offline lesson shows its cover, start time, way of teaching, address and the teacher card from the
     * backend, which opens the teacher. */
    @Test
    public void offlineLessonShowsPlanAndTeacher() throws Exception {
        AppTestSupport.loginAs("1002");
        // Four path steps, through the groups, down to the offline lesson row.
        Activity lesson = openLesson("实务精讲", "考前冲刺", "冲刺串讲", "面授冲刺班");
        // iv_icon shows the cover image for this lesson.
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.iv_icon).getVisibility());
        View intro = fragment(lesson, CourseDetailFragment.class).getView();
        TextView summary = intro.findViewById(R.id.tv_teacher_info);
        // tv_teacher_info is filled by a separate backend answer, so the test waits for its text
        // before reading the card.
        AppTestSupport.waitFor(() -> summary.getText().length() > 0);
        List<String> texts = AppTestSupport.visibleTexts(intro.findViewById(R.id.ll_teacher_info));
        // The first four texts are the lesson plan lines; the next two are the teacher card's name
        // and subjects.
        assertEquals(Arrays.asList("开课时间:2026-05-01 09:00:00", "授课方式:面授", "上课地点:北京校区三楼", "授课老师:李明远",
                "李明远", "会计、税法"), texts.subList(0, 6));
        assertTrue(summary.getText().toString().startsWith("李明远，高级讲师"));

        intro.findViewById(R.id.btn_teacher_click).performClick();
        Intent teacher = shadowOf(lesson).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("T001", teacher.getStringExtra("TechId"));
    }

    /** The lesson's notes, newest first, ten a page; an empty note is refused, a new one goes on top, is kept by
     * the backend and shows in the mine notes list. */
    @Test
    public void notesListAddAndShowInMineNotes() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity lesson = openLesson("经济法基础", "1.1 法律基础");
        // Lets the lesson load before the notes tab is selected.
        idle(600);
        ((TabLayout) lesson.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.idle();
        View tab = fragment(lesson, ProductNoteFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The first page holds ten notes, newest first.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("法的分类方法", "法人的分类"), texts(list, R.id.tv_note_content).subList(0, 2));
        // settle lets the first load finish before load more. Then 2 s of looper time lets the
        // second page, two notes, arrive: 10 + 2 = 12.
        AppTestSupport.settle();
        ((RefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle(2000);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        tab.findViewById(R.id.btn_add_note).performClick();
        AddNoteDialog dialog = waitForDialog(AddNoteDialog.class);
        // Adding with empty content only shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.btn_add_note).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_note_content)).setText("要约和承诺是合同订立的两个阶段");
        dialog.findViewById(R.id.btn_add_note).performClick();
        // The new note is inserted at the top, with the lesson's name in its product-name field.
        AppTestSupport.waitFor(() -> "笔记添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("要约和承诺是合同订立的两个阶段", "1.1 法律基础"),
                Arrays.asList(texts(list, R.id.tv_note_content).get(0), texts(list, R.id.tv_product_name).get(0)));
        // The backend row ties the note to the student and the catalogue course, with a title
        // built from the lesson name.
        JsonObject kept = backend.store().rows("Notes", "Description", "要约和承诺是合同订立的两个阶段").get(0);
        assertEquals("1001", kept.get("StudentId").getAsString());
        assertEquals("CC20101", kept.get("CatalogCourseId").getAsString());
        assertEquals("关于《1.1 法律基础》的笔记", kept.get("Title").getAsString());

        // Opens the notes-by-product list from main; the first product row's tv_count is its note
        // count, 14 here, and tapping it lists that product's notes with the new one first.
        main.findViewById(R.id.btn_my_notes).performClick();
        Activity products = AppTestSupport.follow(main);
        RecyclerView bought = products.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> bought.getChildCount() > 0);
        assertEquals("14", ((TextView) bought.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        bought.getChildAt(0).performClick();
        RecyclerView mine = AppTestSupport.follow(products).findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> mine.getChildCount() > 0);
        assertEquals("要约和承诺是合同订立的两个阶段", texts(mine, R.id.tv_note_content).get(0));
    }

    /** Opens the product that a search for the word finds, its catalogue tab, the chapters and then the lesson named. */
    private Activity openLesson(String word, String... path) throws Exception {
        Activity product = AppTestSupport.openSearchedProduct(main, word);
        ((TabLayout) product.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.idle();
        RecyclerView catalogue = fragment(product, ProductCourseListFragment.class).getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> catalogue.getChildCount() > 0);
        // Every path entry except the last is a group row that expands when tapped; the last is a
        // lesson row, and its inner ll_third_content starts the lesson screen.
        for (int i = 0; i < path.length; i++) {
            View row = row(catalogue, path[i]);
            (i < path.length - 1 ? row : row.findViewById(R.id.ll_third_content)).performClick();
        }
        // Robolectric only records the intent; the lesson activity is built here from it and kept
        // so that closeLessons can close it.
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(SecondProductDetailActivity.class.getName(), next.getComponent().getClassName());
        lessons.add(Robolectric.buildActivity(SecondProductDetailActivity.class, next).setup());
        AppTestSupport.idle();
        // Returns the activity of the controller just added.
        return lessons.get(lessons.size() - 1).get();
    }

    /** The row of the list whose title is the text, after the list has laid out. */
    private static View row(RecyclerView list, String title) {
        // Idles 100 ms so the list lays out. Only attached children are searched, so a row that is
        // off screen ends in the AssertionError.
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads the view with that id from each attached row, from top to bottom, after the same 100
     * ms layout idle.
     */
    private static List<String> texts(RecyclerView list, int id) {
        idle(100);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> tabTitles(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The notice dialog with that message, once it shows. */
    private static Dialog notice(String message) {
        // The lambda cannot assign a local variable, so the match is passed out through this list.
        List<Dialog> found = new ArrayList<>();
        AppTestSupport.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof TipsDialog && dialog.isShowing() && message.equals(
                        ((TextView) dialog.findViewById(R.id.tv_tips_dialog_message)).getText().toString())) {
                    found.add(dialog);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Fake time on the paused main looper: posted and delayed tasks that fall due within ms run
     * immediately.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for that much real time: chat messages pass timers and threads of their own. */
    private static void settleFor(long ms) {
        // A wall-clock deadline, handed to waitFor as a condition that only becomes true once that
        // real time has passed.
        long end = System.currentTimeMillis() + ms;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Requires both the type and isShowing, because the latest dialog may still be an earlier
        // one or not yet shown.
        AppTestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

}
