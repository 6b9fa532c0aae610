package com.pelralia.educationproject.lecture;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yst.education.R;

/** Finding the fragments of this area's screens. */
final class LectureTestSupport {
    private LectureTestSupport() {
    }

    /** The view of the pager's page at the position. */
    static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
