/*
 * Search results screen. It reads the search_content extra, puts it in the search box and shows
 * two SearchContentFragment pages, types 0 and 1, titled from tabSearchArrays. Selecting a tab
 * re-runs the current text on the newly selected page without sorting. A keyboard search records
 * the text in history and searches the current page with sort set to true. The two fragments are
 * kept in fields so searchCurrentTab can call the visible one.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.home.fragment.SearchContentFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchContentActivity extends BaseActivity {
    private ClearEditText searchEdit;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SearchContentFragment fragment0;
    private SearchContentFragment fragment1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_content_layout;
    }

    @Override
    protected void initView() {
        // Null if the extra is absent; the same value seeds both the search box and both
        // fragments.
        String content = getIntent().getStringExtra("search_content");

        findViewByIdAndClickListener(R.id.btn_cancel);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setText(content);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        List<BaseFragment> fragments = new ArrayList<>();
        fragment0 = SearchContentFragment.newInstance(0, content);
        fragment1 = SearchContentFragment.newInstance(1, content);
        fragments.add(fragment0);
        fragments.add(fragment1);

        // Titles are matched to fragments by position, so the array needs at least two entries in
        // the same order.
        List<String> titles = Arrays.asList(getResources().
                getStringArray(R.array.tabSearchArrays));

        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(),
                fragments,
                titles);

        // 设置Adapter、TabLayout关联
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        bindListeners();

        placeholder();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * Tab position 0 goes to fragment0 and any other position goes to fragment1. The sort flag is
     * passed through unchanged.
     */
    private void searchCurrentTab(boolean sort) {
        if (tabLayout.getSelectedTabPosition() == 0) {
            fragment0.search(searchEdit.getTextString(), sort);
        } else {
            fragment1.search(searchEdit.getTextString(), sort);
        }
    }

    private void placeholder() {

    }

    private void bindListeners() {
        // Only a change of tab triggers a search; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                searchCurrentTab(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftKeyboard(mContext);
                    // The text is recorded in history before the sorted search runs on the visible
                    // page.
                    AppUtil.addSearchHistory(searchEdit.getTextString());
                    searchCurrentTab(true);
                    return true;
                }
                return false;
            }
        });
    }
}
