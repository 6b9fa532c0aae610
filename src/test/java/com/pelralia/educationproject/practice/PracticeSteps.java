package com.pelralia.educationproject.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import java.time.Duration;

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
        AppTestSupport.click(list, position, viewId);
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
}
