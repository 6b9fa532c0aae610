/*
 * Shows lecture lists split into one tab per product nature, each tab backed by a
 * MoreLectureListFragment, and tells those fragments what to load through RxBus. At start-up the
 * presenter is asked for the right-hand category data, and showCategoryRight passes its product
 * natures to showTabs, which builds the pages and a tab listener. The selected category id starts
 * from the intent extra. It may default to the first entry delivered to showLectureCategories, and
 * it changes when the user picks one in the dialog. Every change of category or tab ends in
 * notifyCategorySelected, which posts the selected tab position, the category id and that tab's
 * item id.
 */
package com.pelralia.educationproject.mvp.lecture.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.LectureCategoryBean;
import com.pelralia.educationproject.module.lecture.contract.CourseCategoryContract;
import com.pelralia.educationproject.module.lecture.presenter.CourseCategoryPresenter;
import com.pelralia.educationproject.mvp.lecture.fragment.MoreLectureListFragment;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.LectureCategoryDialog;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class MoreLectureListActivity extends BaseMvpActivity<CourseCategoryPresenter> implements CourseCategoryContract.View2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private LectureCategoryDialog categoryPopup;
    /**
     * Category id sent to the fragments as the project code; it stays null until the intent extra,
     * the first loaded category or a dialog pick sets it.
     */
    private String categoryId;

    /**
     * Copy of the last non-empty product nature list, kept so getItemIdAt can map a tab position
     * to its item id.
     */
    private List<CourseCategoryRightBean.ProductNaturesBean> productNatures = new ArrayList<>();
    @Override
    protected CourseCategoryPresenter createPresenter() {
        return new CourseCategoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_lecture_list_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title__more_lecture);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        categoryId = getIntent().getStringExtra("categoryId");
        // A pick in the dialog replaces categoryId and at once re-posts the filter for the current
        // tab.
        categoryPopup = new LectureCategoryDialog(mContext);
        categoryPopup.setOnCategorySelectedListener(new LectureCategoryDialog.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(String id) {
                categoryId = id;
                notifyCategorySelected();
            }
        });
        mPresenter.loadCategoryRight(true,"");
    }

    @Override
    public void onClick(View view) {
        // Opens the category dialog from the title's right view and skips the call while the
        // dialog is already showing.
        if (view.getId() == R.id.tv_right && !categoryPopup.isShowing()) {
            categoryPopup.show();
        }
    }

    @Override
    public void showLectureCategories(boolean isSuccess, List<LectureCategoryBean> data) {
        if (data == null) {
            return;
        }
        // Only the first load picks a default, so an id from the intent or the dialog is kept on
        // later loads; an empty list leaves it null.
        if (categoryId == null) {
            if (data.size() > 0) {
                categoryId = data.get(0).getId();
            }
        }
        categoryPopup.setData(categoryId, data);
        notifyCategorySelected();
    }

    @Override
    public void showCategoryRight(boolean isSuccess, CourseCategoryRightBean courseRightquery) {
        if (courseRightquery!=null){
            List<CourseCategoryRightBean.ProductNaturesBean> productNaturesBeans = courseRightquery.getProductNatures();
            showTabs(productNaturesBeans);
        }
    }

    private void showTabs(List<CourseCategoryRightBean.ProductNaturesBean> productNaturesBeans){
        // A null or empty list leaves any existing tabs and productNatures unchanged.
        if (productNaturesBeans == null || productNaturesBeans.size() == 0){
            return;
        }
        productNatures.clear();
        productNatures.addAll(productNaturesBeans);
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < productNaturesBeans.size(); i++) {
            // Each fragment gets its index, which must match the tab position posted later,
            // because fragments ignore filters for other positions.
            fragments.add(MoreLectureListFragment.newInstance(i));
            titles.add("" + productNaturesBeans.get(i).getItemName());
        }
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeping as many off-screen pages as there are tabs keeps every page's fragment alive, so
        // each stays subscribed and keeps its loaded list when the user swipes away.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                notifyCategorySelected();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns null for any position outside productNatures, for example -1, which TabLayout
     * reports when no tab is selected yet, such as before showTabs has run.
     */
    private String getItemIdAt(int position){
        String itemId = null;
        if (position >= 0 && position < productNatures.size()){
            itemId =productNatures.get(position).getItemId();
        }
        return itemId;
    }

    /**
     * Builds the filter from the currently selected tab, so fragments at other positions ignore
     * it.
     */
    private void notifyCategorySelected() {
        RxBus.getInstance().post(new MoreLectureListFragment.CategoryFilter(tabLayout.getSelectedTabPosition(), categoryId,getItemIdAt(tabLayout.getSelectedTabPosition())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
