package com.pelralia.educationproject.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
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

/** X8 answering the wrong questions again (handed in) and the favourite questions (left without handing in). */
@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {

    @Before
    public void setUp() throws Exception {
        PaperSteps.prepare();
    }

    /** 会计实务 catalogue → 错题本 / 收藏本 (header button) → chapter tab → section row after opening chapter row. */
    private static Activity openBook(int button, int chapter, int section) throws Exception {
        Activity catalog = PaperSteps.openCatalog(1);
        PaperSteps.row(catalog.findViewById(R.id.recyclerView), 0).findViewById(button).performClick();
        Activity book = AppTestSupport.follow(catalog);
        Fragment tab = ((FragmentPagerAdapter) ((ViewPager) book.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        AppTestSupport.waitFor(() -> tab.getView() != null
                && ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
        PaperSteps.row(rows, chapter).performClick();
        AppTestSupport.idle();
        PaperSteps.row(rows, section).findViewById(R.id.ll_second_content).performClick();
        return PaperSteps.openPaper(book);
    }

    @Test
    public void wrongQuestionAnsweredRightLeavesTheBook() throws Exception {
        // CH0011's wrong questions: 多选 (key A,B,C) and 判断 (key A)
        Activity paper = openBook(R.id.btn_error, 0, 1);
        PaperSteps.tap("我知道了");
        assertEquals("2", ((TextView) paper.findViewById(R.id.tv_all_count)).getText().toString());
        for (int option : new int[]{0, 1, 2}) {
            PaperSteps.choose(PaperSteps.page(paper, 0).getView(), option);
        }
        PaperSteps.choose(PaperSteps.goTo(paper, 1), 1);
        paper.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("是否交卷", "退出", "交卷"), PaperSteps.dialogTexts());
        ShadowDialog.getLatestDialog().dismiss();
        paper.findViewById(R.id.btn_show_answer_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_error_commit).performClick();
        PaperSteps.tap("确定");
        AppTestSupport.waitFor(paper::isFinishing);
        assertEquals(Arrays.asList("CH0011-3"), wrongQuestions("CH0011"));
    }

    @Test
    public void favouritesArePractisedAndLeftWithoutHandingIn() throws Exception {
        int attempts = BackendServer.start().store().table("PaperSubmissions").size();
        Activity paper = openBook(R.id.btn_collection, 1, 2);
        PaperSteps.tap("我知道了");
        // CH0013's favourite question only
        assertEquals("1", ((TextView) paper.findViewById(R.id.tv_all_count)).getText().toString());
        assertTrue(paper.findViewById(R.id.btn_collection).isSelected());
        PaperSteps.choose(PaperSteps.page(paper, 0).getView(), 1);
        paper.findViewById(R.id.btn_back).performClick();
        assertTrue(paper.isFinishing());
        assertEquals(attempts, BackendServer.start().store().table("PaperSubmissions").size());
    }

    /** The question ids of the paper that student 1002 has answered wrong and not answered right since. */
    private static List<String> wrongQuestions(String paperId) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonObject attempt : AnswerPaperTest.attempts(paperId)) {
            for (JsonElement element : attempt.getAsJsonArray("Answers")) {
                JsonObject answer = element.getAsJsonObject();
                if (!answer.get("IsRight").getAsBoolean() && !answer.has("ErrorCleared") && !out.contains(answer.get("Qid").getAsString())) {
                    out.add(answer.get("Qid").getAsString());
                }
            }
        }
        return out;
    }
}
