/*
 * Runs the solution flow end to end: from the home feed's solution row into the paged list, then a
 * detail page, the enrolment form and the confirmation screen. Along the way it checks what the
 * backend's store records. The first test covers paging (10 rows, 12 after loading more, 10 again
 * after a refresh) and the form's validation order. It also checks the Remark string built from
 * the optional fields, and that leaving the done screen closes the whole chain down to the main
 * activity. The second test launches the form directly twice with the same phone and checks that
 * only one enrolment is stored.
 */
package com.pelralia.educationproject.home;

import static android.os.Looper.getMainLooper;
import static com.pelralia.educationproject.home.HomeViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.mvp.home.activity.SolutionEnrollActivity;
import com.pelralia.educationproject.mvp.home.activity.SolutionEntrollActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Solutions paged, a solution's detail, the enrolment form and its "done" screen. */
@RunWith(RobolectricTestRunner.class)
public class SolutionTest {

    @Test
    public void listDetailEnrolAndBackHome() throws Exception {
        BackendServer backend = AppTestSupport.prepare();
        Activity main = AppTestSupport.startMain();
        RecyclerView feed = HomeViews.feed(main);
        // Row 7 is the feed's solutions section, and its more button opens the full solution list.
        row(feed, 7).findViewById(R.id.btn_solution_more).performClick();
        Activity solutions = AppTestSupport.follow(main);
        RecyclerView list = solutions.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        RefreshLayout refresh = solutions.findViewById(R.id.refreshLayout);
        // After each autoLoadMore or autoRefresh, the main looper is idled two seconds so that
        // posted and delayed work runs before the next trigger.
        AppTestSupport.settle();
        refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reaching 12 means the second page added the remaining two rows.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh goes back to the first page of 10 instead of appending.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 1 shows exactly a title and a tag. It is also the solution enrolled later, which the
        // store records as SL02.
        assertEquals("[管理会计人才训练营, 训练营]", AppTestSupport.visibleTexts(row(list, 1)).toString());

        row(list, 1).performClick();
        Activity detail = AppTestSupport.follow(solutions);
        assertEquals("管理会计人才训练营", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        WebView web = detail.findViewById(R.id.webView);
        // The detail body is loaded as HTML data once it arrives, so the test waits for a
        // loadDataWithBaseURL call before reading it.
        AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("专属顾问"));
        detail.findViewById(R.id.btn_register).performClick();
        Activity form = AppTestSupport.follow(detail);

        form.findViewById(R.id.btn_register).performClick();
        // With the form empty, the name is checked before the phone, so the name message comes
        // first.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王经理");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1391234567");
        form.findViewById(R.id.btn_register).performClick();
        // A ten-digit phone is rejected; the next attempt uses eleven digits.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_email)).setText("wang@example.com");
        ((EditText) form.findViewById(R.id.et_company)).setText("华信公司");
        ((EditText) form.findViewById(R.id.et_company_adress)).setText("北京");
        ((EditText) form.findViewById(R.id.et_need_info)).setText("预算培训");
        form.findViewById(R.id.btn_register).performClick();
        // The success toast marks a finished request, after which the store holds the new row.
        AppTestSupport.waitFor(() -> "报名成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = backend.store().table("SolutionEnrollments").get(0).getAsJsonObject();
        assertEquals("SL02", saved.get("SolutionId").getAsString());
        assertEquals("13912345678", saved.get("Phone").getAsString());
        // Company, address and need are not stored as separate fields. They are joined into Remark
        // as label:value pairs separated by commas.
        assertEquals("公司/单位名称:华信公司,公司/单位地址:北京,需求概述:预算培训", saved.get("Remark").getAsString());

        Activity done = AppTestSupport.follow(form);
        // The done screen is SolutionEntrollActivity, a class separate from the form's
        // SolutionEnrollActivity.
        assertTrue(done instanceof SolutionEntrollActivity);
        done.findViewById(R.id.btn_watch_order).performClick();
        // The watch-order button finishes every activity above the main screen, and the main
        // screen stays open.
        assertTrue(done.isFinishing() && form.isFinishing() && detail.isFinishing() && solutions.isFinishing());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void samePhoneCannotEnrolTwiceAndDoneScreenCloses() throws Exception {
        BackendServer backend = AppTestSupport.prepare();
        // The bean is built with Gson from the stored SL03 record and passed as the form's extra,
        // which skips the list and detail screens.
        SolutionBean bean = new Gson().fromJson(backend.store().find("Solutions", "SolutionId", "SL03"), SolutionBean.class);
        for (int i = 0; i < 2; i++) {
            Activity form = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SolutionEnrollActivity.class)
                    .putExtra("solutionBean", bean));
            ((EditText) form.findViewById(R.id.et_name)).setText("赵会计");
            ((EditText) form.findViewById(R.id.et_phone)).setText("13700001111");
            form.findViewById(R.id.btn_register).performClick();
            // Each round waits for its single toast. ShadowToast.reset at the end of the loop sets
            // the count back to zero for the next round.
            AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(i == 0 ? "报名成功，我们会尽快与您联系" : "该手机号已报名此方案", ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                Activity done = AppTestSupport.follow(form);
                done.findViewById(R.id.tv_right).performClick();
                assertTrue(done.isFinishing());
            }
            // No further activity is queued from the form in either round; in the refused round
            // this shows that no done screen opened.
            assertEquals(null, shadowOf(form).getNextStartedActivity());
            ShadowToast.reset();
        }
        // Two attempts leave one stored row, because the repeated phone for the same solution is
        // not saved.
        assertEquals(1, backend.store().table("SolutionEnrollments").size());
    }
}
