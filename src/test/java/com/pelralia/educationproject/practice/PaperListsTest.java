/*
 * Covers the past-paper and mock-exam pager and the practice-record list by tapping rows and
 * checking the PaperDataBean that the answering screen would receive. PracticeSteps.startedPaper
 * reads the intent Robolectric recorded without launching that screen. Because Robolectric removes
 * that intent from its queue once read, each tap is followed by at most one read. Row texts come
 * from the seeded backend, so counts and labels follow that data.
 */
package com.pelralia.educationproject.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Past papers and mock exams, practice records. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void pastPapersAndMockExamsStartContinueOrRedo() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 0, R.id.btn_history_practice);
        Activity papers = AppTestSupport.follow(catalog);
        RecyclerView past = PracticeSteps.pageList(papers, 0);
        // A row shows answered/total questions, total score and time limit. Its button reads 重新做题
        // when every question is answered and 开始做题 when none is.
        assertEquals(Arrays.asList("2023年初级会计实务真题", "5题/5题 总分:10 时长:120分钟", "重新做题"), AppTestSupport.rowTexts(past, 0));
        assertEquals(Arrays.asList("2022年初级会计实务真题", "0题/4题 总分:8 时长:120分钟", "开始做题"), AppTestSupport.rowTexts(past, 1));
        AppTestSupport.click(past, 0, R.id.btn_paper_status);
        // A redo opens the paper afresh, so isContinue is false.
        PaperDataBean redo = PracticeSteps.startedPaper(papers);
        assertEquals(Arrays.asList("EXAM", "PA0011", "14", "S001"),
                Arrays.asList(redo.getFrom(), redo.getPaperId(), redo.getPSHId(), redo.getSubjectDetailId()));
        assertEquals(Arrays.asList(3, 3), Arrays.asList(redo.getPaperType(), redo.getShowType()));
        assertFalse(redo.isContinue());

        ((TabLayout) papers.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView mock = PracticeSteps.pageList(papers, 1);
        // Two of four questions are answered, so the button offers to continue, and the bean that
        // follows has isContinue set.
        assertEquals(Arrays.asList("初级会计实务模拟试卷（一）", "2题/4题 总分:8 时长:90分钟", "继续做题"), AppTestSupport.rowTexts(mock, 0));
        AppTestSupport.click(mock, 0, R.id.btn_paper_status);
        PaperDataBean resume = PracticeSteps.startedPaper(papers);
        assertEquals(Arrays.asList("MO0011", "15", 2), Arrays.asList(resume.getPaperId(), resume.getPSHId(), resume.getPaperType()));
        assertTrue(resume.isContinue());
    }

    @Test
    public void recordsFilterByKindAndStatusPageAndReopen() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 0, R.id.btn_record);
        Activity records = AppTestSupport.follow(catalog);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Before any filter is picked, the record list holds a single row.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("第二节 会计信息质量要求", "2题/3题 总分:2 时长:1分钟", "2025-03-13"), AppTestSupport.rowTexts(list, 0));

        // The chosen filter returns a first page of 10 rows. Loading more adds the last 2, so
        // index 11 is the final row.
        pick(records, 1, 1);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        PracticeSteps.pullToLoadMore(records);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("第一节 会计概念与目标", "3题/3题 总分:4 时长:5分钟", "2025-03-01"), AppTestSupport.rowTexts(list, 11));
        AppTestSupport.click(list, 11, 0);
        PaperDataBean reopened = PracticeSteps.startedPaper(records);
        // A record reopens with its own batch and submission id, and From is set to RECORD.
        assertEquals(Arrays.asList("RECORD", "CH0011", "C00111", "B0001", "1"), Arrays.asList(reopened.getFrom(),
                reopened.getPaperId(), reopened.getCatalogId(), reopened.getBatchId(), reopened.getPSHId()));
        assertTrue(reopened.isContinue() && reopened.isRecord());

        // back from the answer screen the first page is shown again, without doubled rows
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(records);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        AppTestSupport.idle();
        assertEquals(10, list.getAdapter().getItemCount());

        // Tab 0 row 2 narrows the list to one past-paper record. The indicator then shows the
        // chosen labels.
        pick(records, 0, 2);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("2023年初级会计实务真题", "5题/5题 总分:6 时长:1小时2分钟", "2025-03-14"), AppTestSupport.rowTexts(list, 0));
        assertEquals(Arrays.asList("历年真题", "已完成"), AppTestSupport.visibleTexts(records.findViewById(R.id.myIndicatorView)));
    }

    /** Opens filter tab i and picks row `row` of its drop-down list. */
    private static void pick(Activity records, int tab, int row) {
        ((ViewGroup) records.findViewById(R.id.myIndicatorView)).getChildAt(tab).performClick();
        // The tab click opens the drop-down as a popup window, and Robolectric keeps the most
        // recent one on the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.click(popup.getContentView().findViewById(R.id.recyclerView), row, 0);
    }
}
