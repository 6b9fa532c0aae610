package com.pelralia.educationproject.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.mine.fragment.TabMineFragment;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T3: my study. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void boughtCoursesPaged() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity main = AppTestSupport.startMain();
        common.log.core.Logger.init(true, "x");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        LectureTestSupport.fragment(main, TabMineFragment.class).getView().findViewById(R.id.btn_my_practices).performClick();
        Activity study = AppTestSupport.follow(main);
        RecyclerView list = study.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("TEXTS " + AppTestSupport.visibleTexts(study.getWindow().getDecorView()));
        System.out.println("COUNT " + list.getAdapter().getItemCount());
    }
}
