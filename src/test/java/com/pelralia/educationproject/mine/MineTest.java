/*
 * Robolectric tests of the fifth main tab and the screens it opens: the entry buttons, the profile
 * editor with its pickers and avatar upload, settings with cache, privacy, update, push and
 * logout, third-party login, and feedback with images. Results are checked both in the app and in
 * the backend's tables, and some tests edit those tables before the app reads them. Helpers open
 * the tab, take the next started intent, turn picker wheels, answer the system image picker with a
 * freshly drawn PNG, replay pause and resume after a child screen, and click while waiting for a
 * toast. tearDown clears the share API's test answer so a stubbed login does not leak into later
 * tests.
 */
package com.pelralia.educationproject.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.FeedBackImageAdapter;
import com.pelralia.educationproject.mvp.mine.activity.MessageSettingActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCoinsActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCollectionActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCouponListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyCourseNoteListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyLectureActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyMsgActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.mine.activity.MySettingActivity;
import com.pelralia.educationproject.mvp.mine.activity.MyStudyActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.SpUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Mine jobs: the mine tab, the profile editor, settings and logout, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Backend from prepare; the tests edit its Students and ThirdPartyAccounts rows and read back
     * Students, Objects and Feedbacks.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        UMShareAPI.setTestAnswer(null);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() throws Exception {
        AppTestSupport.loginAs("1001");
        // Profile fields are set on the backend row before main starts, so the tab's profile fetch
        // brings them in.
        backend.store().find("Students", "Id", "1001").addProperty("Mood", "今天也要加油");
        backend.store().find("Students", "Id", "1001").addProperty("Nick", "小张同学");
        Activity main = mineTab(AppTestSupport.startMain());
        View top = main.findViewById(R.id.ll_top_message);
        // The top block shows the nick and mood once the profile arrives, and the same values are
        // stored on the current user.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(top).equals(Arrays.asList("小张同学", "今天也要加油")));
        assertEquals("今天也要加油", AppUtil.getCurrentUser().getMood());
        assertEquals("小张同学", AppUtil.getCurrentUser().getNick());
        assertEquals(View.GONE, main.findViewById(R.id.btn_to_login).getVisibility());
        // Pairs of button id and the activity class it should start. Each click is followed by
        // next, which takes the started intent so it cannot be read again by the following pair.
        Object[][] entries = {{R.id.btn_setting, MessageSettingActivity.class}, {R.id.btn_my_practices, MyStudyActivity.class},
                {R.id.btn_my_lectures, MyLectureActivity.class}, {R.id.btn_my_messages, MyMsgActivity.class},
                {R.id.btn_my_collections, MyCollectionActivity.class}, {R.id.btn_my_notes, MyCourseNoteListActivity.class},
                {R.id.btn_my_order, MyOrderListActivity.class}, {R.id.btn_my_conins, MyCoinsActivity.class},
                {R.id.btn_my_coupon, MyCouponListActivity.class}, {R.id.btn_my_setting, MySettingActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), next(main));
        }
    }

    @Test
    public void guestSeesTheLoginButtonAndOnlySettingsWithoutLogin() throws Exception {
        Activity main = mineTab(AppTestSupport.startMain());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_to_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_top_message).getVisibility());
        // For a guest, each of these four entries starts the login screen; the settings entry
        // opens without login.
        for (int id : new int[]{R.id.btn_to_login, R.id.btn_setting, R.id.btn_my_order, R.id.btn_my_collections}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(main));
        }
        main.findViewById(R.id.btn_my_setting).performClick();
        assertEquals(MySettingActivity.class.getName(), next(main));
    }

    @Test
    public void profileEditorSavesEveryFieldAndTheAvatar() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity main = mineTab(AppTestSupport.startMain());
        main.findViewById(R.id.btn_setting).performClick();
        Activity editor = AppTestSupport.follow(main);
        EditText name = editor.findViewById(R.id.et_name);
        // Waits until the profile has filled the form, so the edits below are not overwritten by a
        // late load.
        AppTestSupport.waitFor(() -> "张学员".equals(name.getText().toString()));
        assertEquals(Arrays.asList("男", "1995-06-15", "本科", "2018-07-01", "北京市 北京市 海淀区"), texts(editor,
                R.id.tv_sex, R.id.tv_birthday, R.id.tv_education, R.id.tv_profession_time, R.id.tv_residence));

        editor.findViewById(R.id.iv_icon).performClick();
        // The icon tap starts an image picker, which pickImage answers with a 300 by 200 image;
        // the stored avatar checked later is 200 by 200.
        pickImage(editor, 300, 200);

        editor.findViewById(R.id.btn_sex).performClick();
        clickText(ShadowDialog.getLatestDialog(), "女");
        editor.findViewById(R.id.btn_education).performClick();
        clickText(ShadowDialog.getLatestDialog(), "硕士");
        editor.findViewById(R.id.btn_birthday).performClick();
        // Year position is year minus 1900; positions 96, 2, 7 read 1996年-03月-08日 below, so the
        // month and day wheels sit one below the value shown.
        pick(ShadowDialog.getLatestDialog(), 1996 - 1900, 2, 7);
        editor.findViewById(R.id.btn_profession_time).performClick();
        // Positions 120, 8, 0 read 2020年-09月-01日 below, by the same offsets.
        pick(ShadowDialog.getLatestDialog(), 2020 - 1900, 8, 0);
        Dialog timePicker = ShadowDialog.getLatestDialog();
        // Repeats the residence click until a dialog other than the time picker is the latest one,
        // so pick acts on the residence picker.
        AppTestSupport.waitFor(() -> {
            editor.findViewById(R.id.btn_residence).performClick();
            return ShadowDialog.getLatestDialog() != timePicker;
        });
        // Positions 2, 1, 2 on the province, city and district wheels read 广东省 深圳市 南山区 below.
        pick(ShadowDialog.getLatestDialog(), 2, 1, 2);
        name.setText("张 小明");
        ((EditText) editor.findViewById(R.id.et_personalized_signature)).setText("学无止境 天天向上");
        assertEquals(Arrays.asList("女", "1996年-03月-08日", "硕士", "2020年-09月-01日", "广东省 深圳市 南山区"), texts(editor,
                R.id.tv_sex, R.id.tv_birthday, R.id.tv_education, R.id.tv_profession_time, R.id.tv_residence));

        // Saving shows the success toast and closes the editor.
        clickFor(editor.findViewById(R.id.tv_right), editor.getString(R.string.save_message_success));
        assertTrue(editor.isFinishing());
        JsonObject student = backend.store().find("Students", "Id", "1001");
        // Sex and StudyYear are stored as codes, here 2 for 女 and 4 for 硕士, and both dates are
        // stored with a midnight time.
        assertEquals("张 小明|学无止境 天天向上|2|4|1996-03-08T00:00:00|2020-09-01T00:00:00|广东省 深圳市 南山区",
                String.join("|", fields(student, "Name", "Mood", "Sex", "StudyYear", "BirthDay", "EntryTime", "Address")));
        // The saved avatar URL contains /education/; the part after the slash is the object path,
        // and that object's Base64 Data is decoded as the uploaded image.
        String head = student.get("HeadPortraitPath").getAsString();
        JsonObject upload = backend.store().find("Objects", "Path", head.substring(head.indexOf("/education/") + 1));
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(upload.get("Data").getAsString())));
        assertEquals(Arrays.asList(200, 200), Arrays.asList(avatar.getWidth(), avatar.getHeight()));

        // Coming back to main refreshes the top block with the new mood.
        comeBackTo(main);
        assertTrue(AppTestSupport.visibleTexts(main.findViewById(R.id.ll_top_message)).contains("学无止境 天天向上"));
    }

    @Test
    public void aFailedAvatarUploadSavesNothing() throws Exception {
        JsonObject student = backend.store().find("Students", "Id", "1001");
        // The old avatar points at the backend, while the upload endpoint is moved to an address
        // where the upload fails, as the error toast below expects.
        student.addProperty("HeadPortraitPath", "http://127.0.0.1:" + BackendServer.PORT + "/education/old");
        student.getAsJsonObject("OssConfig").addProperty("OSS_END_POINT", "http://127.0.0.1:9");
        AppTestSupport.loginAs("1001");
        Activity main = mineTab(AppTestSupport.startMain());
        main.findViewById(R.id.btn_setting).performClick();
        Activity editor = AppTestSupport.follow(main);
        EditText nick = editor.findViewById(R.id.et_nick);
        AppTestSupport.waitFor(() -> "小张".equals(nick.getText().toString()));
        editor.findViewById(R.id.iv_icon).performClick();
        pickImage(editor, 64, 64);
        nick.setText("大张");

        // The failed upload shows its error, the editor stays open, and neither the nick nor the
        // avatar changes in the backend.
        clickFor(editor.findViewById(R.id.tv_right), editor.getString(R.string.upload_image_error));
        assertFalse(editor.isFinishing());
        assertEquals("小张|http://127.0.0.1:" + BackendServer.PORT + "/education/old", String.join("|", fields(student, "Nick", "HeadPortraitPath")));
    }

    @Test
    public void settingsCachePrivacyUpdatePushAndLogout() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity main = mineTab(AppTestSupport.startMain());
        // A 3072-byte file in Glide's photo cache shows as 3KB; clearing the cache brings it to
        // 0KB.
        File cache = Glide.getPhotoCacheDir(main);
        Files.write(new File(cache, "cached.0").toPath(), new byte[3072]);
        main.findViewById(R.id.btn_my_setting).performClick();
        Activity settings = AppTestSupport.follow(main);
        TextView cacheSize = settings.findViewById(R.id.tv_cache_num);
        assertEquals("3KB", cacheSize.getText().toString());
        clickFor(settings.findViewById(R.id.btn_clear), "清理完毕!");
        assertEquals("0KB", cacheSize.getText().toString());

        settings.findViewById(R.id.btn_privacy_protocol).performClick();
        // The privacy screen is started asynchronously, so the test waits for an intent before
        // taking it.
        AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(settings.getString(R.string.activity_privacy_policy), privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("HtmlStr").contains("<h3>隐私政策</h3>"));

        settings.findViewById(R.id.btn_update).performClick();
        // Update opens the market URI for this package.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        View push = settings.findViewById(R.id.btn_push_setting);
        // Push starts selected; one tap unselects it and stores false under key_push_setting.
        assertTrue(push.isSelected());
        clickFor(push, "推送设置将在下次打开APP的时候生效!");
        assertFalse(push.isSelected());
        assertFalse(SpUtils.getDefault().getBoolean("key_push_setting", true));

        settings.findViewById(R.id.btn_logout).performClick();
        // Logout finishes settings and clears the login state.
        assertTrue(settings.isFinishing());
        assertFalse(AppUtil.isLoggedIn());
        // After the resume, main shows the guest state again: the login button, and no top block.
        comeBackTo(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_to_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_top_message).getVisibility());
    }

    @Test
    public void logoutRevokesTheThirdPartyAuthorisation() throws Exception {
        // A third-party account row binding openid wx-1001 to student 1001, so that login through
        // it signs in as that student.
        JsonObject bound = new JsonObject();
        bound.addProperty("OpenId", "wx-1001");
        bound.addProperty("Type", "3");
        bound.addProperty("StudentId", "1001");
        backend.store().table("ThirdPartyAccounts").add(bound);
        Activity main = mineTab(AppTestSupport.startMain());
        main.findViewById(R.id.btn_to_login).performClick();
        Activity login = AppTestSupport.follow(main);
        login.findViewById(R.id.btn_select).performClick();
        // The test answer supplies the openid that authorisation returns, and it is cleared once
        // login succeeds.
        UMShareAPI.setTestAnswer(Collections.singletonMap("openid", "wx-1001"));
        clickFor(login.findViewById(R.id.btn_wechat), "登录成功");
        UMShareAPI.setTestAnswer(null);
        assertTrue(UMShareAPI.get(main).isAuthorize(main, SHARE_MEDIA.WEIXIN));

        main.findViewById(R.id.btn_my_setting).performClick();
        Activity settings = AppTestSupport.follow(main);
        settings.findViewById(R.id.btn_logout).performClick();
        // Logout revokes the WEIXIN authorisation as well as the app session.
        assertFalse(UMShareAPI.get(main).isAuthorize(main, SHARE_MEDIA.WEIXIN));
        assertFalse(AppUtil.isLoggedIn());
    }

    @Test
    public void feedbackWithImagesIsSent() throws Exception {
        AppTestSupport.loginAs("1001");
        Activity feedback = openFeedback();
        View send = feedback.findViewById(R.id.btn_feedback);
        assertFalse(send.isEnabled());
        RecyclerView grid = feedback.findViewById(R.id.recyclerView);
        FeedBackImageAdapter images = (FeedBackImageAdapter) grid.getAdapter();
        // Fills all three slots; with three images there is no empty slot left, so the item count
        // equals the valid images.
        for (int slot = 0; slot < 3; slot++) {
            pickInSlot(feedback, grid, slot);
        }
        assertEquals(3, images.getValidImages().size());
        assertEquals(3, images.getItemCount());
        List<String> before = new ArrayList<>(images.getData());
        // Picking in a filled slot replaces only that image and leaves the other two in place.
        pickInSlot(feedback, grid, 0);
        String replaced = images.getData().get(0);
        assertTrue(!replaced.equals(before.get(0)) && images.getData().subList(1, 3).equals(before.subList(1, 3)));
        // Deleting slot 1 shifts the third image up, and an empty entry for adding returns at the
        // end.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList(replaced, before.get(2), ""), images.getData());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("视频偶尔卡顿 希望优化");
        // Send becomes enabled once the content is not empty.
        assertTrue(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
        clickFor(send, "提交成功,感谢您的反馈!");
        assertTrue(feedback.isFinishing());
        JsonObject sent = backend.store().table("Feedbacks").get(0).getAsJsonObject();
        assertEquals("视频偶尔卡顿 希望优化|13800000001", String.join("|", fields(sent, "Remark", "Phone")));
        // Two images are sent, and two uploaded objects have paths starting education/1001_,
        // counted by splitting the table's JSON text: pieces minus one.
        assertEquals(2, sent.getAsJsonArray("Images").size());
        assertEquals(2, backend.store().table("Objects").toString().split("\"Path\":\"education/1001_").length - 1);
    }

    @Test
    public void aRefusedFeedbackKeepsTheForm() throws Exception {
        Activity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        // Content of spaces only is refused with a toast, and nothing is stored.
        clickFor(feedback.findViewById(R.id.btn_feedback), "请填写反馈内容");
        assertFalse(feedback.isFinishing());
        assertEquals(0, backend.store().table("Feedbacks").size());
    }

    /**
     * Selects the fifth tab and returns the same activity so calls can be chained.
     */
    private static Activity mineTab(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        return main;
    }

    /**
     * Takes and consumes the next started intent, or returns null when none was started.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> fields(JsonObject row, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            values.add(row.get(name).getAsString());
        }
        return values;
    }

    /** Taps the row with this text in the dialog. */
    private static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole window for views whose text matches, and clicks the first
        // one found.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppTestSupport.idle();
    }

    /** Turns the picker dialog's wheels to these positions, as a user's swipes would, and taps 确定. */
    private static void pick(Dialog dialog, int... positions) {
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < positions.length; i++) {
            // setValueInternal with notify true calls the value-change listener as a swipe would;
            // the public setValue does not notify it. Positions go to wheels in the order
            // collectWheels found them.
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheels.get(i), "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, positions[i]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        clickText(dialog, "确定");
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        // Depth-first, so the wheels are collected in layout order.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Picks a new image file of this size in the system picker the screen opened and hands it back. */
    private static void pickImage(Activity screen, int width, int height) throws Exception {
        // Takes the picker intent that the screen started, writes a blank PNG of that size under a
        // unique nanoTime name, and returns its file URI as the OK result so the screen handles it
        // as a picked image.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(screen.getCacheDir(), System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppTestSupport.idle();
    }

    private static void pickInSlot(Activity screen, RecyclerView grid, int slot) throws Exception {
        // Clicking a grid slot starts the image picker for that slot.
        grid.findViewHolderForAdapterPosition(slot).itemView.performClick();
        pickImage(screen, 120, 90);
    }

    private static Activity openFeedback() throws Exception {
        Activity main = mineTab(AppTestSupport.startMain());
        main.findViewById(R.id.btn_my_setting).performClick();
        Activity settings = AppTestSupport.follow(main);
        settings.findViewById(R.id.btn_feedback).performClick();
        return AppTestSupport.follow(settings);
    }

    /** The user comes back to the activity from a screen it opened: it pauses and resumes. */
    private static void comeBackTo(Activity activity) {
        // Pauses through instrumentation, then calls Activity's performResume by reflection so
        // that onResume runs as if a child screen had closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "resume"));
        AppTestSupport.idle();
    }

    /** Clicks the view and waits for the toast that the click (or the answer it brings) shows. */
    private static void clickFor(View view, String toast) {
        // Resetting first means an older toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        AppTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
