package com.pelralia.educationproject;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;

import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.mvp.home.fragment.TabHomeFragment;
import com.pelralia.educationproject.mvp.home.fragment.SearchContentFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.SpUtils;
import com.yst.education.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Shared test set-up: the backend stand-in, an installed app's certificate, and following the screens the app starts. */
public final class AppTestSupport {
    /** A self-signed certificate, as an installed app would carry (not the one the app expects). */
    private static final String CERTIFICATE = "MIIBvzCCASigAwIBAgIJAPQ/mET7POMCMA0GCSqGSIb3DQEBCwUAMA8xDTALBgNVBAMTBFRlc3QwIBcNMjYxMjE2MTcyNDE4WhgPMjEyNjExMjIxNzI0MThaMA8xDTALBgNVBAMTBFRlc3QwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKcsDcHvDICULwpmEI/g5/ebJ8cxGeICQk1iOoD/cCnd8QNG3vwrQrBz+2fpoSp3hOTxsjDeOCmegiE8wAfdDUwYyHCGXZQdEpPkwzzkNvtfjmRpU1oRHgA1ZnQuZCR6kxfhvpjgTfYt2HcnxCJAPKScZEB8wdrUMFEbYjhClMvdAgMBAAGjITAfMB0GA1UdDgQWBBQxXhrAzIxVuq5LOMe1xp2HRf59uTANBgkqhkiG9w0BAQsFAAOBgQBxBgpUMuk02hakD5Z6FJQ+YXBjDisqmCd03KGYdJEY5hejNyG0l15dH7mU2opc6p+mwAPeSHH7wu5Ux8GiYJaSIkzgCjKYItCQVibe0XSaC1nq/0qmRkpDKUn6S1tmxclE5JLJxv7GQcLneP6NCz2PcL6E//HBojHhWSXb6O/Afw==";

    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Starts the backend stand-in (once per JVM), resets its data and gives the package a certificate. */
    public static BackendServer prepare() throws Exception {
        // screens left open by an earlier test must not react to this one's events and timers
        for (ActivityController<? extends Activity> controller : LAUNCHED) {
            try {
                controller.pause().stop().destroy();
            } catch (Throwable ignored) {
                // already finished or destroyed
            }
        }
        LAUNCHED.clear();
        BackendServer backend = BackendServer.start();
        backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT))};
        // SpUtils caches SharedPreferences of an earlier test's Application: start from fresh ones
        Field cache = SpUtils.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // screens of earlier tests stay subscribed to the app's event bus: give this test a new one
        // and forget what the app keeps in static fields of earlier tests' Application and screens
        reset("com.pelralia.educationproject.utils.RxBus", "instance");
        reset("com.pelralia.educationproject.utils.cache.CalendarDbManager", "instance");
        reset("com.pelralia.educationproject.utils.PaperDataManager", "instance");
        reset("com.pelralia.educationproject.utils.AddressPicker", "instance", "handler", "dataLoaded");
        reset("com.pelralia.educationproject.mvp.practice.activity.PaperDetailActivity", "paperData");
        return backend;
    }

    /** Saves the backend stand-in's student with this id as the logged-in user, as a login would. */
    public static void loginAs(String studentId) throws Exception {
        com.google.gson.JsonObject student = BackendServer.start().store().find("Students", "Id", studentId);
        AppUtil.saveUser(new com.google.gson.Gson().fromJson(student, UserBean.class));
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis());
    }

    /** Starts the program past the first-use guide: SplashActivity, then the main screen it opens. */
    public static Activity startMain() throws Exception {
        SpUtils.getDefault().putBoolean2("key_first_use", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return follow(launch(launch));
    }

    private static void reset(String className, String... fields) throws Exception {
        for (String name : fields) {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        idle();
        return controller.get();
    }

    /** Closes the screen as the system does once it is left: paused, stopped and destroyed. */
    public static void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : LAUNCHED) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** The next activity that this one started, launched; fails when none was started. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(next);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
    }

    /** The last shown dialog of this type, once one is showing (another screen's dialog may have opened since). */
    public static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        T found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** Lets running animations end (a refresh layout's, a dialog's), as a user's next gesture comes after them. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the view with this id (0: the row itself) in the row at the adapter position. */
    public static void click(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }

    /** The texts of the row at the adapter position. */
    public static List<String> rowTexts(RecyclerView list, int position) {
        return visibleTexts(row(list, position));
    }

    /** The row at the adapter position, scrolled into a laid-out list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the right button of the tips dialog showing now. */
    public static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_dialog_right).performClick();
        idle();
    }

    /** The texts of the last dialog shown. */
    public static List<String> dialogTexts() {
        return visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first fragment of the type that the screen holds. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the first product that a search for the word finds, from the home tab's search. */
    public static Activity openSearchedProduct(Activity main, String word) throws Exception {
        fragment(main, TabHomeFragment.class).getView().findViewById(R.id.btn_search).performClick();
        Activity search = follow(main);
        TextView box = search.findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = follow(search);
        RecyclerView list = fragment(results, SearchContentFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Activity product = follow(results);
        waitFor(() -> ((TabLayout) product.findViewById(R.id.tabLayout)).getTabCount() == 4);
        return product;
    }
}
