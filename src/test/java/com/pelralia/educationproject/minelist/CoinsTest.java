/*
 * Drives the coins screen for student 1003 through Robolectric: it checks the balance, the amount
 * list and its rules row, then makes three charges that never get paid. The test ends on the
 * records screen's two pages. The first charge is cancelled and the second goes through WeChat.
 * The third fails through a forced Alipay result and is retried in the result dialog. Between
 * steps it reads the backend's stored charges through MineListSteps.stored and compares them with
 * what the screen shows. The forced Alipay status is shared state, so tearDown clears it after
 * each test.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.widget.PayForCoinDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

/** Coin balance and rules; buying coins ends unpaid, with the result dialog and its retry; payment records. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        // Clears the forced Alipay result so a later test does not get the failure status set
        // below.
        PayTask.setTestResultStatus(null);
    }

    @Test
    public void balanceRulesUnpaidChargesAndRecords() throws Exception {
        // Registers both payment apps as installed in Robolectric's package manager before the
        // coins screen opens.
        for (String app : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Activity coins = MineListSteps.openFromMineTab(R.id.btn_my_conins);
        TextView balance = coins.findViewById(R.id.tv_my_coins);
        // The screen fills the balance asynchronously, so the test polls until the backend's
        // 300.00 appears.
        AppTestSupport.waitFor(() -> "300.00".equals(balance.getText().toString()));
        RecyclerView amounts = coins.findViewById(R.id.recyclerView);
        // Ten adapter items: the amount rows plus the rules item, which is the last one at index
        // 9.
        AppTestSupport.waitFor(() -> amounts.getAdapter().getItemCount() == 10);
        WebView rules = (WebView) ((android.view.ViewGroup) MineListSteps.row(amounts, 9)).getChildAt(0);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("我币规则"));
        // Row 0 pairs its price with the coins it buys: ¥9.9 gives 9.90 coins.
        assertEquals(Arrays.asList("¥9.9", "(9.90我币)"), MineListSteps.texts(amounts, 0));

        MineListSteps.row(amounts, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ali).performClick();
        // The first charge, row 0 paid through Alipay, ends with the cancelled-payment toast.
        AppTestSupport.waitFor(() -> "您取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        MineListSteps.row(amounts, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat).performClick();
        // Each attempt stores a charge whose StatusId stays "0". After the Alipay and WeChat tries
        // there are exactly two.
        AppTestSupport.waitFor(() -> MineListSteps.stored("Charges", "StatusId", "0").size() == 2);

        // From here on the Alipay step returns this status, which the next steps expect to end in
        // the failure dialog.
        PayTask.setTestResultStatus("4000");
        MineListSteps.row(amounts, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ali).performClick();
        // The result arrives after background work, so the test polls until a PayForCoinDialog is
        // the latest dialog and is showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayForCoinDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        TextView status = result.findViewById(R.id.tv_status);
        assertEquals("充值失败", status.getText().toString());
        result.findViewById(R.id.btn_retry).performClick();
        // Retry first switches the same status view to the processing text, and then the outcome
        // arrives later.
        AppTestSupport.waitFor(() -> "充值处理中，请稍候".equals(status.getText().toString()));
        // The loop polls for up to 20 seconds until the failure text returns. It does not fail by
        // itself, so a timeout shows up in the assertions that follow.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!"充值失败".equals(status.getText().toString()) && System.currentTimeMillis() < deadline) {
            AppTestSupport.waitFor(() -> true);
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_retry).getVisibility());
        List<JsonObject> charges = MineListSteps.stored("Charges", "StatusId", "0");
        // Fees are stored in cents, in the order the rows were tapped. For example, row 0's ¥9.9
        // becomes 9.9 × 100 = 990, and rows 1 and 2 give 6900 and 59900.
        assertEquals(Arrays.asList("990", "6900", "59900"), Arrays.asList(charges.get(0).get("Fee").getAsString(),
                charges.get(1).get("Fee").getAsString(), charges.get(2).get("Fee").getAsString()));
        // No charge was paid, so the balance still shows the first value loaded.
        assertEquals("300.00", balance.getText().toString());

        coins.findViewById(R.id.tv_right).performClick();
        Activity records = AppTestSupport.follow(coins);
        // Page 0 of the records pager lists the 8 purchases; row 7 is checked by title, time and
        // price.
        RecyclerView paid = MineListSteps.rows(MineListSteps.page(records, R.id.viewPager, 0), 8);
        assertEquals(Arrays.asList("初级会计实务精讲班", "2025-04-01 10:00:00", "¥398.0"), MineListSteps.texts(paid, 7));
        View recharges = MineListSteps.page(records, R.id.viewPager, 1);
        RecyclerView charged = MineListSteps.rows(recharges, 10);
        // Pending work is settled first, so load-more starts from the finished first page of 10
        // recharge rows.
        AppTestSupport.settle();
        ((RefreshLayout) recharges.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more adds 2 rows, giving 12.
        MineListSteps.rows(recharges, 12);
        assertEquals(Arrays.asList("充值 - 支付宝支付", "2025-03-12 10:00:00", "¥599.0"), MineListSteps.texts(charged, 0));
    }
}
