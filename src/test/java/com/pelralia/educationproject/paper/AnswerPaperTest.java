/*
 * Drives the answering screen of the law bank's chapter paper CH0021 for student 1002 under
 * Robolectric, from the catalogue through to the backend's saved attempt. Each test starts with
 * PaperSteps.prepare and opens the paper through PaperSteps. It then acts on the pager's question
 * pages and dialogs and checks three things: what the screen shows, what the local answer database
 * keeps (read by stored), and what the test backend received (read by attempts and favourited).
 * The stored and attempts helpers are package-visible, and the hand-in and practice tests of this
 * package reuse them.
 */
package com.pelralia.educationproject.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.utils.SpUtils;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.FirstUseDialog;
import com.pelralia.educationproject.widget.WheelView;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;

/** Answering a chapter paper, save and go on later, favourites and the answer card, self-scoring. */
@RunWith(RobolectricTestRunner.class)
public class AnswerPaperTest {

    /**
     * Runs before every test, so each test starts logged in as student 1002 with a fresh local
     * answer database.
     */
    @Before
    public void setUp() throws Exception {
        PaperSteps.prepare();
    }

    /** Catalogue of the law bank (its first paper CH0021 is free: 单选, 判断, 多选, 综合题 of 2 parts, 简答题). */
    private static Activity openLawPaper() throws Exception {
        // Catalogue row 2 is the law bank. Chapter row 1 is expanded and its paper in row 2
        // started, and the answering screen is returned once its pager has an adapter.
        return PaperSteps.openChapterPaper(PaperSteps.openCatalog(2), 1, 2);
    }

