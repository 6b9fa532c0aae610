/*
 * Drives the app from the launcher intent under Robolectric. start() prepares the backend,
 * launches SplashActivity, and then repeats three steps: idle the main looper, record the screen
 * with show(), and launch whatever activity that screen started. show() prints the activity class
 * and visible texts, plus those of any dialog still showing. It then renders the window into a PNG
 * named by the screen counter.
 */
package com.pelralia.educationproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a phone would: the backend stand-in, then SplashActivity (the launcher), following each
 * activity the app starts. Prints each screen's class and visible texts and saves a PNG under target/screens/.
 * Run with the README's start command; the plain test run skips it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Counts the screens shown in this run. It gives each PNG a two-digit prefix so files sort in
     * visiting order, e.g. the third screen gives 03_MainActivity.png.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        AppTestSupport.prepare();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = AppTestSupport.launch(launch);
        // Follows at most 10 screens, so a chain that keeps starting activities cannot run
        // forever. The loop also ends as soon as a screen starts nothing.
        for (int i = 0; i < 10 && activity != null; i++) {
            // An always-true condition makes waitFor skip its loop and idle the main looper once,
            // so posted work runs before the capture.
            AppTestSupport.waitFor(() -> true);
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : AppTestSupport.launch(next);
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        System.out.println("   texts: " + AppTestSupport.visibleTexts(root));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   dialog: " + AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        // Bitmap.createBitmap rejects zero dimensions, so a window that has not been laid out yet
        // is listed without a picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + String.format("%02d", screen) + "_" + activity.getClass().getSimpleName() + ".png");
            // Creates target/screens on first use. The result is ignored because an existing
            // directory also yields false.
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   picture: " + out);
        }
    }
}
