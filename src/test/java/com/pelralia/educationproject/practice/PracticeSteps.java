package com.pelralia.educationproject.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Steps the practice tests share: reaching a subject's chapter catalogue from the start, tapping list rows. */
final class PracticeSteps {
    private PracticeSteps() {
    }

    /** Main screen → 练习 tab → 已购题库 of student 1002. */
    static Activity openMyPractice() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity main = AppTestSupport.startMain();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppTestSupport.idle();
        main.findViewById(R.id.btn_practice).performClick();
        Activity list = AppTestSupport.follow(main);
        RecyclerView right = list.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() > 1);
        return list;
    }

    /** ... → the bought bank 初级会计实务题库 (subject S001) → its chapter catalogue. */
    static Activity openCatalog() throws Exception {
        Activity list = openMyPractice();
        return openRow(list, list.findViewById(R.id.recyclerView), 1, R.id.ll_content);
    }

    /** Taps a row's view and launches the screen it starts, waiting for its list (if any) to fill. */
    static Activity openRow(Activity from, RecyclerView list, int position, int viewId) throws Exception {
        click(list, position, viewId);
        Activity next = AppTestSupport.follow(from);
        RecyclerView rows = next.findViewById(R.id.recyclerView);
        if (rows != null) {
            AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        }
        return next;
    }

    /** The list of the pager's page i, once it has rows. */
    static RecyclerView pageList(Activity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        AppTestSupport.waitFor(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the view with this id (0: the row itself) in the row at the adapter position. */
    static void click(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        AppTestSupport.idle();
    }

    /** The texts of the row at the adapter position. */
    static List<String> rowTexts(RecyclerView list, int position) {
        return AppTestSupport.visibleTexts(row(list, position));
    }

    /** The row at the adapter position, scrolled into a laid-out list. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The paper the answering screen was started with (the screen itself comes with the answering issue). */
    static PaperDataBean startedPaper(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : (PaperDataBean) next.getSerializableExtra("paperDataBean");
    }

    /** Pulls the screen's list down to refresh, letting the pull animation run. */
    static void pullToRefresh(Activity screen) {
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Pulls the screen's list up to load the next page. */
    static void pullToLoadMore(Activity screen) {
        AppTestSupport.settle();
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the right button of the tips dialog showing now. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_tips_dialog_right).performClick();
        AppTestSupport.idle();
    }

    static List<String> dialogTexts() {
        return AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
