/*
 * Hands in chapter papers and checks the report, the full analysis and the wrong-question analysis
 * against the test backend. answerChapterPaper fills in the 会计实务 paper CH0011 with the judgement
 * choice as the only variable. handIn commits through the answer card and returns the report
 * screen that follows. The last test removes a backend paper to make the hand-in fail and checks
 * that the local answers stay.
 */
package com.pelralia.educationproject.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** Handing in a chapter paper and its report, analysis of all questions and of the wrong ones. */
@RunWith(RobolectricTestRunner.class)
public class HandInTest {

    @Before
    public void setUp() throws Exception {
        PaperSteps.prepare();
    }

    /** Hands in from the answer card after confirming; the report screen it opens. */
    static Activity handIn(Activity paper, String confirmation) throws Exception {
        // The commit button sits on the answer card dialog. Its confirmation text differs
        // depending on whether every question is answered, so each caller passes the text it
        // expects.
        paper.findViewById(R.id.btn_show_answer_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paper_commit).performClick();
        assertEquals(confirmation, AppTestSupport.dialogTexts().get(0));
        PaperSteps.tap("确定");
        AppTestSupport.waitFor(paper::isFinishing);
        // Returns the activity the finished paper started, which is the report.
        return AppTestSupport.follow(paper);
    }

