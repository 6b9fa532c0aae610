/*
 * Drives the answering screen through Robolectric, from the subject catalogue to a handed-in paper
 * and its report. openPastPaper walks from the catalogue through the past-paper pager to the
 * second paper, dismisses the opening prompt and returns the running paper screen. Tests let
 * simulated time pass with PaperSteps.wait and read the hour, minute and second fields with clock.
 * After hand-in they compare the report's four figures from summary with the attempt stored in the
 * backend. Each scenario starts by calling PaperSteps.prepare in setUp.
 */
package com.pelralia.educationproject.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.widget.PaperAnswerListDialog;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** A past paper with its timer and an exam's summary; the smart exam counting down to a forced hand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimedPaperTest {

    @Before
    public void setUp() throws Exception {
        PaperSteps.prepare();
    }

    /**
     * Returns the hour, minute and second texts in that order. Tests compare subList(0, 2) to
     * check hours and minutes only, or compare the whole list to show that a clock has stopped.
     */
    private static List<String> clock(Activity paper) {
        return Arrays.asList(((TextView) paper.findViewById(R.id.tv_hour)).getText().toString(),
                ((TextView) paper.findViewById(R.id.tv_minute)).getText().toString(),
                ((TextView) paper.findViewById(R.id.tv_second)).getText().toString());
    }

    private static List<String> summary(Activity report) {
        int[] ids = {R.id.tv_score, R.id.tv_answer_time, R.id.tv_answer_num, R.id.tv_average_score};
        // The answer-count field stays empty until the report has loaded, so reading earlier would
        // return blank strings. The returned list follows the order of ids: score, time used,
        // answers, average.
        AppTestSupport.waitFor(() -> !((TextView) report.findViewById(R.id.tv_answer_num)).getText().toString().isEmpty());
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = ((TextView) report.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(out);
    }

    /** 2022年初级会计实务真题 PA0012, opened from the past papers: 单选 (key C) first. */
    private static Activity openPastPaper() throws Exception {
        Activity catalog = PaperSteps.openCatalog(1);
        // Row 0 of the catalogue holds the past-papers button for the bank.
        PaperSteps.row(catalog.findViewById(R.id.recyclerView), 0).findViewById(R.id.btn_history_practice).performClick();
        Activity papers = AppTestSupport.follow(catalog);
        ViewPager pages = papers.findViewById(R.id.viewPager);
        // The fragment's view may not exist yet, so the wait checks it for null before it reads
        // the list. The list must hold exactly 2 rows so that row 1 can be tapped.
        Fragment past = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        AppTestSupport.waitFor(() -> past.getView() != null
                && ((RecyclerView) past.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        // Row 1 is the second paper in the list, the one named in the Javadoc.
        PaperSteps.row(past.getView().findViewById(R.id.recyclerView), 1).findViewById(R.id.btn_paper_status).performClick();
        Activity paper = PaperSteps.openPaper(papers);
        // Taps the button with this label on the prompt that covers the paper when it opens.
        PaperSteps.tap("我知道了");
        return paper;
    }

    @Test
    public void pastPaperIsTimedAndItsSummaryShowsScoreAverageAndTrend() throws Exception {
        Activity paper = openPastPaper();
        assertEquals("历年真题", ((TextView) paper.findViewById(R.id.tv_title)).getText().toString());
        // Sixty-five simulated seconds is 0 h 1 min 5 s, so the clock shows "00" and "01". Only
        // hours and minutes are compared.
        PaperSteps.wait(65);
        assertEquals(Arrays.asList("00", "01"), clock(paper).subList(0, 2));
        // an exam goes on to the next question by itself after a single choice
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 2);
        assertEquals(1, ((ViewPager) paper.findViewById(R.id.viewPager)).getCurrentItem());

        // The other questions are still unanswered, so hand-in first asks for confirmation with
        // this text.
        Activity report = HandInTest.handIn(paper, "亲,您有试题尚未作答,是否确定交卷?");
        // Duration is in whole seconds. About 65 seconds have passed, so dividing by 60 gives 1.
        int seconds = AnswerPaperTest.attempts("PA0012").get(0).get("Duration").getAsInt();
        assertEquals(1, seconds / 60);
        // The time is written as minutes'seconds''. For example, 67 seconds becomes "1'7''". With
        // one attempt scoring 2, the average "2.00" equals the score.
        assertEquals(Arrays.asList("2.0", "1'" + seconds % 60 + "''", "1", "2.00"), summary(report));
        // The first point of the trend line is this attempt's score.
        assertEquals(2f, ((LineDataSet) ((LineChart) report.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0)).getValues().get(0).getY(), 0);
    }

    @Test
    public void leavingAnExamWithAnUnansweredSectionOffersToGoOn() throws Exception {
        Activity paper = openPastPaper();
        // only the last section is answered
        ViewPager questions = paper.findViewById(R.id.viewPager);
        // goTo moves to the last page (count - 1), and option 0 is chosen there, so every earlier
        // section stays unanswered.
        PaperSteps.choose(PaperSteps.goTo(paper, questions.getAdapter().getCount() - 1), 0);
        paper.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("是否交卷", "下次继续", "继续答题"), AppTestSupport.dialogTexts());
    }

    @Test
    public void aClosedAnswerCardOrPaperNoLongerFollowsTheClockOrTheNextPaper() throws Exception {
        // The answer card shows its own seconds field. It is read after 2 seconds, the card is
        // cancelled, and 2 more seconds must leave that text unchanged.
        Activity first = openPastPaper();
        first.findViewById(R.id.btn_show_answer_list).performClick();
        PaperAnswerListDialog card = AppTestSupport.shownDialog(PaperAnswerListDialog.class);
        TextView cardSeconds = card.findViewById(R.id.tv_second);
        PaperSteps.wait(2);
        String shown = cardSeconds.getText().toString();
        card.findViewById(R.id.btn_cancel).performClick();
        PaperSteps.wait(2);
        assertEquals(shown, cardSeconds.getText().toString());

        // The first paper's clock is captured at close. Opening, timing and answering a second
        // paper must then move neither that clock nor the first paper's page.
        AppTestSupport.close(first);
        List<String> stopped = clock(first);
        Activity second = openPastPaper();
        PaperSteps.wait(3);
        PaperSteps.choose(PaperSteps.page(second, 0).getView(), 2);
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(stopped, clock(first));
        assertEquals(0, ((ViewPager) first.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void smartExamCountsDownAndMustBeHandedInAtZero() throws Exception {
        Activity catalog = PaperSteps.openCatalog(1);
        // Row 0's smart-exam entry opens the intro screen with the rules.
        PaperSteps.row(catalog.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_smart_exam).performClick();
        Activity intro = AppTestSupport.follow(catalog);
        RecyclerView rules = intro.findViewById(R.id.recyclerView);
        // Waits until both rule rows, 单选 and 判断, are bound.
        AppTestSupport.waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getItemCount() == 2);
        intro.findViewById(R.id.btn_exam).performClick();
        Activity paper = PaperSteps.openPaper(intro);
        PaperSteps.tap("我知道了");
        assertEquals("智能答题", ((TextView) paper.findViewById(R.id.tv_title)).getText().toString());
        // a new paper was drawn by the rules: 2 单选 and 1 判断 of the subject, 2 points each
        JsonObject drawn = BackendServer.start().store().find("Papers", "PaperId", "SM0013");
        assertEquals(3, drawn.getAsJsonArray("Questions").size());
        // Three questions at 2 points each give a score of 6.
        assertEquals(6, drawn.get("Score").getAsInt());
        PaperSteps.wait(1);
        // The limit is 600 seconds, as SmartExamTest shows in ExamSecond. One second later 599
        // remain, which is 9 min 59 s, so the clock shows "00" and "09".
        assertEquals(Arrays.asList("00", "09"), clock(paper).subList(0, 2));
        String key = drawn.getAsJsonArray("Questions").get(0).getAsJsonObject().get("Keywords").getAsString();
        // Keywords holds the key as a 1-based option number, and choose takes a 0-based index. For
        // example, "2" becomes index 1.
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), Integer.parseInt(key) - 1);
        // (redraws let the test clock slip a little, so the clock runs until the dialog comes)
        for (int second = 0; second < 700 && !AppTestSupport.dialogTexts().contains("交卷"); second++) {
            PaperSteps.wait(1);
        }
        // When time is up the dialog offers only hand-in, with no way to go back.
        assertEquals(Arrays.asList("亲,时间到啦!该交卷了!", "交卷"), AppTestSupport.dialogTexts());
        PaperSteps.tap("交卷");
        // The paper must be finishing before follow can pick up the report screen it starts.
        AppTestSupport.waitFor(paper::isFinishing);
        Activity report = AppTestSupport.follow(paper);
        JsonObject attempt = AnswerPaperTest.attempts("SM0013").get(0);
        // The one correctly answered question earns 2 points, and the duration is the full
        // 600-second limit.
        assertEquals(Arrays.asList(2, 600), Arrays.asList(attempt.get("Score").getAsInt(), attempt.get("Duration").getAsInt()));
        // the trend and the average take in the bank's twelve earlier smart exams (52 points in all)
        assertEquals(Arrays.asList("2.0", "10'0''", "1", "4.00"), summary(report));
        // Thirteen entries are the twelve earlier exams plus this attempt.
        assertEquals(13, ((LineData) ((LineChart) report.findViewById(R.id.line_chart)).getData()).getEntryCount());
    }
}
