/*
 * Covers two features reached from the subject catalogue: saving the bought bank's QR code image
 * and the smart-exam intro. QR saving goes through the cover overlay, a permission prompt and a
 * download whose bytes are compared with the object stored in the backend. The intro test checks
 * the rule texts, the bean the exam starts with, and the paged score list. The score list is a
 * summary row followed by one row per attempt.
 */
package com.pelralia.educationproject.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import backend.BackendServer;

/** Saving a bought bank's WeChat group QR code, the smart exam's intro and score history. */
@RunWith(RobolectricTestRunner.class)
public class SmartExamTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void boughtBanksQrCodeIsSavedAfterGrantingStorage() throws Exception {
        // the code lies in the object storage stand-in; its address follows this run's port
        JsonObject bank = BackendServer.start().store().find("Products", "ProductId", "Q001");
        // The stored URL carries port 18080. Swapping in BackendServer.PORT points the download at
        // the server of this run.
        bank.addProperty("QRCodeUrlOss", bank.get("QRCodeUrlOss").getAsString().replace(":18080/", ":" + BackendServer.PORT + "/"));
        // Storage is marked as mounted before the save so that saving to external storage can go
        // ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity catalog = PracticeSteps.openCatalog();
        catalog.findViewById(R.id.btn_qrcode).performClick();
        // The QR button shows the cover overlay holding the image.
        assertTrue(catalog.findViewById(R.id.rl_cover).isShown());
        catalog.findViewById(R.id.iv_qrcode).performLongClick();
        assertEquals(Arrays.asList("亲,下载微信二维码需要SD卡的权限!", "取消", "授予权限并下载"), AppTestSupport.dialogTexts());
        // The permission is granted before confirming, so the confirm goes on to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.confirm();
        // The download is asynchronous, and its toast marks the end.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片下载成功!", ShadowToast.getTextOfLatestToast());
        // The file name is the current year followed by "S0011.jpg", in the app's image folder.
        File saved = new File(AppUtil.getWeChatDir(catalog), Calendar.getInstance().get(Calendar.YEAR) + "S0011.jpg");
        String stored = BackendServer.start().store().find("Objects", "Path", "oss/wechat/qrcode-q001.png").get("Data").getAsString();
        // The object's Data is Base64. The decoded bytes must match the saved file exactly.
        assertTrue(Arrays.equals(Base64.getDecoder().decode(stored), Files.readAllBytes(saved.toPath())));
        catalog.findViewById(R.id.btn_qrcode_cancel).performClick();
        assertTrue(!catalog.findViewById(R.id.rl_cover).isShown());
    }

    @Test
    public void smartExamShowsItsRulesStartsTimedAndListsScoresByPage() throws Exception {
        Activity catalog = PracticeSteps.openCatalog();
        AppTestSupport.click(catalog.findViewById(R.id.recyclerView), 0, R.id.ll_smart_exam);
        Activity intro = AppTestSupport.follow(catalog);
        AppTestSupport.waitFor(() -> ((RecyclerView) intro.findViewById(R.id.recyclerView)).getAdapter() != null);
        // subList(3, 13) skips the first three texts. Two 单选 at 2 points plus one 判断 at 2 points
        // give the full mark of 6.
        assertEquals(Arrays.asList("初级会计实务", "满分 / 时长：", "6分  / 10分钟", "及格 / 总分：", "4分 / 6分",
                "系统按题型从题库中随机抽题组成试卷，限时作答，交卷后自动评分。", "单选题", "(2题 / 4分)", "判断题", "(1题 / 2分)"),
                AppTestSupport.visibleTexts(intro.findViewById(R.id.tv_product_title).getRootView()).subList(3, 13));
        intro.findViewById(R.id.btn_exam).performClick();
        PaperDataBean exam = PracticeSteps.startedPaper(intro);
        // ExamSecond is 600, the 10-minute limit in seconds.
        assertEquals(Arrays.asList("SMART", "S001", "Q001", 2, 3, 600), Arrays.asList(exam.getFrom(), exam.getSubjectDetailId(),
                exam.getProductId(), exam.getPaperType(), exam.getShowType(), exam.getExamSecond()));

        intro.findViewById(R.id.btn_score).performClick();
        Activity scores = AppTestSupport.follow(intro);
        RecyclerView list = scores.findViewById(R.id.recyclerView);
        // Eleven rows are the summary row plus a first page of 10 attempts. Loading more reaches
        // 13, one row for each of the 12 attempts counted in the summary.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(Arrays.asList("6", "最高分", "1:22'0''", "用时", "12", "答题次数", "69%", "正确率"), AppTestSupport.rowTexts(list, 0));
        assertEquals(Arrays.asList("6", "7'0''", "2025-04-07 20:00:00"), AppTestSupport.rowTexts(list, 6));
        // The icon is compared by the resource id its drawable was created from.
        assertEquals(R.mipmap.arrow_up_green, shadowOf(((ImageView) AppTestSupport.row(list, 6).findViewById(R.id.iv_icon))
                .getDrawable()).getCreatedFromResId());
        PracticeSteps.pullToLoadMore(scores);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Row 12 is the last attempt, reached only after loading more.
        assertEquals(Arrays.asList("4", "5'0''", "2025-04-01 20:00:00"), AppTestSupport.rowTexts(list, 12));
    }
}
