package com.pelralia.educationproject.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T4: the practice tab. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void catalogShowsBoughtState() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity main = AppTestSupport.startMain();
        common.log.core.Logger.init(true, "x");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        View page = fragment(main, TabPracticeFragment.class).getView();
        RecyclerView right = page.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() > 0);
        System.out.println("TEXTS " + AppTestSupport.visibleTexts(page));
    }
}
