/*
 * Walks the bought-bank list and a subject's chapter catalogue with the helpers in PracticeSteps.
 * Chapters are expanded by tapping their rows, which inserts section rows below them and shifts
 * the positions of later rows. Papers are started from the status button, and the bean they carry
 * is checked. Switching subject shows which papers stay locked behind a purchase dialog.
 */
package com.pelralia.educationproject.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

/** My practice list, the chapter catalogue: progress, papers to start/continue/redo, refresh, switching subject. */
@RunWith(RobolectricTestRunner.class)
public class PracticeListTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void myPracticeListShowsBoughtBanksAndOpensOne() throws Exception {
        Activity list = PracticeSteps.openMyPractice();
        // visibleTexts lists the window's texts in on-screen order, from the title bar down
        // through the one bought bank.
        assertEquals(Arrays.asList("返回", "已购题库", "财会类", "初级会计", "初级会计实务题库", "2030-12-31"),
                AppTestSupport.visibleTexts(list.getWindow().getDecorView()));
        Activity catalog = PracticeSteps.openRow(list, list.findViewById(R.id.recyclerView), 1, R.id.ll_content);
        assertEquals("初级会计实务题库", ((TextView) catalog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void catalogueShowsProgressOpensPapersAndRefreshes() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        // Progress is truncated, not rounded: 8 of 12 is 66.6…%, shown as 66%.
        assertEquals(Arrays.asList("已做8题/共12题 (66%)", "3", "我的收藏", "19", "错题本"),
                AppTestSupport.rowTexts(rows, 0).subList(0, 5));
        // Expanding the first chapter puts its two sections at rows 2 and 3. Row 4 is the row that
        // follows them.
        AppTestSupport.click(rows, 1, 0);
        assertEquals(Arrays.asList("第一节 会计概念与目标", "3题/3题", "重新做题"), AppTestSupport.rowTexts(rows, 2));
        assertEquals(Arrays.asList("第二节 会计信息质量要求", "2题/3题", "继续做题"), AppTestSupport.rowTexts(rows, 3));
        AppTestSupport.click(rows, 2, R.id.btn_paper_status);
        // The first section is fully answered, so this is a redo and isContinue is false.
        PaperDataBean redo = PracticeSteps.startedPaper(catalog);
        assertEquals(Arrays.asList("CH0011", "C00111", "S001", "ZHANGJIE"),
                Arrays.asList(redo.getPaperId(), redo.getCatalogId(), redo.getSubjectDetailId(), redo.getFrom()));
        assertFalse(redo.isContinue());
        AppTestSupport.click(rows, 3, R.id.btn_paper_status);
        // The second section is partly answered, so it continues.
        assertTrue(PracticeSteps.startedPaper(catalog).isContinue());
        AppTestSupport.click(rows, 4, 0);
        assertEquals(Arrays.asList("第一节 应收及预付款项", "0题/3题", "开始做题"), AppTestSupport.rowTexts(rows, 5));

        // an attempt saved meanwhile (as the answering screen does) shows after pull-to-refresh
        BackendServer.start().store().table("PaperSubmissions").add(JsonParser.parseString("{\"Id\":99,\"XueYuanId\":\"1002\","
                + "\"PaperId\":\"CH0013\",\"BatchId\":\"B0099\",\"StatusId\":1,\"Score\":2,\"Duration\":60,"
                + "\"SubmitTime\":\"2025-05-01 08:00:00\",\"Answers\":[{\"Qid\":\"CH0013-1\",\"IsRight\":true}]}"));
        PracticeSteps.pullToRefresh(catalog);
        // The reload after pulling completes asynchronously, so the test waits for the new header,
        // 9 of 12 = 75%.
        AppTestSupport.waitFor(() -> AppTestSupport.rowTexts(rows, 0).get(0).equals("已做9题/共12题 (75%)"));
    }

    @Test
    public void anotherSubjectOfTheProjectLocksAllButItsFirstPaperUntilBought() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        // The right-hand title-bar icon opens the subject switcher.
        catalog.findViewById(R.id.iv_right).performClick();
        Activity change = AppTestSupport.follow(catalog);
        RecyclerView subjects = change.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("返回", "切换科目", "首页", "初级会计", "初级会计实务题库", "初级经济法基础题库"),
                AppTestSupport.visibleTexts(change.getWindow().getDecorView()));
        // Row 1 is the second subject's bank. Choosing it closes the switcher.
        Activity law = PracticeSteps.openRow(change, subjects, 1, 0);
        assertTrue(change.isFinishing());
        assertEquals("初级经济法基础题库", ((TextView) law.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = law.findViewById(R.id.recyclerView);
        // Expanding rows 1 and then 4 leaves the first section of each chapter at rows 2 and 5,
        // with row 3 the second section of the first chapter.
        AppTestSupport.click(rows, 1, 0);
        AppTestSupport.click(rows, 4, 0);
        AppTestSupport.click(rows, 2, R.id.btn_paper_status);
        assertEquals("CH0021", PracticeSteps.startedPaper(law).getPaperId());
        // A locked section shows the buy dialog and starts nothing, so no intent is queued and
        // startedPaper returns null. The dialog is dismissed before the next tap.
        for (int locked : new int[]{3, 5}) {
            AppTestSupport.click(rows, locked, R.id.btn_paper_status);
            AppTestSupport.shownDialog(PracticeBuyDialog.class).dismiss();
            assertEquals(null, PracticeSteps.startedPaper(law));
        }
        // its past papers: the first opens, the next needs buying
        AppTestSupport.click(rows, 0, R.id.btn_history_practice);
        Activity papers = AppTestSupport.follow(law);
        RecyclerView past = PracticeSteps.pageList(papers, 0);
        AppTestSupport.click(past, 1, R.id.btn_paper_status);
        // Only the first past paper of the unbought subject opens; the second shows the buy
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PracticeBuyDialog);
        assertEquals(null, PracticeSteps.startedPaper(papers));
        AppTestSupport.click(past, 0, R.id.btn_paper_status);
        assertEquals("PA0021", PracticeSteps.startedPaper(papers).getPaperId());
    }
}
