package com.pelralia.educationproject.minelist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.yst.education.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Steps of the mine-list jobs: student 1003 opens an entry of the mine tab, and the lists of the screens it opens. */
final class MineListSteps {
    private MineListSteps() {
    }

    /** Student 1003 starts the app and taps the mine tab's entry; the screen it opens. */
    static Activity openFromMineTab(int entry) throws Exception {
        AppTestSupport.loginAs("1003");
        Activity main = AppTestSupport.startMain();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        main.findViewById(entry).performClick();
        return AppTestSupport.follow(main);
    }

    /** The view of the pager's page at the position (selecting it, as a tab tap does). */
    static View page(Activity screen, int pagerId, int position) {
        ViewPager pager = screen.findViewById(pagerId);
        pager.setCurrentItem(position);
        AppTestSupport.idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Waits until the list under the view shows this many rows. */
    static RecyclerView rows(View root, int count) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        return list;
    }

    /** The shown row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view in the row at the position. */
    static void tap(RecyclerView list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
        AppTestSupport.idle();
    }

    /** Launches the screen the activity started and keeps its controller, so the test can close it. */
    static ActivityController<? extends Activity> followKept(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        AppTestSupport.idle();
        return controller;
    }

    /** The backend's rows of a table whose field has the value. */
    static List<JsonObject> stored(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        BackendServer backend;
        try {
            backend = BackendServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        for (JsonElement row : backend.store().table(table)) {
            if (row.getAsJsonObject().has(field) && value.equals(row.getAsJsonObject().get(field).getAsString())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /** The texts shown in the row at the position. */
    static List<String> texts(RecyclerView list, int position) {
        return AppTestSupport.visibleTexts(row(list, position));
    }
}