    @Test
    public void chapterPaperKeepsEveryKindOfAnswerAndSwitchesToReciteMode() throws Exception {
        Activity paper = openLawPaper();
        // The first opening shows the usage dialog. Tapping its button stores key_paper_first_use
        // as false.
        assertEquals("答题说明", AppTestSupport.dialogTexts().get(0));
        PaperSteps.tap("我知道了");
        assertFalse(SpUtils.getDefault().getBoolean("key_paper_first_use", true));

        // a single choice replaces the earlier one; a multiple choice adds options and takes them away again
        View single = PaperSteps.page(paper, 0).getView();
        // Option indexes here are 0-based (0 = A), but the stored answer is 1-based. Picking B and
        // then A leaves "1" for CH0021-1.
        PaperSteps.choose(single, 1);
        PaperSteps.choose(single, 0);
        single.findViewById(R.id.btn_analysis).performClick();
        assertEquals(Arrays.asList("回答正确", "A", "解析"), PaperSteps.texts(single.findViewById(R.id.ll_analysis_content)));
        // once the analysis shows, the options are locked
        PaperSteps.choose(single, 1);
        PaperSteps.choose(PaperSteps.goTo(paper, 1), 1);
        View multi = PaperSteps.goTo(paper, 2);
        // Taps C, A, D, then D again. The second tap on D removes it, so CH0021-3 is stored as
        // "1,3".
        PaperSteps.choose(multi, 2);
        PaperSteps.choose(multi, 0);
        PaperSteps.choose(multi, 3);
        PaperSteps.choose(multi, 3);
        // Page 3 is the composite question, which holds its own pager of parts: part 1 is a
        // choice, part 2 a written answer.
        ViewPager parts = PaperSteps.goTo(paper, 3).findViewById(R.id.viewPager);
        PaperSteps.choose(part(parts, 0), 1);
        parts.setCurrentItem(1);
        AppTestSupport.idle();
        ((EditText) part(parts, 1).findViewById(R.id.et_input)).setText("继续履行");
        // The six counted items are 1+1+1+2+1, since the composite's two parts count separately.
        // With the pager on the composite's second part the screen shows 5, 6 and a progress of 5;
        // moving on to the written question makes it 6, 6, 6.
        assertEquals(Arrays.asList("5", "6", 5), counters(paper));
        View written = PaperSteps.goTo(paper, 4);
        ((EditText) written.findViewById(R.id.et_input)).setText("主体变更");
        assertEquals(Arrays.asList("6", "6", 6), counters(paper));
        // Keys are question ids, with a composite's parts suffixed -1 and -2. Values pair the
        // stored answer with the name stored maps from the question type.
        Map<String, String> expected = new TreeMap<>();
        expected.put("CH0021-1", "1 单选");
        expected.put("CH0021-2", "2 判断");
        expected.put("CH0021-3", "1,3 多选");
        expected.put("CH0021-4-1", "2 单选");
        expected.put("CH0021-4-2", "继续履行 简答");
        expected.put("CH0021-5", "主体变更 简答");
        assertEquals(expected, stored("CH0021"));

        // the question's picture opens full screen
        written.findViewById(R.id.iv_title_image).performClick();
        // The full-screen picture is a dialog whose content root holds an ImageView as its first
        // child.
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        ShadowDialog.getLatestDialog().dismiss();

        // recite mode shows the reference answers and analyses, answer mode hides them again
        ((TabLayout) paper.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.idle();
        assertTrue(written.findViewById(R.id.ll_analysis_content).isShown());
        ((TabLayout) paper.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppTestSupport.idle();
        assertFalse(written.findViewById(R.id.ll_analysis_content).isShown());
    }

    @Test
    public void savedAnswersComeBackWhenThePaperIsContinued() throws Exception {
        Activity catalog = PaperSteps.openCatalog(2);
        Activity paper = PaperSteps.openChapterPaper(catalog, 1, 2);
        PaperSteps.tap("我知道了");
        // Before any answer, the leave dialog offers 退出; after answering, it offers 下次继续 instead.
        paper.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("是否交卷", "退出", "继续答题"), AppTestSupport.dialogTexts());
        PaperSteps.tap("继续答题");
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 0);
        PaperSteps.choose(PaperSteps.goTo(paper, 1), 1);
        paper.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("是否交卷", "下次继续", "继续答题"), AppTestSupport.dialogTexts());
        PaperSteps.tap("下次继续");
        // Saving finishes the screen asynchronously, so the test waits for that before reading the
        // backend.
        AppTestSupport.waitFor(paper::isFinishing);
        JsonObject saved = attempts("CH0021").get(0);
        // The saved attempt has StatusId 1, while the handed-in attempt in the last test has 2.
        // Score 2 is the single choice answered A, worth 2 points as the answer card's headings
        // state.
        assertEquals(1, saved.get("StatusId").getAsInt());
        assertEquals(2, saved.get("Score").getAsInt());
        // The local copies are gone once the attempt is saved; on continuing, the answers come
        // back filled in.
        assertTrue(CalendarDbUtils.findAllPapers("CH0021").isEmpty());

