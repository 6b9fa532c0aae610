/*
 * Two-pane course category browser: top-level categories on the left and the selected category's
 * second-level items on the right. The presenter loads the whole category tree, from lazyInit or
 * doHttpForRefresh. showCategories copies the result into categories and selects index 0 on both
 * sides. Tapping a left item swaps the right list to that category's children. Choosing a course
 * on the right opens CourseSearchActivity with the chosen codes and the full category list.
 * Pull-to-refresh and load-more are switched off.
 */
package com.pelralia.educationproject.mvp.course.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.pelralia.educationproject.adapter.TabCourseLeftAdapter;
import com.pelralia.educationproject.adapter.TabCourseRightAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.contract.CourseCategoryListContract;
import com.pelralia.educationproject.presenter.CourseCategoryPresenter;
import com.pelralia.educationproject.mvp.course.activity.CourseSearchActivity;
import com.pelralia.educationproject.mvp.others.activity.SearchActivity;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:课程
 */
public class TabCourseFragment extends BaseRefreshFragment<CourseCategoryPresenter> implements CourseCategoryListContract.CourseCategoryListView {
    private RecyclerView leftRecyclerView;
    private TabCourseLeftAdapter leftAdapter;
    private TabCourseRightAdapter rightAdapter;

    /**
     * Holds the last good category tree, indexed by position in the left list; replaced only by a
     * successful, non-empty response.
     */
    private List<CourseCategoryBean> categories = new ArrayList<>();

    /**
     * position must be within categories; an empty list or an out-of-range index throws.
     * showCategories only calls this after filling the list.
     */
    private List<CourseCategoryBean.SecondLevelBean> getSecondLevelList(int position) {
        return categories.get(position).getProjectList();
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_course_layout;
    }

    /**
     * Ignores both flags and always reloads the whole category tree, because the categories are
     * not paged.
     */
    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isLoadMore) {
        mPresenter.loadCourseCategories(true);
    }


    @Override
    public void initImmersionBar() {
        Logger.d(TabCourseFragment.class.getName() + "=======initImmersionBar");
        ImmersionBar.with(this)
                .statusBarColor(R.color.themeColor)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initView() {
        super.initView();
        leftRecyclerView = (RecyclerView) findViewById(R.id.rv_left);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new TabCourseLeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);
        rightAdapter = new TabCourseRightAdapter();
        // recyclerView comes from BaseRefreshFragment and holds the right-hand list.
        recyclerView.setAdapter(rightAdapter);
        // Both gestures are off, so loading goes through lazyInit and not through the refresh
        // layout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the tapped category's children, then highlights that row in the left list.
                rightAdapter.setNewData(getSecondLevelList(position));
                leftAdapter.setSelectedPosition(position);
            }
        });

        rightAdapter.setListener(new TabCourseRightAdapter.OnCourseSelectListener() {
            @Override
            public void onCourseSelected(String product1Code, String product2Code, String product3Code, String productNature) {
                // Passes the full category list along with the three selected codes and
                // productNature to CourseSearchActivity.
                CourseSearchActivity.launch(mContext, product1Code, categories, product2Code, product3Code, productNature);
            }
        });

    }

    @Override
    public void lazyInit() {
        // isInitData becomes true only after a successful, non-empty load, so a failed or empty
        // response lets the next lazyInit try again.
        if (!isInitData) {
            mPresenter.loadCourseCategories(true);
        }
    }

    @Override
    public void showCategories(boolean success, List<CourseCategoryBean> categories) {
        // A failure, null or empty response returns without changes, so the screen keeps whatever
        // it showed before.
        if (success && categories != null && categories.size() != 0) {
            this.categories.clear();
            this.categories.addAll(categories);
            isInitData = true;
            // The parameter shadows the field here; the left adapter gets the response list with
            // row 0 selected, and the right side shows row 0's children from the copied field.
            leftAdapter.setDataWithSelection(categories, 0);
            rightAdapter.setNewData(getSecondLevelList(0));
        }
    }

    @Override
    protected CourseCategoryPresenter createPresenter() {
        return new CourseCategoryPresenter(this);
    }
}
