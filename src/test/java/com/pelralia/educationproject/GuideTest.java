/*
 * Robolectric tests of the first-run guide. setUp resets app state with AppTestSupport.prepare(),
 * launches SplashActivity through StartRoutingTest.startApp(), and follows it to the next screen,
 * asserting it is GuideActivity. The tests page through the guide's ViewPager and tap the
 * agreement dialog's links and buttons. They then check the started intent, the toast, the
 * first-use flag or the dialog and activity state.
 */
package com.pelralia.educationproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelralia.educationproject.mvp.others.activity.GuideActivity;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.widget.AgreementDialog;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first-run guide with its pages and the agreement pop-up. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * The guide screen reached in setUp; every test reads its views and the intents it started.
     */
    private Activity guide;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        guide = AppTestSupport.follow(StartRoutingTest.startApp());
        assertTrue(guide instanceof GuideActivity);
    }

    /**
     * Returns the first AgreementDialog in getShownDialogs() without checking isShowing(), so a
     * dialog dismissed earlier still matches.
     */
    private AgreementDialog agreement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AgreementDialog) {
                return (AgreementDialog) dialog;
            }
        }
        throw new AssertionError("no agreement pop-up");
    }

    @Test
    public void swipingToTheLastPageAndStartingOpensMain() throws Exception {
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View dot = guide.findViewById(R.id.iv_select_circle);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages >= 2);
        pager.setCurrentItem(1, false);
        AppTestSupport.idle();
        // Moving to page 1 must shift the selection dot, so its left margin is no longer 0.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);

        pager.setCurrentItem(pages - 1, false);
        AppTestSupport.idle();
        View start = null;
        // Exactly one child may show its start button. A second visible one fails the
        // assertEquals, and none leaves start null, so performClick throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_login);
            if (button.getVisibility() == View.VISIBLE) {
                assertEquals(null, start);
                start = button;
            }
        }
        start.performClick();

        // Tapping start must clear the first-use flag and start MainActivity.
        assertFalse(AppUtil.isFirstUse());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksShowTheServedTexts() throws Exception {
        TextView content = agreement().findViewById(R.id.tv_agreement_dialog_content);
        // The agreement text must hold exactly two clickable spans. Each opens WebViewActivity
        // with the fetched HTML in the HtmlStr extra: the first carries the user agreement, the
        // second the privacy policy.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        // Runs the looper until an activity start is recorded. peek leaves the intent queued so
        // that getNextStartedActivity below can take it.
        AppTestSupport.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("HtmlStr").contains("用户协议"));

        links[1].onClick(content);
        AppTestSupport.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertTrue(shadowOf(guide).getNextStartedActivity().getStringExtra("HtmlStr").contains("隐私政策"));
    }

    @Test
    public void agreeNeedsTheTick() {
        AgreementDialog dialog = agreement();
        // Confirming without the checkbox ticked must show the reminder toast and leave the dialog
        // open; after ticking, the same tap closes it.
        dialog.findViewById(R.id.btn_agreement_dialog_confirm).performClick();
        assertEquals("请认真阅读相关协议,并勾选我同意", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.cb_agreement_dialog_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_agreement_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void declineClosesTheGuide() {
        // Declining the agreement must finish the guide activity.
        agreement().findViewById(R.id.btn_agreement_dialog_cancel).performClick();
        assertTrue(guide.isFinishing());
    }
}