        // the catalogue offers to go on; the paper opens at the first question not answered, with the saved answers
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        // After the catalogue refreshes, the chapter row shows 2 of its 7 questions answered.
        // Opening it reveals the paper row with 2 of 5 and the 继续做题 button.
        AppTestSupport.waitFor(() -> PaperSteps.texts(PaperSteps.row(rows, 1)).contains("2题/7题"));
        PaperSteps.row(rows, 1).performClick();
        assertEquals(Arrays.asList("第一节 法律基础", "2题/5题", "继续做题"), PaperSteps.texts(PaperSteps.row(rows, 2)));
        PaperSteps.row(rows, 2).findViewById(R.id.btn_paper_status).performClick();
        paper = PaperSteps.openPaper(catalog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof FirstUseDialog && ShadowDialog.getLatestDialog().isShowing());
        // Pages 0 and 1 are answered, so the pager starts on page 2, the first page without an
        // answer.
        assertEquals(2, ((ViewPager) paper.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("1 单选", stored("CH0021").get("CH0021-1"));
        assertEquals("2 判断", stored("CH0021").get("CH0021-2"));
        PaperSteps.choose(PaperSteps.page(paper, 2).getView(), 0);
        paper.findViewById(R.id.btn_back).performClick();
        PaperSteps.tap("下次继续");
        AppTestSupport.waitFor(paper::isFinishing);
        // Saving again updates the one attempt rather than adding a second, which now holds three
        // answers.
        assertEquals(1, attempts("CH0021").size());
        assertEquals(3, attempts("CH0021").get(0).getAsJsonArray("Answers").size());
    }

    @Test
    public void favouriteTheQuestionShownAndJumpFromTheAnswerCard() throws Exception {
        Activity paper = openLawPaper();
        PaperSteps.tap("我知道了");
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 0);
        PaperSteps.choose(PaperSteps.goTo(paper, 1), 1);
        // the question after the composite one is favourited, not the composite's second part
        PaperSteps.goTo(paper, 4);
        View favourite = paper.findViewById(R.id.btn_collection);
        favourite.performClick();
        // The test waits for each toast before reading the backend's FavoriteQuestions table.
        AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite.isSelected());
        assertTrue(favourited("CH0021-5"));
        favourite.performClick();
        AppTestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite.isSelected());
        assertFalse(favourited("CH0021-5"));

        paper.findViewById(R.id.btn_show_answer_list).performClick();
        AppTestSupport.idle();
        RecyclerView sections = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Scrolling to the last row lays out every section row, so texts can read them all.
        PaperSteps.row(sections, 9);
        // Each section is a heading row followed by a grid row of numbers. The headings give
        // points per question, count and total; the composite has no points and a grid of its two
        // parts.
        assertEquals(Arrays.asList("单选题(每题2分,共1题,共2分)", "1", "判断题(每题2分,共1题,共2分)", "1", "多选题(每题2分,共1题,共2分)", "1",
                "综合题", "1", "2", "简答题(每题4分,共1题,共4分)", "1"), PaperSteps.texts(sections));
        // Rows 1, 3 and 5 are the grids of the single, judgement and multiple choice questions,
        // here answered A, answered B and left unanswered; each cell is drawn in a different
        // colour.
        assertEquals(Arrays.asList("#26C85F", "#DF235D", "#FAFAFA"), Arrays.asList(cell(sections, 1, 0), cell(sections, 3, 0), cell(sections, 5, 0)));
        // a composite question's second part opens inside its page
        PaperSteps.row(grid(sections, 7), 1).performClick();
        AppTestSupport.idle();

        // The jump moves the outer pager to page 3 and the inner pager to part 2, and the counter
        // shows 5, the fifth of six counted items.
        assertEquals(3, ((ViewPager) paper.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) PaperSteps.page(paper, 3).getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("5", ((TextView) paper.findViewById(R.id.tv_finish_count)).getText().toString());
    }

    @Test
    public void writtenAnswerIsSelfScoredAndTheScoreHandedIn() throws Exception {
        Activity paper = openLawPaper();
        PaperSteps.tap("我知道了");
        // Only the written question is answered, which leaves the rest for the
        // unanswered-questions confirmation below.
        View written = PaperSteps.goTo(paper, 4);
        ((EditText) written.findViewById(R.id.et_input)).setText("主体变更");
        written.findViewById(R.id.btn_analysis).performClick();
        // The score button reads 点击评分 until a score is picked.
        TextView score = written.findViewById(R.id.btn_score);
        assertEquals("点击评分", score.getText().toString());
        // a score of 0 is kept as 999 (0 means not scored yet)
        for (int points : new int[]{0, 3}) {
            score.performClick();
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_score_wheel)).setSelectedItemPosition(points);
            PaperSteps.tap("确定");
            assertEquals(points + "分", score.getText().toString());
            // The first pass stores 999 for 0 points; the second overwrites it with 3.
            assertEquals(points == 0 ? 999 : points, CalendarDbUtils.findPaper("CH0021", "CH0021-5").getScore(), 0);
        }

        paper.findViewById(R.id.btn_show_answer_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paper_commit).performClick();
        assertEquals("亲,您有试题尚未作答,是否确定交卷?", AppTestSupport.dialogTexts().get(0));
        PaperSteps.tap("确定");
        AppTestSupport.waitFor(paper::isFinishing);
        JsonObject handedIn = attempts("CH0021").get(0);
        // Handing in gives StatusId 2. The attempt's Score of 3 is the self-given score, since the
        // written answer is the only one in Answers, with IsRight false and Score 3.
        assertEquals(2, handedIn.get("StatusId").getAsInt());
        assertEquals(3, handedIn.get("Score").getAsInt());
        assertEquals("[{\"Qid\":\"CH0021-5\",\"QuestionType\":4,\"OptionId\":\"主体变更\",\"IsRight\":false,\"Score\":3}]",
                handedIn.get("Answers").toString());
    }

    private static View part(ViewPager parts, int position) {
        // Composite parts are fragments of the inner pager's PaperFragmentAdapter, looked up by
        // position like the outer pages.
        return ((PaperFragmentAdapter) parts.getAdapter()).getItem(position).getView();
    }

    /** Finished count, total count and progress of the answering screen. */
    private static List<Object> counters(Activity paper) {
        // Returns the two counter texts and the progress as an int, so one list compares two
        // strings and an Integer.
        return Arrays.asList(((TextView) paper.findViewById(R.id.tv_finish_count)).getText().toString(),
                ((TextView) paper.findViewById(R.id.tv_all_count)).getText().toString(),
                ((ProgressBar) paper.findViewById(R.id.progress_bar_paper)).getProgress());
    }

    /** Question id → "answer type" of the answers kept on the phone for the paper. */
    static Map<String, String> stored(String paperId) {
        // Indexed by the stored question type: 1 单选, 2 多选, 4 简答, 6 判断, while types 0, 3 and 5 give
        // an empty name. A type above 6 would throw ArrayIndexOutOfBoundsException.
        String[] names = {"", "单选", "多选", "", "简答", "", "判断"};
        Map<String, String> out = new TreeMap<>();
        // Each local row becomes one entry keyed by qid; if a qid repeats, its last row wins.
        for (PaperDbBean bean : CalendarDbUtils.findAllPapers(paperId)) {
            out.put(bean.getQid(), bean.getOptionId() + " " + names[bean.getType()]);
        }
        return out;
    }

    /** The backend's attempts of student 1002 at the paper. */
    static List<JsonObject> attempts(String paperId) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // BackendServer.start() is used to reach the store. PaperSubmissions rows are kept in
        // table order when both the paper id and the student id 1002 (logged in by
        // PaperSteps.prepare) match.
        for (JsonElement row : BackendServer.start().store().table("PaperSubmissions")) {
            JsonObject attempt = row.getAsJsonObject();
            if (attempt.get("PaperId").getAsString().equals(paperId) && attempt.get("XueYuanId").getAsString().equals("1002")) {
                out.add(attempt);
            }
        }
        return out;
    }

    private static boolean favourited(String qid) throws Exception {
        // A question counts as favourited while any FavoriteQuestions row has its Qid, whichever
        // student it belongs to.
        return BackendServer.start().store().find("FavoriteQuestions", "Qid", qid) != null;
    }

    private static RecyclerView grid(RecyclerView sections, int row) {
        // The grid is a RecyclerView nested inside the section's row.
        return PaperSteps.row(sections, row).findViewById(R.id.rv_paper_answer);
    }

    /** The fill colour of cell `cell` of the answer card's grid at section row `row`. */
    private static String cell(RecyclerView sections, int row, int cell) {
        View number = PaperSteps.row(grid(sections, row), cell).findViewById(R.id.tv_position);
        // The background is a GradientDrawable whose default colour is ARGB. Masking with 0xFFFFFF
        // drops the alpha, so 0xFF26C85F formats as "#26C85F".
        int color = ((android.graphics.drawable.GradientDrawable) number.getBackground()).getColor().getDefaultColor();
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
