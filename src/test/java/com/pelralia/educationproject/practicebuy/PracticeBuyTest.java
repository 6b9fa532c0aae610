/*
 * Drives the question-bank purchase flow under Robolectric against a backend that is prepared
 * again for each test. setUp logs in student 1002, starts the main screen and reaches the
 * catalogue of an unbought bank through BuySteps. Each test then works the buy dialog and order
 * page, checking both what the screens show and the backend store's Orders, Charges, Students,
 * StudentCoupons and Purchases tables. The private helpers lastOrder and bought read that store
 * and filter on the same student id 1002 that setUp logs in with.
 */
package com.pelralia.educationproject.practicebuy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.practice.activity.PaperDetailActivity;
import com.pelralia.educationproject.mvp.practice.activity.PracticeBuyActivity;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Buying question banks, from a locked paper's buy dialog to the order page and paying. */
@RunWith(RobolectricTestRunner.class)
public class PracticeBuyTest {
    /**
     * Assigned fresh by prepare before every test; its store is read to check effects and is also
     * edited mid-flow to change the student's balance.
     */
    private BackendServer backend;
    private Activity main;
    /**
     * Kept because the order page and the reopened dialog are started from this activity, and
     * BuySteps.orderPage follows the activity it starts.
     */
    private Activity catalog;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
        PayTask.setTestResultStatus(null);
        // Login comes before startMain so the screens open as student 1002, the id that lastOrder
        // and bought look for.
        AppTestSupport.loginAs("1002");
        main = AppTestSupport.startMain();
        catalog = BuySteps.openUnboughtCatalog(main);
    }

    /** A locked paper of the unbought bank lists the project's unbought banks, this one picked; the picks go to the
     * order page. */
    @Test
    public void lockedPaperListsUnboughtBanksAndLeadsToOrderPage() throws Exception {
        PracticeBuyDialog dialog = BuySteps.lockedPaper(catalog);
        // The current bank comes preselected, so the counter reads 1 and the total reads one
        // bank's 99.
        assertEquals(Arrays.asList("初级会计", "初级经济法基础题库", "注册会计师", "专业阶段会计题库", "专业阶段审计题库",
                "已选:", "1", "  合计:", "99", "下一步", "有效期截至一年"), AppTestSupport.dialogTexts());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Row 1 is the preselected bank; tapping it unpicks it, so the count falls to 0 and the
        // next button turns off, leaving no way to order nothing.
        AppTestSupport.click(list, 1, 0);
        assertEquals("0", text(dialog.findViewById(R.id.tv_select_count)));
        assertFalse(dialog.findViewById(R.id.btn_next).isEnabled());
        // Picking rows 3 and 4 gives two banks at 99 each, so the total reads 198.
        AppTestSupport.click(list, 3, 0);
        AppTestSupport.click(list, 4, 0);
        assertEquals(Arrays.asList("2", "198"), Arrays.asList(text(dialog.findViewById(R.id.tv_select_count)),
                text(dialog.findViewById(R.id.tv_all_price))));
        assertEquals(View.VISIBLE, AppTestSupport.row(list, 4).findViewById(R.id.iv_circle).getVisibility());
        // The circle marks picked rows: row 4 was just picked, while row 1 was unpicked above.
        assertEquals(View.INVISIBLE, AppTestSupport.row(list, 1).findViewById(R.id.iv_circle).getVisibility());

        dialog.findViewById(R.id.btn_next).performClick();
        Activity order = BuySteps.orderPage(catalog);
        // Two banks totalling 198, the 30.00 coupon applied and a balance of 200.00; subList(1,
        // 15) skips the first visible text and anything after the three pay options.
        assertEquals(Arrays.asList("确认订单", "会计题库", "99", "审计题库", "99", "优惠券", "题库通用券", "优惠金额", "30.00",
                "我币余额：", "200.00", "我币支付", "支付宝支付", "微信支付"),
                AppTestSupport.visibleTexts(order.getWindow().getDecorView()).subList(1, 15));
        // 198 less the 30.00 coupon gives 168.00.
        assertEquals("168.00", text(order.findViewById(R.id.tv_product_price)));
        // Runs the looper one more second before checking that the dialog closed once the order
        // page opened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /** The first usable coupon is applied, another is chosen on the coupon screen; paying with coins buys the banks,
     * spends coins and coupon, and the catalogue and the practice tab show them bought. */
    @Test
    public void payWithCoinsAndChosenCouponBuysTheBanks() throws Exception {
        // The preselected bank plus row 3 is 198; the first usable coupon takes 10.00 off, which
        // leaves 188.00.
        Activity order = BuySteps.order(catalog, 3);
        assertEquals(Arrays.asList("经济法题库立减券", "10.00", "188.00"), Arrays.asList(text(order.findViewById(R.id.tv_coupon)),
                text(order.findViewById(R.id.tv_coupon_price)), text(order.findViewById(R.id.tv_product_price))));
        order.findViewById(R.id.btn_coupon).performClick();
        Activity select = AppTestSupport.follow(order);
        RecyclerView coupons = select.findViewById(R.id.recyclerView);
        // The check waits for exactly two coupon rows; child 1 is the general coupon that the test
        // then picks.
        AppTestSupport.waitFor(() -> coupons.getChildCount() == 2);
        assertEquals(Arrays.asList("30", "题库通用券", "会计类题库"), AppTestSupport.visibleTexts(coupons.getChildAt(1)).subList(0, 3));
        coupons.getChildAt(1).findViewById(R.id.btn_coupon_select).performClick();
        select.findViewById(R.id.tv_right).performClick();
        // Robolectric does not hand a finished activity's result back on its own, so the select
        // screen's result code and intent are passed to the order page here.
        shadowOf(order).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // With the 30.00 coupon chosen, 198 − 30 gives 168.00.
        assertEquals(Arrays.asList("题库通用券", "30.00", "168.00"), Arrays.asList(text(order.findViewById(R.id.tv_coupon)),
                text(order.findViewById(R.id.tv_coupon_price)), text(order.findViewById(R.id.tv_product_price))));

        order.findViewById(R.id.btn_pay).performClick();
        // A tap on pay before any method is chosen only shows this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.btn_coins).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the pay button rests 2 s after a tap
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(order::isFinishing);
        assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
        JsonObject paid = lastOrder();
        // The paid order keeps the full 198 and the 168 actually paid, together with the chosen
        // coupon's code.
        assertEquals(Arrays.asList("2", "198.0", "168.0", "CP1002002", "3"), Arrays.asList(paid.get("StatusId").getAsString(),
                paid.get("ProductPrice").getAsString(), paid.get("Paid").getAsString(), paid.get("CouponCode").getAsString(),
                paid.get("ProductType").getAsString()));
        // The balance of 200 less the 168 paid leaves 32.
        assertEquals(32.0, backend.store().find("Students", "Id", "1002").get("Balance").getAsDouble(), 0);
        // The chosen coupon's status turns to "2" once the order uses it.
        assertEquals("2", backend.store().find("StudentCoupons", "CouponCode", "CP1002002").get("StatusId").getAsString());
        // Both the preselected bank Q002 and the row-3 pick Q003 are now bought.
        assertTrue(bought("Q002") && bought("Q003"));

        // The same locked paper now opens the paper screen rather than the buy dialog.
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 3, R.id.btn_paper_status);
        assertEquals(PaperDetailActivity.class.getName(), shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
        // The practice tab is opened again, so its rows reload and row 2 loses its 未购买 mark.
        RecyclerView tab = BuySteps.practiceTab(main).findViewById(R.id.recyclerView);
        assertFalse(AppTestSupport.rowTexts(tab, 2).contains("未购买"));
        assertEquals(View.VISIBLE, AppTestSupport.row(tab, 2).findViewById(R.id.iv_circle).getVisibility());
    }

    /** Alipay (the stand-in answers cancelled) and WeChat (no WeChat app) leave the banks unbought and the coins. */
    @Test
    public void alipayAndWechatEndUnpaid() throws Exception {
        // Both package names are installed with a signature made from the name's bytes before the
        // order page opens.
        for (String app : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.signatures = new Signature[]{new Signature(app.getBytes())};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // No extra rows are picked, so only the preselected bank is ordered.
        Activity order = BuySteps.order(catalog);
        // Row counts are taken before paying so that the assertions further down can measure what
        // the two attempts added.
        int orders = backend.store().table("Orders").size();
        int charges = backend.store().table("Charges").size();
        order.findViewById(R.id.btn_ali).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> "您取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        order.findViewById(R.id.btn_wechat).performClick();
        // Waits past the pay button's rest before the second tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        order.findViewById(R.id.btn_pay).performClick();
        // Both attempts have to leave a charge row, and the last dialog has to close, before the
        // rows are read.
        AppTestSupport.waitFor(() -> backend.store().table("Charges").size() == charges + 2 && !ShadowDialog.getLatestDialog().isShowing());

        List<String> fees = new ArrayList<>();
        // Only the two new rows are read, in the order the taps made them: the Alipay tap first,
        // then WeChat.
        for (int i = charges; i < charges + 2; i++) {
            JsonObject charge = backend.store().table("Charges").get(i).getAsJsonObject();
            fees.add(charge.get("PaymentType").getAsString() + ":" + charge.get("Fee").getAsString() + ":" + charge.get("StatusId").getAsString());
        }
        assertEquals(Arrays.asList("2:8900:0", "1:8900:0"), fees);
        // Neither attempt adds an order, spends coins or closes the page.
        assertEquals(orders, backend.store().table("Orders").size());
        assertEquals(200.0, backend.store().find("Students", "Id", "1002").get("Balance").getAsDouble(), 0);
        assertFalse(bought("Q002") || order.isFinishing());
    }

    /** An order left unpaid (the wallet fell short when paying) is paid again from the same page: the same order. */
    @Test
    public void unpaidOrderIsPaidAgainFromTheSamePage() throws Exception {
        Activity order = BuySteps.order(catalog, 3);
        // Once lowered to 100, the balance no longer covers the 188 due.
        backend.store().find("Students", "Id", "1002").addProperty("Balance", 100.0); // spent elsewhere meanwhile
        order.findViewById(R.id.btn_coins).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> "余额不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still stored, with status "1" and the 188.0 due (198 less the 10.00
        // coupon), but the bank is not bought.
        JsonObject pending = lastOrder();
        assertEquals(Arrays.asList("1", "188.0"), Arrays.asList(pending.get("StatusId").getAsString(), pending.get("Amount").getAsString()));
        assertFalse(bought("Q002"));

        backend.store().find("Students", "Id", "1002").addProperty("Balance", 300.0); // recharged
        // Counted before the retry to show that it adds no order.
        int orders = backend.store().table("Orders").size();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(order::isFinishing);
        assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, backend.store().table("Orders").size());
        // pending is the row read before the retry; its status and Paid now read "2" and 188.0, so
        // the retry paid that row.
        assertEquals(Arrays.asList("2", "188.0"), Arrays.asList(pending.get("StatusId").getAsString(), pending.get("Paid").getAsString()));
        // The recharged 300 less 188 leaves 112.
        assertEquals(112.0, backend.store().find("Students", "Id", "1002").get("Balance").getAsDouble(), 0);
        assertTrue(bought("Q002") && bought("Q003"));
    }

    /** Rules: with fewer coins than the price the coins option is a recharge link; the dialog, shown again from the
     * smart-exam entry, starts from this bank alone and keeps no earlier ticks. */
    @Test
    public void tooFewCoinsOpensRechargeAndReopenedDialogStartsAfresh() throws Exception {
        // Three banks at 99 make 297; less the 10.00 coupon that gives 287.00, which is more than
        // the 200 balance.
        Activity order = BuySteps.order(catalog, 3, 4);
        assertEquals("287.00", text(order.findViewById(R.id.tv_product_price)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_recharge).getVisibility());
        // With too few coins the coins option is not selected; the tap starts the coin screen
        // instead.
        order.findViewById(R.id.btn_coins).performClick();
        assertFalse(order.findViewById(R.id.btn_coins).isSelected());
        assertEquals(MyCoinsActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // The smart-exam entry on catalogue row 0 shows the buy dialog again.
        AppTestSupport.row(catalog.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_smart_exam).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog starts again from this bank alone: count 1, total 99.
        assertEquals(Arrays.asList("1", "99", "有效期截至一年"), Arrays.asList(text(dialog.findViewById(R.id.tv_select_count)),
                text(dialog.findViewById(R.id.tv_all_price)), text(dialog.findViewById(R.id.tv_date))));
        // Unpicking that bank clears the count to 0 and empties the validity text.
        AppTestSupport.click(dialog.findViewById(R.id.recyclerView), 1, 0);
        assertEquals(Arrays.asList("0", ""), Arrays.asList(text(dialog.findViewById(R.id.tv_select_count)),
                text(dialog.findViewById(R.id.tv_date))));
    }

    /**
     * Scans every order row and keeps the last one belonging to 1002, so the newest in table order
     * wins; returns null when there is none.
     */
    private JsonObject lastOrder() {
        JsonObject last = null;
        for (JsonElement row : backend.store().table("Orders")) {
            if ("1002".equals(row.getAsJsonObject().get("XueYuanId").getAsString())) {
                last = row.getAsJsonObject();
            }
        }
        return last;
    }

    /**
     * A purchase counts only when it belongs to 1002, matches the product, and has an expiry that
     * starts with "2030"; any other expiry reads as not bought.
     */
    private boolean bought(String productId) {
        for (JsonElement row : backend.store().table("Purchases")) {
            if ("1002".equals(row.getAsJsonObject().get("StudentId").getAsString())
                    && productId.equals(row.getAsJsonObject().get("ProductId").getAsString())
                    && row.getAsJsonObject().get("ProductExpireTime").getAsString().startsWith("2030")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
