package com.pelralia.educationproject.mvp.base;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Base of the paged list adapters used by BaseRefreshListActivity / BaseRefreshListFragment.
 */
public abstract class BaseRefreshAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRefreshAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
