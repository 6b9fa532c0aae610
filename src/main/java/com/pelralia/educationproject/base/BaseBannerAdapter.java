package com.pelralia.educationproject.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pager adapter for a banner: one page per item, each page built by getView. The pager is the one
 * the adapter is meant for; the caller sets the adapter on it.
 */
public abstract class BaseBannerAdapter<T> extends PagerAdapter {

    private Context context;
    private List<T> dataList;

    public BaseBannerAdapter(Context context, List<T> dataList, ViewPager viewPager) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract View getView(T data, int position);

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(dataList.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
