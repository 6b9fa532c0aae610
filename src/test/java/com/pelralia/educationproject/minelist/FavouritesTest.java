/*
 * Covers the favourites screen of student 1003. Its three pager pages are courses, lectures and
 * teachers. The test removes a course row, clears the lecture tab after a confirm dialog, and
 * un-favourites items on their detail screens. Detail screens are launched through
 * MineListSteps.followKept, so each test can destroy them and then check how the still-open lists
 * reacted. The backend store is read after each change to confirm what was deleted. Glide is torn
 * down after each test.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Favourites by tab, paged; remove one; clear a tab; a row un-favourited on its detail screen is gone on return. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so image loading from one test does not carry into the next.
        Glide.tearDown();
    }

    @Test
    public void favouritesPageRemoveClearAndUnfavouriteOnDetail() throws Exception {
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_collections);
        View courses = MineListSteps.page(screen, R.id.viewPager, 0);
        // The first page shows 10 course favourites. Load-more then adds 2, giving 12.
        RecyclerView list = MineListSteps.rows(courses, 10);
        assertEquals(Arrays.asList("税务师税法一", "598.00"), MineListSteps.texts(list, 0).subList(0, 2));
        AppTestSupport.settle();
        ((RefreshLayout) courses.findViewById(R.id.refreshLayout)).autoLoadMore();
        MineListSteps.rows(courses, 12);

        // Removing row 0 shrinks the list to 11 and deletes favourite P013 from the store, so row
        // 0 was P013.
        MineListSteps.tap(list, 0, R.id.btn_remove);
        MineListSteps.rows(courses, 11);
        assertTrue(MineListSteps.stored("Favorites", "FavoriteObjId", "P013").isEmpty());

        // The title is kept to prove later that the row opened here is the one that disappears.
        String opened = MineListSteps.texts(list, 0).get(0);
        MineListSteps.tap(list, 0, R.id.ll_content);
        ActivityController<? extends Activity> detail = MineListSteps.followKept(screen);
        assertTrue(detail.get() instanceof FirstProductDetailActivity);
        View like = detail.get().findViewById(R.id.btn_like);
        // The detail screen loads the favourite state asynchronously, so the test waits for the
        // like button to show as selected before un-liking it.
        AppTestSupport.waitFor(like::isSelected);
        like.performClick();
        AppTestSupport.waitFor(() -> !like.isSelected());
        // Destroying the detail screen returns to the list, and the queued work is then drained.
        detail.pause().stop().destroy();
        AppTestSupport.idle();
        // 12 rows, minus 1 removed, minus 1 un-favourited on detail, gives 10, and the opened
        // title is no longer first.
        assertEquals(10, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(!opened.equals(MineListSteps.texts(list, 0).get(0)));

        View lectures = MineListSteps.page(screen, R.id.viewPager, 1);
        MineListSteps.rows(lectures, 2);
        screen.findViewById(R.id.tv_right).performClick();
        // The clear action works on the current page, so on the lectures page the dialog asks
        // about clearing lecture favourites.
        assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定清空全部讲座收藏吗？"));
        AppTestSupport.confirm();
        MineListSteps.rows(lectures, 0);
        // After clearing lectures, 13 favourites remain for the student: the 10 course rows plus
        // the 3 teacher rows checked next.
        assertEquals(13, MineListSteps.stored("Favorites", "StudentId", "1003").size());
        MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 2), 3);
    }

    /** A detail screen's favourite event reaches every tab: only the tab whose row was opened, and only once, drops it. */
    @Test
    public void unfollowingATeacherDropsNoRowOfAnotherTab() throws Exception {
        Activity screen = MineListSteps.openFromMineTab(R.id.btn_my_collections);
        RecyclerView courses = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 0), 10);
        // The product is opened and closed without un-liking, so the courses tab records an opened
        // row but has nothing to drop.
        MineListSteps.tap(courses, 0, R.id.ll_content);
        ActivityController<? extends Activity> product = MineListSteps.followKept(screen);
        AppTestSupport.waitFor(product.get().findViewById(R.id.btn_like)::isSelected);
        product.pause().stop().destroy();

        RecyclerView teachers = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 2), 3);
        MineListSteps.tap(teachers, 0, R.id.ll_teacher_content);
        ActivityController<? extends Activity> teacher = MineListSteps.followKept(screen);
        View like = teacher.get().findViewById(R.id.btn_like);
        AppTestSupport.waitFor(like::isSelected);
        like.performClick();
        // Un-following the teacher deletes T003 from the store. The test waits on the store
        // because the request is asynchronous.
        AppTestSupport.waitFor(() -> MineListSteps.stored("Favorites", "FavoriteObjId", "T003").isEmpty());
        teacher.pause().stop().destroy();
        AppTestSupport.idle();
        // Only the teachers tab drops its row, from 3 to 2. The courses tab, whose row was opened
        // earlier, keeps all 10.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) teachers.getAdapter()).getData().size());
        assertEquals(10, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size());
    }
}
