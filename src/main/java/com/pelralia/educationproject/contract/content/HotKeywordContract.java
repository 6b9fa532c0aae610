/*
 * Pairs a view that displays hot search keywords and exposes a Context, and a presenter that loads
 * them. The loader takes a count alongside the loading flag, and the show method carries a refresh
 * flag.
 */
package com.pelralia.educationproject.contract.content;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.HotKeyWordBean;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotKeywordContract {
    public interface HotKeywordView extends BaseView {

        Context getContext();

        void showHotKeywords(boolean refresh, List<HotKeyWordBean> list);
    }

    public interface HotKeywordPresenter {

        void loadHotKeywords(boolean isLoading, int count);
    }
}
