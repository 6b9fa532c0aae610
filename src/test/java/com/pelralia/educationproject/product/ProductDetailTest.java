/*
 * Exercises the product detail screen for courses and for a lecture, each reached through the home
 * tab's search by openProduct. The backend is prepared again before each test, and tests that skip
 * loginAs run as a guest. Tabs are opened with selectTab, which selects the tab, idles the looper
 * and returns the shown fragment's view. Lists and dialogs fill in asynchronously, so tests wait
 * with waitFor, waitForDialog and settle before reading rows. firstTexts reads only rows that are
 * laid out, and the tall screen set on the class gives long lists room to lay out more rows at
 * once. Effects are checked in the backend store's Favorites, StudentCoupons and Comments tables.
 */
package com.pelralia.educationproject.product;

import static com.pelralia.educationproject.AppTestSupport.fragment;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.practice.activity.MyPracticeListActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.activity.SecondProductDetailActivity;
import com.pelralia.educationproject.mvp.product.fragment.CourseDetailFragment;
import com.pelralia.educationproject.mvp.product.fragment.LectureScheduleFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCommentFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCourseListFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductPractiseFragment;
import com.pelralia.educationproject.mvp.product.fragment.RelatedLectureListFragment;
import com.pelralia.educationproject.widget.ChatInputDialog;
import com.pelralia.educationproject.widget.CommentInputDialog;
import com.pelralia.educationproject.widget.CouponListDialog;
import com.pelralia.educationproject.widget.ShareDialog;
import com.pelralia.educationproject.widget.TipsDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The product detail screen, its tabs and its actions, opened from the home tab's search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProductDetailTest {
    /**
     * Prepared again for each test; its store is where likes, claimed coupons, comments and
     * follows are checked.
     */
    private BackendServer backend;
    /**
     * Every product is opened from this main screen through the search.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
        // setUp does not log in, so each test chooses between guest and student 1001 itself.
        main = AppTestSupport.startMain();
    }

    /** A course opens with title and four tabs; the intro shows price, summary, three coupons and the buy bar,
     * which a bought course hides. */
    @Test
    public void courseOpensWithIntroCouponsAndBuyBar() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity product = openProduct("实务精讲");
        assertEquals("初级会计实务精讲班", ((TextView) product.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("详情", "目录", "评价", "练习"), tabTitles(product));
        View intro = fragment(product, CourseDetailFragment.class).getView();
        // The course's price and three coupon amounts sit between the summary and the 领券 button,
        // and 咨询 and 立即购买 make up the buy bar.
        assertEquals(Arrays.asList("课程简介", "初级会计实务精讲班，系统讲解考试要点。", "398.00", "20.00", "50.00", "30.00", "领券",
                "初级会计实务精讲班，系统讲解考试要点。", "咨询", "立即购买"), AppTestSupport.visibleTexts(intro));

        // Student 1001 owns this course, so both the buy bar and the coupon button are gone.
        View bought = fragment(openProduct("经济法基础"), CourseDetailFragment.class).getView();
        assertEquals(View.GONE, bought.findViewById(R.id.ll_bottom_content).getVisibility());
        assertEquals(View.GONE, bought.findViewById(R.id.btn_coupon).getVisibility());
    }

    /** A guest's like opens login; a student's like is kept by the backend (shown again on reopening), a second
     * one takes it back. */
    @Test
    public void favouriteNeedsLoginAndToggles() throws Exception {
        Activity product = openProduct("实务精讲");
        View like = product.findViewById(R.id.btn_like);
        // As a guest the like tap only starts the login screen.
        like.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        // Logging in on the same open screen lets the same button go through.
        AppTestSupport.loginAs("1001");
        like.performClick();
        AppTestSupport.waitFor(like::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Only one favourite row is stored, and it points at this course, P001.
        assertEquals(1, backend.store().rows("Favorites", "StudentId", "1001").size());
        assertEquals("P001", backend.store().rows("Favorites", "StudentId", "1001").get(0).get("FavoriteObjId").getAsString());

        // A fresh screen takes the like state from the backend, so the button opens selected.
        View again = openProduct("实务精讲").findViewById(R.id.btn_like);
        assertTrue(again.isSelected());
        again.performClick();
        AppTestSupport.waitFor(() -> !again.isSelected());
        // The second tap removes the row rather than adding another.
        assertTrue(backend.store().rows("Favorites", "StudentId", "1001").isEmpty());
    }

    /** The share poster comes from the backend; without WeChat a toast, with it the share stand-in gets it. */
    @Test
    public void shareHandsBackendPosterToWeChat() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity product = openProduct("实务精讲");
        product.findViewById(R.id.btn_share).performClick();
        ShareDialog share = waitForDialog(ShareDialog.class);
        share.findViewById(R.id.btn_share_dialog_wechat).performClick();
        // With no WeChat package installed, the tap only shows this toast.
        assertEquals("亲,您还没安装微信呢!", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        product.findViewById(R.id.btn_share).performClick();
        AppTestSupport.idle();
        // The share button shows the same dialog instance again.
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_share_dialog_wechat).performClick();
        // The last share went to WeChat, and its poster is a bitmap wider than zero.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared().getPlatform());
        assertTrue(ShareAction.lastShared().getMedia().asBitmap().getWidth() > 0);
    }

    /** The coupon list lists the product's valid coupons; a claimed one turns to "去使用", is kept for the student
     * and shows claimed on reopening. */
    @Test
    public void claimCouponFromCouponList() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity product = openProduct("实务精讲");
        fragment(product, CourseDetailFragment.class).getView().findViewById(R.id.btn_coupon).performClick();
        CouponListDialog dialog = waitForDialog(CouponListDialog.class);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // The five adapter items include a header row, whose title is the first text shown.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("可领取的优惠券", "会计课程通用券", "实务精讲满减券"), firstTexts(list, R.id.tv_title).subList(0, 3));

        // Child 2 is the course's own coupon, not yet claimed.
        TextView use = list.getChildAt(2).findViewById(R.id.tv_use);
        assertEquals("领取", use.getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.coupon_indicatorview).getVisibility());
        use.performClick();
        AppTestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the claimed row bind again before its text and indicator are read.
        settle();
        assertEquals("去使用", ((TextView) list.getChildAt(2).findViewById(R.id.tv_use)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.coupon_indicatorview).getVisibility());
        // The claim is stored once for the student, with the coupon's name and its price of 50.
        List<JsonObject> mine = backend.store().rows("StudentCoupons", "StudentId", "1001");
        assertEquals(1, mine.size());
        assertEquals("实务精讲满减券", mine.get(0).get("CouponName").getAsString());
        assertEquals(50.0, mine.get(0).get("CouponPrice").getAsDouble(), 0);

        fragment(openProduct("实务精讲"), CourseDetailFragment.class).getView().findViewById(R.id.btn_coupon).performClick();
        RecyclerView again = waitForDialog(CouponListDialog.class).findViewById(R.id.recyclerView);
        // After reopening, child 1 can still be claimed, while the coupon claimed above reads 去使用.
        assertEquals(Arrays.asList("领取", "去使用"), firstTexts(again, R.id.tv_use).subList(1, 3));
    }

    /** The catalogue opens one chapter at a time; a preview lesson or a bought course's lesson opens the lesson
     * screen, a locked lesson asks to buy. */
    @Test
    public void catalogueOpensPreviewAndBoughtLessonsAndLocksTheRest() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity product = openProduct("实务精讲");
        // Tab 1 is the catalogue.
        RecyclerView list = selectTab(product, 1, ProductCourseListFragment.class).findViewById(R.id.recyclerView);
        // Six rows: the course, the first chapter opened with its two lessons, the second chapter
        // closed, and the last entry.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("会计实务", "第一章 会计概述", "1.1 会计的概念", "1.2 会计要素", "第二章 资产", "考前冲刺"),
                firstTexts(list, R.id.tv_title));
        AppTestSupport.settle();
        // Tapping the second chapter closes the first and opens the second with its three lessons,
        // so there are 7 rows.
        list.getChildAt(4).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList("会计实务", "第一章 会计概述", "第二章 资产", "2.1 货币资金", "2.2 应收款项", "2.3 直播答疑", "考前冲刺"),
                firstTexts(list, R.id.tv_title));

        // Child 3 is now lesson 2.1, which opens the lesson screen with its course id.
        list.getChildAt(3).findViewById(R.id.ll_third_content).performClick();
        assertEquals("C10201", lessonOpened(product).getCourseId());
        Thread.sleep(1100); // the catalogue takes one tap a second
        list.getChildAt(4).findViewById(R.id.ll_third_content).performClick();
        TipsDialog buy = waitForDialog(TipsDialog.class);
        assertEquals("购买后才能学习，是否立即购买？", ((TextView) buy.findViewById(R.id.tv_tips_dialog_message)).getText().toString());

        // On the course that 1001 owns, even a locked-looking lesson opens the lesson screen.
        Activity bought = openProduct("经济法基础");
        RecyclerView boughtList = selectTab(bought, 1, ProductCourseListFragment.class).findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> boughtList.getAdapter().getItemCount() == 4);
        boughtList.getChildAt(3).performClick();
        assertEquals(Arrays.asList("第一章 总论", "第二章 劳动合同", "2.1 劳动合同订立", "2.2 劳动合同解除"), firstTexts(boughtList, R.id.tv_title));
        boughtList.getChildAt(3).findViewById(R.id.ll_third_content).performClick();
        assertEquals("C20202", lessonOpened(bought).getCourseId());
    }

    /** The questions of a bought course, ten a page with their replies; ask from the dialog and the send button. */
    @Test
    public void commentsPageAndAskQuestions() throws Exception {
        AppTestSupport.loginAs("1001");
        // Tab 2 holds the comments.
        View tab = selectTab(openProduct("经济法基础"), 2, ProductCommentFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Ten questions on the first page plus two replies listed under the first question make 12
        // rows.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("王同学", "李晓华 回复: 王同学", "王同学 回复: 李晓华", "王同学"), firstTexts(list, R.id.tv_name).subList(0, 4));
        assertEquals(Arrays.asList("经济法第12个问题：这个知识点怎么理解？", "这个知识点要结合教材第二章理解。", "谢谢老师！",
                "经济法第11个问题：这个知识点怎么理解？"), firstTexts(list, R.id.tv_comment_content).subList(0, 4));
        // Runs the looper two seconds around the load-more call; the next page adds 2 rows, giving
        // 14.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);

        tab.findViewById(R.id.ll_input_content).performClick();
        ChatInputDialog ask = waitForDialog(ChatInputDialog.class);
        ((EditText) ask.findViewById(R.id.et_input_dialog_text)).setText("第三章什么时候更新？");
        ask.findViewById(R.id.btn_input_dialog_send).performClick();
        AppTestSupport.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));

        tab.findViewById(R.id.ll_input_content).performClick();
        ((EditText) ask.findViewById(R.id.et_input_dialog_text)).setText("有配套讲义吗？");
        ask.dismiss();
        AppTestSupport.idle();
        tab.findViewById(R.id.btn_send).performClick();
        // After sending, the bar's text goes back to 写下你的评论….
        AppTestSupport.waitFor(() -> "写下你的评论…".equals(((TextView) tab.findViewById(R.id.et_input)).getText().toString()));
        // the sent question is not sent again
        tab.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        List<JsonObject> asked = backend.store().rows("Comments", "SenderId", "1001");
        // Only the two questions are stored, in the order they were sent, with the student's name
        // and this course's id P002.
        assertEquals(2, asked.size());
        assertEquals("第三章什么时候更新？", asked.get(0).get("NoteTxt").getAsString());
        assertEquals("有配套讲义吗？", asked.get(1).get("NoteTxt").getAsString());
        assertEquals("张学员", asked.get(1).get("SenderName").getAsString());
        assertEquals("P002", asked.get(1).get("ProductId").getAsString());
    }

    /** On a bought course a comment opens the reply dialog and the reply is kept under its question; a teacher who
     * replied can be followed. */
    @Test
    public void replyToCommentAndFollowTeacher() throws Exception {
        AppTestSupport.loginAs("1001");
        View tab = selectTab(openProduct("经济法基础"), 2, ProductCommentFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Lets the rows lay out so that child 1, a reply row, can be tapped.
        settle();
        list.getChildAt(1).findViewById(R.id.ll_second_chat_content).performClick();
        CommentInputDialog reply = waitForDialog(CommentInputDialog.class);
        ((EditText) reply.findViewById(R.id.et_input_dialog_text)).setText("老师讲得很清楚");
        reply.findViewById(R.id.btn_input_dialog_send).performClick();
        AppTestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored under question Q212 and names the person it replies to.
        JsonObject kept = backend.store().rows("Comments", "SenderId", "1001").get(0);
        assertEquals("Q212", kept.get("QuestionId").getAsString());
        assertEquals("李晓华", kept.get("ReplyToName").getAsString());

        TextView follow = list.getChildAt(1).findViewById(R.id.btn_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The row's button reads 已关注 once the follow is stored as a favourite of T002.
        AppTestSupport.waitFor(() -> "已关注".equals(firstTexts(list, R.id.btn_follow).get(1)));
        assertTrue(backend.store().rows("Favorites", "FavoriteObjId", "T002").stream().anyMatch(f -> f.get("StudentId").getAsString().equals("1001")));
    }

    /** Rules: a course not bought has no question bar and no reply; an empty question is refused. */
    @Test
    public void notBoughtCannotReplyAndEmptyQuestionIsRefused() throws Exception {
        AppTestSupport.loginAs("1001");
        View tab = selectTab(openProduct("实务精讲"), 2, ProductCommentFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The course that is not bought shows only 2 comment rows and no question bar.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_input_content).getVisibility());
        list.getChildAt(0).findViewById(R.id.ll_first_chat_content).performClick();
        AppTestSupport.idle();
        // Tapping a comment there opens no reply dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommentInputDialog);

        View bought = selectTab(openProduct("经济法基础"), 2, ProductCommentFragment.class);
        bought.findViewById(R.id.ll_input_content).performClick();
        // Sending an empty question shows the toast and stores no comment.
        waitForDialog(ChatInputDialog.class).findViewById(R.id.btn_input_dialog_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().rows("Comments", "SenderId", "1001").isEmpty());
    }

    /** The practice buttons need a login and open the product's practice list. */
    @Test
    public void practiceButtonsOpenPracticeListWithProduct() throws Exception {
        Activity product = openProduct("实务精讲");
        View tab = selectTab(product, 3, ProductPractiseFragment.class);
        // A guest's tap only starts the login screen.
        tab.findViewById(R.id.btn_section_practice).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.loginAs("1001");
        Intent next = null;
        // Each of the three buttons starts the practice list with the course's id; next keeps the
        // last one for launching below.
        for (int id : new int[]{R.id.btn_section_practice, R.id.btn_history_practice, R.id.btn_mock_examination}) {
            tab.findViewById(id).performClick();
            next = shadowOf(product).getNextStartedActivity();
            assertEquals(MyPracticeListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("P001", next.getStringExtra("productId"));
        }
        // the course's question banks: those of its project and level
        Activity list = AppTestSupport.launch(next);
        RecyclerView banks = list.findViewById(R.id.recyclerView);
        // The list shows a header and the project's two banks, both marked 未购买.
        AppTestSupport.waitFor(() -> banks.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("返回", "题库", "财会类", "初级会计", "初级会计实务题库", "未购买", "初级经济法基础题库", "未购买"),
                AppTestSupport.visibleTexts(list.getWindow().getDecorView()));
        // Adapter position 2 is the second bank, and its row opens that bank's catalogue.
        banks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_content).performClick();
        assertEquals("初级经济法基础题库", ((TextView) AppTestSupport.follow(list).findViewById(R.id.tv_title)).getText().toString());
        // the catalogue's question-bank reminder reads as plain text
        TipsDialog remind = AppTestSupport.shownDialog(TipsDialog.class);
        assertTrue(AppTestSupport.visibleTexts(remind.getWindow().getDecorView()).contains("购买题库后即可解锁全部章节练习。"));
    }

    /** A lecture has schedule and related-lecture tabs; related lectures of its project and level, ten a page,
     * each opening its own detail. */
    @Test
    public void lectureShowsScheduleAndRelatedLectures() throws Exception {
        Activity lecture = openProduct("会计要素与会计等式");
        // Lectures replace the course's 评价 and 练习 tabs with 课表 and 相关讲座.
        assertEquals(Arrays.asList("详情", "目录", "课表", "相关讲座"), tabTitles(lecture));
        WebView schedule = selectTab(lecture, 2, LectureScheduleFragment.class).findViewById(R.id.webView);
        // The schedule is loaded into the WebView as data rather than from a URL.
        assertTrue(shadowOf(schedule).getLastLoadDataWithBaseURL().data.contains("<p>2026-03-01 19:30 会计要素</p>"));

        View related = selectTab(lecture, 3, RelatedLectureListFragment.class);
        RecyclerView list = related.findViewById(R.id.recyclerView);
        // Ten lectures fill the first page, and loading more brings the list to 13.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        AppTestSupport.settle();
        ((RefreshLayout) related.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        settle();
        // Child 1, a related lecture, opens the detail screen again, keyed by its own id L002.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(lecture).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L002", next.getStringExtra("ProductId"));
    }

    /** "咨询" opens the customer service page that the backend names. */
    @Test
    public void helpOpensServicePage() throws Exception {
        Activity product = openProduct("实务精讲");
        fragment(product, CourseDetailFragment.class).getView().findViewById(R.id.btn_help).performClick();
        // The page is started only after the backend answers, so the test waits for a started
        // intent.
        AppTestSupport.waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        Intent web = shadowOf(product).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("客服", web.getStringExtra("title"));
        // The URL is the backend's AppServiceUrl setting.
        assertEquals(backend.store().systemInfo("AppServiceUrl"), web.getStringExtra("url"));
    }

    private Activity openProduct(String word) throws Exception {
        // Searches the word from the home tab and returns the product screen it leads to.
        return AppTestSupport.openSearchedProduct(main, word);
    }

    private static View selectTab(Activity product, int index, Class<? extends Fragment> type) {
        ((TabLayout) product.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Idles the looper so the tab's fragment is attached before it is looked up.
        AppTestSupport.idle();
        return fragment(product, type).getView();
    }

    private static List<String> tabTitles(Activity product) {
        // Collects the tab titles in their on-screen order.
        TabLayout tabs = product.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The text of each row's view with that id, or its first text (header rows), after the list has laid out. */
    private static List<String> firstTexts(RecyclerView list, int id) {
        // Settles first so that rows bound after a change are already children; only laid-out
        // children are read, not every adapter item.
        settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View view = row.findViewById(id);
            // A row without the id, such as a header, gives its first visible text instead; a row
            // with no visible text would throw here.
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : AppTestSupport.visibleTexts(row).get(0));
        }
        return texts;
    }

    /** Runs the looper for a few frames, so changed lists lay out again. */
    private static void settle() {
        // Runs the main looper for 100 ms of simulated time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ProductDetailCoursesBean lessonOpened(Activity product) {
        // Takes the next started intent off the queue, so each call checks a new start.
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(SecondProductDetailActivity.class.getName(), next.getComponent().getClassName());
        return (ProductDetailCoursesBean) next.getSerializableExtra("coursesBean");
    }

    /**
     * The cast is unchecked, but the loop only ends once the latest dialog is an instance of type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Uses a ten-second deadline on the wall clock, since the backend answers on real time.
        long deadline = System.currentTimeMillis() + 10_000;
        AppTestSupport.idle();
        // Only the latest dialog is checked, so a different dialog shown afterwards keeps the loop
        // waiting until the deadline.
        while (!(type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing())) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no " + type.getSimpleName());
            }
            // Each pass runs the looper for 50 ms and then sleeps 10 ms, giving background replies
            // time to post to the main thread.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Lets the dialog's lists lay out before the caller reads their rows.
        settle();
        return (T) ShadowDialog.getLatestDialog();
    }

}