    /** 会计实务 chapter paper CH0011, answered: 单选 A and 多选 A,B,C (both right), 判断 the given option (key A). */
    private static Activity answerChapterPaper(int judgement) throws Exception {
        // Catalogue row 1 is the 会计实务 bank, with chapter row 1 and paper row 2.
        Activity paper = PaperSteps.openChapterPaper(PaperSteps.openCatalog(1), 1, 2);
        PaperSteps.tap("我知道了");
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 0);
        View multi = PaperSteps.goTo(paper, 1);
        // Tapping C, B and A selects all three, so the multiple choice is A, B, C.
        for (int option : new int[]{2, 1, 0}) {
            PaperSteps.choose(multi, option);
        }
        PaperSteps.choose(PaperSteps.goTo(paper, 2), judgement);
        return paper;
    }

    @Test
    public void handedInChapterPaperIsScoredAndReported() throws Exception {
        Activity paper = answerChapterPaper(1);
        paper.findViewById(R.id.btn_back).performClick();
        // With every question answered, the leave dialog offers 交卷 in place of 继续答题.
        assertEquals(Arrays.asList("是否交卷", "下次继续", "交卷"), AppTestSupport.dialogTexts());
        ShadowDialog.getLatestDialog().dismiss();

        Activity report = handIn(paper, "亲,试题已经回答完毕,是否确定交卷?");
        RecyclerView rows = report.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Two of three questions right gives 66%, because 2/3 = 0.666… is shown without rounding
        // up.
        assertEquals(Arrays.asList("66%", "综合评估：合格"), Arrays.asList(
                ((TextView) report.findViewById(R.id.tv_score)).getText().toString(),
                ((TextView) report.findViewById(R.id.tv_level)).getText().toString()));
        // The columns are type, right, wrong, answered/total and accuracy. The judgement answered
        // B against key A gives 0 right, 1 wrong, 0%.
        assertEquals(Arrays.asList("单选题", "1", "0", "1/1", "100%"), PaperSteps.texts(PaperSteps.row(rows, 0)));
        assertEquals(Arrays.asList("判断题", "0", "1", "1/1", "0%"), PaperSteps.texts(PaperSteps.row(rows, 2)));
        // Two right answers give the attempt in batch B0028 a backend score of 4.
        assertEquals(4, AnswerPaperTest.attempts("CH0011").stream()
                .filter(a -> a.get("BatchId").getAsString().equals("B0028")).findFirst().get().get("Score").getAsInt());
    }

    @Test
    public void faultlessPaperHasNoWrongQuestionsToAnalyse() throws Exception {
        // Judgement A matches the key, so every answer is right.
        Activity paper = answerChapterPaper(0);
        Activity report = handIn(paper, "亲,试题已经回答完毕,是否确定交卷?");
        AppTestSupport.waitFor(() -> "100%".equals(((TextView) report.findViewById(R.id.tv_score)).getText().toString()));

        // With no wrong questions, the wrong-question screen shows the congratulation dialog.
        report.findViewById(R.id.btn_error_question).performClick();
        AppTestSupport.idle();
        Activity wrong = AppTestSupport.follow(report);
        AppTestSupport.waitFor(() -> AppTestSupport.dialogTexts().contains("恭喜,你做的题目中,没有产生错题!"));
        // closing the dialog with back leaves an empty screen whose favourite button does nothing
        ShadowDialog.getLatestDialog().onBackPressed();
        wrong.findViewById(R.id.btn_collection).performClick();
        AppTestSupport.idle();
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void analysesShowTheChoicesKeysAndOnlyTheWrongOnes() throws Exception {
        Activity paper = PaperSteps.openChapterPaper(PaperSteps.openCatalog(2), 1, 2);
        PaperSteps.tap("我知道了");
        // Only the single choice (A) and the written answer are given, so the confirmation is the
        // one for unanswered questions.
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 0);
        ((EditText) PaperSteps.goTo(paper, 4).findViewById(R.id.et_input)).setText("主体变更");
        Activity report = handIn(paper, "亲,您有试题尚未作答,是否确定交卷?");

        report.findViewById(R.id.btn_all_analysis).performClick();
        Activity all = PaperSteps.openPaper(report);
        assertEquals("全部解析", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        // Page 0, answered A, matches key A. Page 1, the unanswered judgement, shows as wrong with
        // its key A.
        assertEquals(Arrays.asList("回答正确", "A", "解析"), PaperSteps.texts(PaperSteps.page(all, 0).getView().findViewById(R.id.ll_analysis_content)));
        assertEquals(Arrays.asList("回答错误", "A", "解析"), PaperSteps.texts(PaperSteps.goTo(all, 1).findViewById(R.id.ll_analysis_content)));
        // after turning to a composite question's second part, the written answer still shows with its analysis
        ViewPager parts = PaperSteps.goTo(all, 3).findViewById(R.id.viewPager);
        parts.setCurrentItem(1);
        AppTestSupport.idle();
        View written = PaperSteps.goTo(all, 4);
        assertEquals("主体变更", ((EditText) written.findViewById(R.id.et_input)).getText().toString());
        assertTrue(written.findViewById(R.id.ll_analysis_content).isShown());
        // In analysis mode the analysis is already open, so its button is hidden.
        assertFalse(written.findViewById(R.id.btn_analysis).isShown());

        report.findViewById(R.id.btn_error_question).performClick();
        Activity wrong = PaperSteps.openPaper(report);
        // The wrong-question screen counts 4 items, while its pager holds 3 pages.
        assertEquals(Arrays.asList("错题解析", "4"), Arrays.asList(((TextView) wrong.findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) wrong.findViewById(R.id.tv_all_count)).getText().toString()));
        assertEquals(3, ((PaperFragmentAdapter) ((ViewPager) wrong.findViewById(R.id.viewPager)).getAdapter()).getCount());
    }

    @Test
    public void refusedHandInKeepsTheAnswersOnThePhone() throws Exception {
        Activity paper = PaperSteps.openChapterPaper(PaperSteps.openCatalog(1), 1, 2);
        PaperSteps.tap("我知道了");
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 0);
        // Removing the first row of the backend's Papers table makes the hand-in fail with the
        // 试卷不存在 toast.
        BackendServer.start().store().table("Papers").remove(0);
        paper.findViewById(R.id.btn_show_answer_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paper_commit).performClick();
        PaperSteps.tap("确定");
        AppTestSupport.waitFor(() -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and the local answer for CH0011-1 is still "1 单选".
        assertFalse(paper.isFinishing());
        assertEquals("1 单选", AnswerPaperTest.stored("CH0011").get("CH0011-1"));
    }
}
