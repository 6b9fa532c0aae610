package com.pelralia.educationproject.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.TabHomeAdapter;
import com.yst.education.R;

/** Reaching rows of the home area's lists and the screens they start. */
final class HomeViews {
    private HomeViews() {
    }

    /** The home tab's list, once its feed has arrived. */
    static RecyclerView feed(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter() instanceof TabHomeAdapter
                && ((TabHomeAdapter) list.getAdapter()).getData().size() > 0);
        return list;
    }

    /** The list's row at that adapter position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity this one started last (fails when none). */
    static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return next;
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
