package com.pelralia.educationproject.mvp.home.activity;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.ArticleCategoryBean;
import com.pelralia.educationproject.contract.content.ArticleCategoryContract;
import com.pelralia.educationproject.home.presenter.ArticleCategoryPresenterImpl;
import com.pelralia.educationproject.mvp.home.fragment.ArticleCategoryChildFragment;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 文章分类列表
 */
public class ArticleCategoryListActivity extends BaseMvpActivity<ArticleCategoryPresenterImpl> implements ArticleCategoryContract.ArticleCategoryView
{
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView()
    {
        initTitle(R.string.activity_title__hot_info);

        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The second argument is passed as an empty string. Categories arrive later through
        // showCategories.
        mPresenter.loadCategories(true,"");
    }

    @Override
    protected ArticleCategoryPresenterImpl createPresenter()
    {
        return new ArticleCategoryPresenterImpl(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_article_category_layout;
    }

    @Override
    public void showCategories(List<ArticleCategoryBean> categories)
    {
        // A null or empty list returns before any adapter is set, so the pager stays empty and no
        // tabs appear.
        if(categories == null || categories.size() == 0)
        {
            return;
        }

        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Fragments and titles are filled in the same loop, so index i of each list belongs to the
        // same category.
        for (ArticleCategoryBean categoryBean : categories)
        {
            fragments.add(ArticleCategoryChildFragment.newInstance(categoryBean.getId()));
            titles.add(AppUtils.toStringSafe((Object) categoryBean.getItemName()));
        }
        DefaultViewPagerAdapter viewPagerAdapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);

        // Five or more titles keep their natural widths. Fewer titles are spread evenly across the
        // bar.
        if (titles.size() >= 5)
            tabLayout.setTabSpaceEqual(false);
        else
            tabLayout.setTabSpaceEqual(true);

        tabLayout.setSnapOnTabClick(true);
        // This must come after setAdapter, because the tab bar reads its titles from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
    }
}
