/*
 * Practises the 会计实务 bank's wrong-question book and favourite book through the paper screen for
 * student 1002. openBook opens a book from the catalogue's header row. tab waits until a tab's
 * list has rows, and practiseSection expands a chapter and starts its section, returning the
 * answering screen. The wrong book is handed in and checked through wrongQuestions; favourites are
 * left with back and must add no attempt.
 */
package com.pelralia.educationproject.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Answering the wrong questions again (handed in) and the favourite questions (left without handing in). */
@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {

    @Before
    public void setUp() throws Exception {
        PaperSteps.prepare();
    }

    /** 会计实务 catalogue → 错题本 / 收藏本 (the header button). */
    private static Activity openBook(int button) throws Exception {
        Activity catalog = PaperSteps.openCatalog(1);
        // The button is R.id.btn_error or R.id.btn_collection on catalogue row 0.
        PaperSteps.row(catalog.findViewById(R.id.recyclerView), 0).findViewById(button).performClick();
        return AppTestSupport.follow(catalog);
    }

    /** The book's tab (0 章节练习, 1 历年真题) list, once filled. */
    private static RecyclerView tab(Activity book, int tab) {
        ((TabLayout) book.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The tab's fragment comes from the pager adapter, and its list is only read once its view
        // exists and has rows.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) book.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        AppTestSupport.waitFor(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Opens chapter row `chapter` of the list and practises its section row after it. */
    private static Activity practiseSection(Activity book, RecyclerView chapters, int chapter) throws Exception {
        PaperSteps.row(chapters, chapter).performClick();
        // The section row sits directly below the chapter row once the chapter is expanded, so it
        // is tapped after settling.
        AppTestSupport.settle();
        PaperSteps.row(chapters, chapter + 1).findViewById(R.id.ll_second_content).performClick();
        return PaperSteps.openPaper(book);
    }

    @Test
    public void wrongQuestionAnsweredRightLeavesTheBook() throws Exception {
        // CH0011's wrong questions: 多选 (key A,B,C) and 判断 (key A)
        Activity book = openBook(R.id.btn_error);
        Activity paper = practiseSection(book, tab(book, 0), 0);
        PaperSteps.tap("我知道了");
        // The book holds exactly the paper's two wrong questions.
        assertEquals("2", ((TextView) paper.findViewById(R.id.tv_all_count)).getText().toString());
        // Tapping A, B and C makes the multiple choice right, while judgement B stays wrong
        // against key A.
        for (int option : new int[]{0, 1, 2}) {
            PaperSteps.choose(PaperSteps.page(paper, 0).getView(), option);
        }
        PaperSteps.choose(PaperSteps.goTo(paper, 1), 1);
        paper.findViewById(R.id.btn_back).performClick();
        // The wrong book's leave dialog offers 退出 and 交卷.
        assertEquals(Arrays.asList("是否交卷", "退出", "交卷"), AppTestSupport.dialogTexts());
        ShadowDialog.getLatestDialog().dismiss();
        paper.findViewById(R.id.btn_show_answer_list).performClick();
        // The wrong book hands in through its own commit button on the answer card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_error_commit).performClick();
        PaperSteps.tap("确定");
        AppTestSupport.waitFor(paper::isFinishing);
        // The multiple choice, now answered right, drops out; CH0011-3, answered wrong again,
        // stays.
        assertEquals(Arrays.asList("CH0011-3"), wrongQuestions("CH0011"));
    }

    @Test
    public void favouritesArePractisedAndLeftWithoutHandingIn() throws Exception {
        // Submissions are counted first, so the final check proves that no attempt was added.
        int attempts = BackendServer.start().store().table("PaperSubmissions").size();
        Activity book = openBook(R.id.btn_collection);
        // the chapter CH0013's favourite question only, then the past papers' one
        Activity paper = practiseSection(book, tab(book, 0), 1);
        PaperSteps.tap("我知道了");
        // First comes the chapter favourite CH0013-2, then the past-paper favourite PA0011-3. Each
        // opens as a one-question paper that is already favourited.
        for (String qid : new String[]{"CH0013-2", "PA0011-3"}) {
            assertEquals("1", ((TextView) paper.findViewById(R.id.tv_all_count)).getText().toString());
            assertTrue(paper.findViewById(R.id.btn_collection).isSelected());
            PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 1);
            PaperDataBean shown = (PaperDataBean) paper.getIntent().getSerializableExtra("paperDataBean");
            // The paper id comes from the intent's paperDataBean, and its first local answer must
            // belong to the favourite's question.
            assertEquals(qid, AnswerPaperTest.stored(shown.getPaperId()).keySet().iterator().next());
            paper.findViewById(R.id.btn_back).performClick();
            // Leaving a favourite paper finishes the screen at once, without a hand-in dialog.
            assertTrue(paper.isFinishing());
            if (qid.startsWith("CH")) {
                // After the chapter favourite, the first row of the past papers tab opens the
                // other favourite.
                PaperSteps.row(tab(book, 1), 0).findViewById(R.id.ll_second_content2).performClick();
                paper = PaperSteps.openPaper(book);
            }
        }
        assertEquals(attempts, BackendServer.start().store().table("PaperSubmissions").size());
    }

    /** The question ids of the paper that student 1002 has answered wrong and not answered right since. */
    private static List<String> wrongQuestions(String paperId) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonObject attempt : AnswerPaperTest.attempts(paperId)) {
            for (JsonElement element : attempt.getAsJsonArray("Answers")) {
                JsonObject answer = element.getAsJsonObject();
                // An answer counts while IsRight is false and it has no ErrorCleared field. Each
                // id is listed once, in order of first appearance.
                if (!answer.get("IsRight").getAsBoolean() && !answer.has("ErrorCleared") && !out.contains(answer.get("Qid").getAsString())) {
                    out.add(answer.get("Qid").getAsString());
                }
            }
        }
        return out;
    }
}
