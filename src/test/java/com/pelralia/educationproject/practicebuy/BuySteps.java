package com.pelralia.educationproject.practicebuy;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;



/** Steps the buying tests share: the practice tab, the unbought bank 初级经济法基础题库's catalogue, its buy dialog and order page. */
final class BuySteps {
    private BuySteps() {
    }

    /** Main screen → 练习 tab; the tab's view once its list has rows. */
    static View practiceTab(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppTestSupport.idle();
        View tab = AppTestSupport.fragment(main, TabPracticeFragment.class).getView();
        RecyclerView right = tab.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() > 2);
        return tab;
    }

    /** ... → the tab's row 初级经济法基础题库 (未购买) → its chapter catalogue. */
    static Activity openUnboughtCatalog(Activity main) throws Exception {
        RecyclerView right = practiceTab(main).findViewById(R.id.recyclerView);
        AppTestSupport.click(right, 2, 0);
        Activity catalog = AppTestSupport.follow(main);
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        return catalog;
    }

    /** Opens the first chapter and taps its second paper (locked until bought): the buy dialog it shows. */
    static PracticeBuyDialog lockedPaper(Activity catalog) {
        RecyclerView rows = catalog.findViewById(R.id.recyclerView);
        AppTestSupport.click(rows, 1, 0);
        AppTestSupport.click(rows, 3, R.id.btn_paper_status);
        return AppTestSupport.shownDialog(PracticeBuyDialog.class);
    }

    /** The order page for this bank and the dialog's rows at those positions. */
    static Activity order(Activity catalog, int... rows) throws Exception {
        PracticeBuyDialog dialog = lockedPaper(catalog);
        for (int row : rows) {
            AppTestSupport.click(dialog.findViewById(R.id.recyclerView), row, 0);
        }
        dialog.findViewById(R.id.btn_next).performClick();
        return orderPage(catalog);
    }

    /** The order page the dialog started, once its balance and coupon are shown. */
    static Activity orderPage(Activity catalog) throws Exception {
        Activity order = AppTestSupport.follow(catalog);
        TextView coins = order.findViewById(R.id.tv_coins);
        TextView coupon = order.findViewById(R.id.tv_coupon);
        AppTestSupport.waitFor(() -> coins.getText().length() > 0 && coupon.getText().length() > 0);
        return order;
    }

}
