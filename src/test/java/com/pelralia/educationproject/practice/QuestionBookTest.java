/*
 * Exercises the wrong-question book, the favourites book and the catalogue's history clear, each
 * reached from the catalogue header row. Each book is a pager with one tab for chapter practice
 * and one for past papers. Rows are expanded by tapping, and section rows start practice with the
 * PaperDataBean that is checked. 清除 in the title bar works only on the visible tab, asking first
 * and then emptying it. The backend store is read afterwards to confirm what was removed.
 */
package com.pelralia.educationproject.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.Store;

/** Wrong-question and favourites books, clearing the practice history. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBookTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void wrongQuestionBookByKindPractiseAndClearTheVisibleTab() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        // The header row's wrong-question button opens the book.
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 0, R.id.btn_error);
        Activity book = AppTestSupport.follow(catalog);
        assertEquals("错题本", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView chapters = PracticeSteps.pageList(book, 0);
        assertEquals(Arrays.asList("第一章 会计概述", "共4道错题"), AppTestSupport.rowTexts(chapters, 0));
        assertEquals(Arrays.asList("第二章 资产", "共2道错题"), AppTestSupport.rowTexts(chapters, 1));
        // Expanding the first chapter inserts its section at row 1.
        AppTestSupport.click(chapters, 0, 0);
        assertEquals(Arrays.asList("第一节 会计概念与目标", "共2道错题"), AppTestSupport.rowTexts(chapters, 1));
        AppTestSupport.click(chapters, 1, R.id.ll_second_content);
        PaperDataBean chapter = PracticeSteps.startedPaper(book);
        // Chapter practice passes an empty question type, so every kind in the section is
        // included.
        assertEquals(Arrays.asList("ERROR", "CH0011", "C00111", "", 1), Arrays.asList(chapter.getFrom(),
                chapter.getPaperId(), chapter.getCatalogId(), chapter.getQuestionType(), chapter.getPaperType()));

        ((TabLayout) book.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView past = PracticeSteps.pageList(book, 1);
        assertEquals(Arrays.asList("多选题", "共1道错题"), AppTestSupport.rowTexts(past, 0));
        assertEquals(Arrays.asList("判断题", "共1道错题"), AppTestSupport.rowTexts(past, 1));
        AppTestSupport.click(past, 0, R.id.ll_second_content2);
        PaperDataBean byType = PracticeSteps.startedPaper(book);
        // By kind, the subject id goes in as the paper id, and the 多选题 row passes question type
        // "2".
        assertEquals(Arrays.asList("ERROR", "S001", "2", 3),
                Arrays.asList(byType.getFrom(), byType.getPaperId(), byType.getQuestionType(), byType.getPaperType()));

        // 清除 empties the visible kind only; a second 清除 on the empty tab only tells so
        book.findViewById(R.id.tv_right).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("是否删除错题本的历年真题", "取消", "确定"), AppTestSupport.dialogTexts());
        AppTestSupport.confirm();
        AppTestSupport.waitFor(() -> past.getAdapter().getItemCount() == 0);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The dialog record is cleared so that a null getLatestDialog proves the second tap opened
        // no dialog.
        ShadowDialog.reset();
        book.findViewById(R.id.tv_right).performClick();
        AppTestSupport.idle();
        assertEquals("亲,还没有可以清除的!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        ((TabLayout) book.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // The chapter tab still has its 2 chapters, so clearing touched only the past-paper kind.
        AppTestSupport.waitFor(() -> chapters.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("第一章 会计概述", "共4道错题"), AppTestSupport.rowTexts(chapters, 0));
    }

    @Test
    public void favouritesBookOpensAQuestionsSectionAndClearsAKind() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 0, R.id.btn_collection);
        Activity book = AppTestSupport.follow(catalog);
        assertEquals("收藏本", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView chapters = PracticeSteps.pageList(book, 0);
        // Row 1 is the second chapter. Expanding it places its section at row 2.
        assertEquals(Arrays.asList("第二章 资产", "共1道"), AppTestSupport.rowTexts(chapters, 1));
        AppTestSupport.click(chapters, 1, 0);
        assertEquals(Arrays.asList("第一节 应收及预付款项", "共1道"), AppTestSupport.rowTexts(chapters, 2));
        AppTestSupport.click(chapters, 2, R.id.ll_second_content);
        PaperDataBean favourite = PracticeSteps.startedPaper(book);
        assertEquals(Arrays.asList("COLLECTION", "CH0013", "C00121"),
                Arrays.asList(favourite.getFrom(), favourite.getPaperId(), favourite.getCatalogId()));

        // 清除 here targets the visible chapter-practice tab.
        book.findViewById(R.id.tv_right).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("是否删除收藏本的章节练习", "取消", "确定"), AppTestSupport.dialogTexts());
        AppTestSupport.confirm();
        AppTestSupport.waitFor(() -> chapters.getAdapter().getItemCount() == 0);
        Store store = BackendServer.start().store();
        // After the clear, only the favourite from the past paper PA0011 remains in the store.
        assertEquals(1, store.table("FavoriteQuestions").size());
        assertEquals("PA0011", store.table("FavoriteQuestions").get(0).getAsJsonObject().get("PaperId").getAsString());
    }

    @Test
    public void clearingTheHistoryEmptiesTheSubjectsProgressAfterConfirming() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        // The clear button sits on the catalogue's header row.
        AppTestSupport.click(rows, 0, R.id.btn_clear_history);
        assertEquals(Arrays.asList("是否清除做题记录?", "取消", "确定"), AppTestSupport.dialogTexts());
        AppTestSupport.confirm();
        // Progress returns to 0 of 12. The wait covers the asynchronous reload.
        AppTestSupport.waitFor(() -> AppTestSupport.rowTexts(rows, 0).get(0).equals("已做0题/共12题 (0%)"));
        assertEquals("做题记录已清除", ShadowToast.getTextOfLatestToast());
        // Index 3 is the figure that read "19" before the clear in PracticeListTest, just before
        // the 错题本 label.
        assertEquals("0", AppTestSupport.rowTexts(rows, 0).get(3));
        // Every stored submission is scanned, and none may belong to student 1002.
        for (JsonElement attempt : BackendServer.start().store().table("PaperSubmissions")) {
            assertFalse(attempt.getAsJsonObject().get("XueYuanId").getAsString().equals("1002"));
        }
    }
}
