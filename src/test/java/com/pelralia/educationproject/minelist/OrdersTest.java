/*
 * Robolectric tests for the my-orders screen, whose tab pages sit in a ViewPager and each list
 * their orders with a status button that pays, deletes, views the contract or asks for an invoice.
 * Each test opens the screen from the mine tab. It picks a tab page with MineListSteps.page, waits
 * for an expected row count, and taps rows and their buttons. The next helper pops and type-checks
 * each started screen. The backend store is checked after every change, and the invoice form's
 * result is passed back by hand so the order row can update.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.course.activity.ProductBuyActivity;
import com.pelralia.educationproject.mvp.mine.activity.InvoiceActvity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.practice.activity.CatalogPaperActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** Course and paper orders by tab, paged; copy a number; open an item; pay, invoice, contract, delete; pay tips. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        // Clears the Glide singleton between tests so each prepared application starts with its
        // own image loader.
        Glide.tearDown();
    }

    @Test
    public void courseAndPaperOrdersByTabWithCopyOpenAndTips() throws Exception {
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_order);
        // Page 0 of the ViewPager is the tab with all orders; page 1 and page 2 are read further
        // down.
        View all = MineListSteps.page(screen, R.id.viewPager, 0);
        RecyclerView orders = MineListSteps.rows(all, 10);
        // Waits for the first page to settle so load-more is not started while the first load is
        // still finishing; it takes the list from 10 to 12 orders.
        AppTestSupport.settle();
        ((RefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        MineListSteps.rows(all, 12);
        // Row 0 is the newest order: its number line, the copy button, the unpaid status and its
        // product name come first in the row's texts.
        assertEquals(Arrays.asList("订单号：2025041210001003012", "复制", "待支付", "税务师税法一"), MineListSteps.texts(orders, 0).subList(0, 4));
        MineListSteps.tap(orders, 0, R.id.btn_copy);
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        // The clipboard holds the bare order number, without the label shown in the row.
        assertEquals("2025041210001003012", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        ((RecyclerView) MineListSteps.row(orders, 0).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // An order row holds its own inner list of items; tapping the first item opens that
        // product's detail screen with its id.
        assertEquals("P013", next(screen, FirstProductDetailActivity.class).getStringExtra("ProductId"));
        MineListSteps.tap(orders, 0, R.id.btn_tips);
        // The tips screen is started only after an asynchronous step, so the test waits for the
        // started intent before popping it.
        AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent tips = next(screen, WebViewActivity.class);
        // The tips page shows the backend's system info entry "4" as its HTML, under the title for
        // purchase notes.
        assertEquals(Arrays.asList("购买须知", BackendServer.start().store().systemInfo("4")), Arrays.asList(tips.getStringExtra("title"), tips.getStringExtra("HtmlStr")));

        // Tab 1 holds 9 orders, all on one page.
        assertEquals(9, MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 1), 9).getAdapter().getItemCount());
        // Tab 2 holds a single order; its fourth text is the product name.
        assertEquals("企业人力资源管理师二级", MineListSteps.texts(MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 2), 1), 0).get(3));

        // The right toolbar icon switches the screen from course orders to paper orders, as the
        // tips text confirms.
        screen.findViewById(R.id.iv_right).performClick();
        AppTestSupport.idle();
        assertEquals("课程切换", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
        RecyclerView papers = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 0), 2);
        ((RecyclerView) MineListSteps.row(papers, 0).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first paper order's item is refused with a toast that the course is not bought, and
        // opens nothing.
        assertEquals("亲,你还没购买这个课程呢!", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) MineListSteps.row(papers, 1).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The second paper order's item opens the paper catalog with its subject detail id.
        assertEquals("S001", next(screen, CatalogPaperActivity.class).getStringExtra("SubjectDetailId"));
    }

    @Test
    public void payInvoiceContractAndDelete() throws Exception {
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_order);
        View all = MineListSteps.page(screen, R.id.viewPager, 0);
        RecyclerView orders = MineListSteps.rows(all, 10);
        // The status button of the unpaid order at row 0 opens the order page for paying, keyed by
        // the order number.
        MineListSteps.tap(orders, 0, R.id.btn_status);
        Intent pay = next(screen, ProductBuyActivity.class);
        assertEquals("2025041210001003012", pay.getStringExtra("OrderId"));
        Activity orderPage = AppTestSupport.launch(pay);
        // The order page loads the order from the backend; it is ready once the product name
        // appears.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(orderPage.getWindow().getDecorView()).contains("税务师税法一"));

        // Row 2 is an order that can only be deleted, so its status button reads as delete.
        assertEquals("删除订单", ((TextView) MineListSteps.row(orders, 2).findViewById(R.id.btn_status)).getText().toString());
        MineListSteps.tap(orders, 2, R.id.btn_status);
        AppTestSupport.confirm();
        // The deleted order leaves the list, which drops from 10 rows to 9, and the store no
        // longer holds that order code.
        MineListSteps.rows(all, 9);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MineListSteps.stored("Orders", "OrderCode", "2025041010001003010").isEmpty());

        View paid = MineListSteps.page(screen, R.id.viewPager, 1);
        RecyclerView done = MineListSteps.rows(paid, 9);
        assertEquals("查看合同", ((TextView) MineListSteps.row(done, 0).findViewById(R.id.btn_status)).getText().toString());
        MineListSteps.tap(done, 0, R.id.btn_status);
        // The contract opens in an outside viewer through ACTION_VIEW, with a URL ending in the
        // order number's contract page.
        Intent contract = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contract.getAction());
        assertTrue(contract.getDataString().endsWith("/education/contracts/2025040910001003009.html"));

        // Row 8 is the last of the 9 paid orders, the only one here that still offers an invoice.
        TextView invoiceButton = MineListSteps.row(done, 8).findViewById(R.id.btn_status);
        assertEquals("申请发票", invoiceButton.getText().toString());
        MineListSteps.tap(done, 8, R.id.btn_status);
        // The request intent is kept before follow consumes it, since receiveResult below needs
        // it.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity form = AppTestSupport.follow(screen);
        assertTrue(form instanceof InvoiceActvity);
        // The invoice form shows the order's amount, 398.0, as it was passed in.
        assertEquals("398.0", ((TextView) form.findViewById(R.id.tv_money)).getText().toString());
        form.findViewById(R.id.tv_open).performClick();
        // Submitting with the title empty is refused with a toast and the form stays open.
        assertEquals("抬头不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王学员");
        ((EditText) form.findViewById(R.id.et_id)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_email)).setText("wang@example.com");
        form.findViewById(R.id.tv_open).performClick();
        AppTestSupport.waitFor(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The filled form is stored as an Invoices row for this order, with the email as entered.
        assertEquals("wang@example.com", MineListSteps.stored("Invoices", "OrderId", "2025040110001003001").get(0).get("Email").getAsString());
        shadowOf(screen).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppTestSupport.idle();
        // Once the form's result is handed back, the same row's button shows that an invoice was
        // already asked for.
        assertEquals("已经申请发票", ((TextView) MineListSteps.row(done, 8).findViewById(R.id.btn_status)).getText().toString());
    }

    /** The next screen the activity started, which must be of this type. */
    private static Intent next(Activity from, Class<?> type) {
        // Pops the intent, so each started screen can be checked by this helper only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
