package com.pelralia.educationproject.paper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.yst.education.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Steps the paper tests share: reaching a paper's answering screen from the start, answering, dialogs. */
final class PaperSteps {
    private PaperSteps() {
    }

    /** Student 1002 (AppTestSupport.prepare gives each test a fresh local answer database). */
    static void prepare() throws Exception {
        AppTestSupport.prepare();
        AppTestSupport.loginAs("1002");
    }

    /** Main screen → 练习 tab → the bank at row `row` of the right list → its chapter catalogue. */
    static Activity openCatalog(int row) throws Exception {
        Activity main = AppTestSupport.startMain();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppTestSupport.idle();
        RecyclerView banks = AppTestSupport.fragment(main, TabPracticeFragment.class).getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> banks.getAdapter().getItemCount() > row);
        row(banks, row).performClick();
        Activity catalog = AppTestSupport.follow(main);
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        return catalog;
    }

    /** ... → the chapter paper in catalogue row `paper` after opening chapter row `chapter`: its answering screen. */
    static Activity openChapterPaper(Activity catalog, int chapter, int paper) throws Exception {
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        row(rows, chapter).performClick();
        AppTestSupport.idle();
        row(rows, paper).findViewById(R.id.btn_paper_status).performClick();
        return openPaper(catalog);
    }

    /** The answering screen the activity started, once its questions are shown. */
    static Activity openPaper(Activity from) throws Exception {
        AppTestSupport.idle();
        Activity paper = AppTestSupport.follow(from);
        ViewPager pager = paper.findViewById(R.id.viewPager);
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        AppTestSupport.idle();
        return paper;
    }

    /** The page fragment at the pager position. */
    static Fragment page(Activity paper, int position) {
        ViewPager pager = paper.findViewById(R.id.viewPager);
        return ((PaperFragmentAdapter) pager.getAdapter()).getItem(position);
    }

    /** Swipes the pager to the position. */
    static View goTo(Activity paper, int position) {
        ((ViewPager) paper.findViewById(R.id.viewPager)).setCurrentItem(position);
        AppTestSupport.idle();
        return page(paper, position).getView();
    }

    /** Taps option `option` (0 = A) of the choice question shown on the view. */
    static void choose(View page, int option) {
        row(page.findViewById(R.id.recyclerView), option).findViewById(R.id.ll_paper_item_content).performClick();
        AppTestSupport.idle();
    }

    /** The row at the adapter position, scrolled into a laid-out list. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(View view) {
        return AppTestSupport.visibleTexts(view);
    }

    /** Taps the button with this text in the dialog showing now. */
    static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
        AppTestSupport.idle();
    }

    private static boolean tap(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())
                && view.isShown()) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the clock run (timers, delayed posts). */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
