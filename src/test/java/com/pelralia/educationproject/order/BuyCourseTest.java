/*
 * Robolectric tests for buying a course: from a product's buy prompt or buy button, through the
 * campus, class and gift sheet, to the order page. They then cover coupons, the pay notice and
 * payment by balance, Alipay or WeChat, and the pay-success screen. setUp prepares the backend,
 * starts the main screen, logs in student 1001 and clears any Alipay test result left by an
 * earlier test. Tests move between activities with AppTestSupport.follow. They check the outcome
 * in the backend store through orders(), purchased() and direct finds, such as the order's status
 * and paid sum, the student's balance and the coupon's state. Waits poll for asynchronous loads,
 * and settle() runs posted work.
 */
package com.pelralia.educationproject.order;

import static com.pelralia.educationproject.AppTestSupport.fragment;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.ClassBean;
import com.pelralia.educationproject.mvp.course.activity.ProductBuyActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.mine.fragment.MyOrderFragment;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.fragment.CourseDetailFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCourseListFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.widget.BottomPaySelectDialog;
import com.pelralia.educationproject.widget.CouponListDialog;
import com.pelralia.educationproject.widget.TipsDialog;
import com.pelralia.educationproject.widget.WheelView;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import backend.BackendServer;

/** Buying a course, from the product's buy prompt to the order page, paying and the pay-success screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BuyCourseTest {
    /**
     * The backend returned by prepare, read after each action to check what was stored.
     */
    private BackendServer backend;
    private Activity main;
    /**
     * Set by unpaidOrderPage so a test can check that leaving the success screen does not finish
     * my orders.
     */
    private Activity orderList;
    /**
     * Order code of the seeded unpaid order of student 1001, which costs 418.00.
     */
    private static final String UNPAID = "202504021530000002";

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
        main = AppTestSupport.startMain();
        AppTestSupport.loginAs("1001");
        // PayTask's test result is static, so it is reset here to keep one test's setting from
        // reaching the next.
        PayTask.setTestResultStatus(null);
    }

    /** A locked lesson asks to buy; confirming picks campus, class and gifts (at most the allowed count) and opens
     * the order page with them; a bought product only says so. */
    @Test
    public void buyPromptLeadsThroughCampusClassAndGiftsToOrderPage() throws Exception {
        Activity product = openProduct("实务精讲");
        ((TabLayout) product.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView list = fragment(product, ProductCourseListFragment.class).getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Tapping row 4 expands it; settle lets the nested rows appear before one of them is
        // tapped.
        list.getChildAt(4).performClick();
        settle();
        // This lesson is locked, so tapping it asks the student to buy the product.
        list.getChildAt(4).findViewById(R.id.ll_third_content).performClick();
        TipsDialog prompt = waitForDialog(TipsDialog.class);
        prompt.findViewById(R.id.btn_tips_dialog_right).performClick();

        BottomPaySelectDialog sheet = waitForDialog(BottomPaySelectDialog.class);
        WheelView wheel = sheet.findViewById(R.id.wheelView);
        assertEquals("请选择校区", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Next on the campus step keeps the default campus at position 0, which has classes, so
        // the sheet moves on to the class step.
        sheet.findViewById(R.id.btn_next).performClick();
        AppTestSupport.waitFor(() -> wheel.getSelectedItemData() instanceof ClassBean);
        assertEquals("请选择班级", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Picks the second class; the order page later shows it as the class.
        wheel.setSelectedItemPosition(1);
        sheet.findViewById(R.id.btn_next).performClick();
        RecyclerView gifts = sheet.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> gifts.getVisibility() == View.VISIBLE && gifts.getChildCount() == 3);
        assertEquals("请选择赠品(最多可选2个)", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Three gifts are tapped against a limit of two. The order page lists exactly two, joined
        // by a semicolon, so the tap past the limit adds nothing.
        for (int i = 2; i >= 0; i--) {
            gifts.getChildAt(i).performClick();
        }
        sheet.findViewById(R.id.btn_next).performClick();

        Activity order = AppTestSupport.follow(product);
        assertEquals(ProductBuyActivity.class, order.getClass());
        // The balance is loaded after the page opens, so the test waits for 500.00 before reading
        // the other fields.
        AppTestSupport.waitFor(() -> "500.00".equals(text(order, R.id.tv_coins)));
        assertEquals(Arrays.asList("确认订单", "初级会计实务精讲班", "398.00", "2030-12-31", "北京校区", "晚间冲刺班",
                "历年真题汇编;考点速记手册"), Arrays.asList(text(order, R.id.tv_title), text(order, R.id.tv_product_name),
                text(order, R.id.tv_price), text(order, R.id.tv_productexpiretime), text(order, R.id.tv_school),
                text(order, R.id.tv_class), text(order, R.id.tv_gif)));

        // A product the student already owns answers the buy button with a toast instead of
        // opening the sheet.
        fragment(openProduct("经济法基础"), CourseDetailFragment.class).getView().findViewById(R.id.btn_buy).performClick();
        assertEquals("您已经购买过啦!", ShadowToast.getTextOfLatestToast());
    }

    /** The order page applies the first usable coupon; another is picked on the coupon screen (its rule expands);
     * paying needs a pay type and the ticked pay notice, which opens from the page. */
    @Test
    public void orderPageAppliesCouponsAndShowsPayNotice() throws Exception {
        Activity product = openProduct("实务精讲");
        // Claims the coupons at rows 2 and 1 of the product's coupon list.
        claimCoupons(product, 2, 1);
        Activity order = orderPage(product, 0);
        // The order page applies the 50.00 coupon by itself, so the 398.00 price of campus 0
        // becomes 398.00 - 50.00 = 348.00.
        AppTestSupport.waitFor(() -> "348.00".equals(text(order, R.id.tv_product_price)));
        assertEquals(Arrays.asList("实务精讲满减券", "50.00"), Arrays.asList(text(order, R.id.tv_coupon), text(order, R.id.tv_coupon_price)));

        order.findViewById(R.id.btn_coupon).performClick();
        Activity select = AppTestSupport.follow(order);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        // The coupon screen lists the two claimed coupons; the first row shows the amount, the
        // coupon name and the product it is for.
        assertEquals(Arrays.asList("50", "实务精讲满减券", "初级会计实务精讲班"), AppTestSupport.visibleTexts(list.getChildAt(0)).subList(0, 3));
        View rule = list.getChildAt(1).findViewById(R.id.tv_description);
        assertEquals(View.GONE, rule.getVisibility());
        list.getChildAt(1).findViewById(R.id.btn_use_rule).performClick();
        // A coupon's rule stays hidden until its rule button is tapped.
        assertEquals(View.VISIBLE, rule.getVisibility());
        list.getChildAt(1).findViewById(R.id.btn_coupon_select).performClick();
        select.findViewById(R.id.tv_right).performClick();
        // The result is handed back by hand using the intent that started the coupon screen;
        // picking the 20.00 coupon gives 398.00 - 20.00 = 378.00.
        shadowOf(order).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(Arrays.asList("会计课程通用券", "20.00", "378.00"), Arrays.asList(text(order, R.id.tv_coupon),
                text(order, R.id.tv_coupon_price), text(order, R.id.tv_product_price)));

        order.findViewById(R.id.btn_pay).performClick();
        // Paying needs a pay type first, then the ticked notice; each missing step gives its own
        // toast and no payment.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.btn_coins).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先阅读并同意购买须知", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.btn_please_read).performClick();
        // The notice screen is started after an asynchronous step, hence the wait for the started
        // intent.
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent notice = shadowOf(order).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("购买须知", notice.getStringExtra("title"));
        assertEquals(backend.store().systemInfo("4"), notice.getStringExtra("HtmlStr"));
    }

    /** Paying by balance pays the order from the wallet; the success screen shows the teacher's QR code, saves it on
     * a long press and leads to the course and to my orders. */
    @Test
    public void payByBalanceShowsQrCodeAndLeadsOn() throws Exception {
        Activity order = orderPage(openProduct("实务精讲"), 0);
        AppTestSupport.waitFor(() -> "500.00".equals(text(order, R.id.tv_coins)));
        // Selecting balance and ticking the notice are both needed before the pay button goes
        // through.
        order.findViewById(R.id.btn_coins).performClick();
        order.findViewById(R.id.btn_check).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
        // The last order of student 1001 is the one just paid: status 2, paid 398.0, with class
        // K01 from the class step.
        JsonObject paid = orders().get(orders().size() - 1);
        assertEquals(Arrays.asList("P001", "2", "398.0", "K01"), Arrays.asList(paid.get("ProductId").getAsString(),
                paid.get("StatusId").getAsString(), paid.get("Paid").getAsString(), paid.get("ClassId").getAsString()));
        // The balance drops from 500.00 to 500.00 - 398.00 = 102.00.
        assertEquals(102.0, backend.store().find("Students", "Id", "1001").get("Balance").getAsDouble(), 0);
        assertTrue(purchased("P001"));

        Activity success = AppTestSupport.follow(order);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and the write permission are set so the long-press save can write the
        // file.
        shadowOf(success.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        success.findViewById(R.id.iv_wechat_code).performLongClick();
        AppTestSupport.waitFor(() -> "图片下载成功!".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(AppUtil.getWeChatDir(success)).listFiles();
        // The long press saves exactly one file into the app's WeChat folder, byte for byte the
        // teacher's stored QR code object.
        assertEquals(1, saved.length);
        assertEquals(backend.store().find("Objects", "Path", "oss/wechat/qrcode-t001.png").get("Data").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(saved[0].toPath())));

        // Watch course opens the bought product's detail screen; watch order opens my orders.
        success.findViewById(R.id.btn_watch_course).performClick();
        Intent course = shadowOf(success).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("P001", course.getStringExtra("ProductId"));
        success.findViewById(R.id.btn_watch_order).performClick();
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** With too few coins the balance option is a recharge link and opens the coins screen. */
    @Test
    public void tooFewCoinsOpensRecharge() throws Exception {
        Activity order = orderPage(openProduct("实务精讲"), 2);
        AppTestSupport.waitFor(() -> "500.00".equals(text(order, R.id.tv_coins)));
        // Campus 2 costs 598.00, more than the 500.00 balance, so the recharge hint is shown.
        assertEquals("598.00", text(order, R.id.tv_product_price));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_recharge).getVisibility());
        order.findViewById(R.id.btn_coins).performClick();
        // With too little balance the option cannot be selected; tapping it opens the coins screen
        // instead.
        assertFalse(order.findViewById(R.id.btn_coins).isSelected());
        assertEquals(MyCoinsActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** Alipay (the stand-in answers cancelled) and WeChat (no real WeChat app) both leave the unpaid order unpaid and
     * the wallet untouched. */
    @Test
    public void alipayAndWechatLeaveOrderUnpaid() throws Exception {
        for (String app : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.signatures = new Signature[]{new Signature(app.getBytes())};
            // Both apps are installed with a signature so the order page finds them installed when
            // each pay type is chosen.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Activity order = unpaidOrderPage();
        // Charges are counted before paying so the charge row made by this attempt can be read at
        // that index.
        int charges = backend.store().table("Charges").size();
        order.findViewById(R.id.btn_check).performClick();
        order.findViewById(R.id.btn_ali).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        // The Alipay attempt ends cancelled, shown by its toast, with no payment.
        AppTestSupport.waitFor(() -> "您取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        order.findViewById(R.id.btn_wechat).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the pay button rests 2 s after a tap
        order.findViewById(R.id.btn_pay).performClick();
        // The WeChat attempt is over once the last dialog shown has closed.
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        JsonObject unpaid = backend.store().find("Orders", "OrderCode", UNPAID);
        // The order stays unpaid, status 1, and its payment type still reads 1.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(unpaid.get("StatusId").getAsString(), unpaid.get("PaymentType").getAsString()));
        assertEquals(500.0, backend.store().find("Students", "Id", "1001").get("Balance").getAsDouble(), 0);
        // The new charge holds the 418.00 order price as 41800, in hundredths.
        assertEquals("41800", backend.store().table("Charges").get(charges).getAsJsonObject().get("Fee").getAsString());
        assertFalse(purchased("P001"));
    }

    /** An unpaid order from my orders opens the order page in order mode (its coupon fixed) and is paid by balance;
     * the success screen goes back to my orders. */
    @Test
    public void unpaidOrderFromMyOrdersIsPaidByBalance() throws Exception {
        Activity order = unpaidOrderPage();
        // In order mode the page shows the stored order: its campus, and a total equal to the
        // 418.00 price.
        assertEquals(Arrays.asList("初级会计实务精讲班", "418.00", "上海校区", "418.00"), Arrays.asList(text(order, R.id.tv_product_name),
                text(order, R.id.tv_price), text(order, R.id.tv_school), text(order, R.id.tv_product_price)));
        order.findViewById(R.id.btn_coupon).performClick();
        // An existing order's coupon cannot be changed; the coupon button only shows a toast.
        assertEquals("当前订单暂不能使用优惠券", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.btn_coins).performClick();
        order.findViewById(R.id.btn_check).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("2", backend.store().find("Orders", "OrderCode", UNPAID).get("StatusId").getAsString());
        // Paying the 418.00 order leaves 500.00 - 418.00 = 82.00 and marks the order paid, status
        // 2.
        assertEquals(82.0, backend.store().find("Students", "Id", "1001").get("Balance").getAsDouble(), 0);

        Activity success = AppTestSupport.follow(order);
        success.findViewById(R.id.tv_right).performClick();
        assertTrue(success.isFinishing());
        // The success screen's right button finishes only itself, leaving my orders open below it.
        assertFalse(orderList.isFinishing());
    }

    /** Rules: the order costs the campus price less the applied coupon, which is spent with the payment. */
    @Test
    public void appliedCouponIsSpentWithThePayment() throws Exception {
        Activity product = openProduct("实务精讲");
        // Only row 2, the 50.00 coupon, is claimed.
        claimCoupons(product, 2);
        Activity order = orderPage(product, 1);
        // Campus 1 costs 418.00, and the claimed coupon takes it to 368.00; the balance must load
        // before paying.
        AppTestSupport.waitFor(() -> "368.00".equals(text(order, R.id.tv_product_price)) && "500.00".equals(text(order, R.id.tv_coins)));
        order.findViewById(R.id.btn_coins).performClick();
        order.findViewById(R.id.btn_check).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        JsonObject paid = orders().get(orders().size() - 1);
        assertEquals(Arrays.asList("R02", "418.0", "368.0"), Arrays.asList(paid.get("RegionId").getAsString(),
                paid.get("ProductPrice").getAsString(), paid.get("Paid").getAsString()));
        // The balance drops by the paid sum: 500.00 - 368.00 = 132.00, while the order keeps the
        // full 418.0 as its product price.
        assertEquals(132.0, backend.store().find("Students", "Id", "1001").get("Balance").getAsDouble(), 0);
        JsonObject coupon = backend.store().find("StudentCoupons", "CouponCode", paid.get("CouponCode").getAsString());
        // The coupon the order used, found by the code stored on the order, is marked with status
        // 2 once paid.
        assertEquals(Arrays.asList("C002", "2"), Arrays.asList(coupon.get("CouponId").getAsString(), coupon.get("StatusId").getAsString()));
    }

    /** Claims the coupons of those rows of the product's coupon list. */
    private void claimCoupons(Activity product, int... rows) {
        fragment(product, CourseDetailFragment.class).getView().findViewById(R.id.btn_coupon).performClick();
        CouponListDialog dialog = waitForDialog(CouponListDialog.class);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        for (int row : rows) {
            // Counted before each tap, so the wait ends only when this claim has added its own
            // row.
            int claimed = backend.store().table("StudentCoupons").size();
            list.getChildAt(row).findViewById(R.id.tv_use).performClick();
            AppTestSupport.waitFor(() -> backend.store().table("StudentCoupons").size() > claimed);
        }
        // The dialog is closed so the buy button under it can be tapped next.
        dialog.dismiss();
    }

    /** The seeded unpaid order of student 1001 (the newest), opened with its button in my orders. */
    private Activity unpaidOrderPage() throws Exception {
        main.findViewById(R.id.btn_my_order).performClick();
        orderList = AppTestSupport.follow(main);
        RecyclerView list = fragment(orderList, MyOrderFragment.class).getView().findViewById(R.id.recyclerView);
        // My orders shows the student's two orders; row 0 is the unpaid one, whose status button
        // opens the order page.
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.btn_status).performClick();
        Activity order = AppTestSupport.follow(orderList);
        // The page is ready once the balance has loaded.
        AppTestSupport.waitFor(() -> "500.00".equals(text(order, R.id.tv_coins)));
        return order;
    }

    /** From the product's buy button: the campus at that wheel position, its first class if any, no gifts. */
    private static Activity orderPage(Activity product, int campus) throws Exception {
        fragment(product, CourseDetailFragment.class).getView().findViewById(R.id.btn_buy).performClick();
        BottomPaySelectDialog sheet = waitForDialog(BottomPaySelectDialog.class);
        WheelView wheel = sheet.findViewById(R.id.wheelView);
        wheel.setSelectedItemPosition(campus);
        sheet.findViewById(R.id.btn_next).performClick();
        // Only campus 0 shows a class step in these tests; the others go straight to the gifts.
        if (campus == 0) {
            AppTestSupport.waitFor(() -> wheel.getSelectedItemData() instanceof ClassBean);
            sheet.findViewById(R.id.btn_next).performClick();
        }
        // The gift list becomes visible on the last step; next with nothing picked opens the order
        // page.
        AppTestSupport.waitFor(() -> sheet.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        sheet.findViewById(R.id.btn_next).performClick();
        return AppTestSupport.follow(product);
    }

    private List<JsonObject> orders() {
        // Keeps the table's order, so callers take the last entry as the order just made.
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : backend.store().table("Orders")) {
            if ("1001".equals(row.getAsJsonObject().get("XueYuanId").getAsString())) {
                list.add(row.getAsJsonObject());
            }
        }
        return list;
    }

    private boolean purchased(String productId) {
        // True if any Purchases row links student 1001 to the product.
        for (JsonElement row : backend.store().table("Purchases")) {
            if ("1001".equals(row.getAsJsonObject().get("StudentId").getAsString())
                    && productId.equals(row.getAsJsonObject().get("ProductId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity openProduct(String word) throws Exception {
        // Searches from the main screen for the word and opens the found product.
        return AppTestSupport.openSearchedProduct(main, word);
    }

    private static void settle() {
        // Runs work posted to the main looper within the next 100 ms, such as dialog and list
        // layout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Waits until the latest dialog is of the asked type and showing; the cast below relies on
        // this check.
        AppTestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        settle();
        return (T) ShadowDialog.getLatestDialog();
    }

}
