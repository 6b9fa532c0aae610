/*
 * Search entry screen. The presenter loads hot keywords into hotLayout, and stored search history
 * is shown in historyLayout. A keyboard search, a hot-keyword tap and a history tap all go through
 * search(). search() records the word and opens SearchContentActivity. History is re-read in
 * onResume, so terms added on the results screen appear on return. A reused TipsDialog confirms
 * clearing the history.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.HotKeyWordBean;
import com.pelralia.educationproject.contract.content.HotKeywordContract;
import com.pelralia.educationproject.home.presenter.HotKeywordPresenterImpl;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.pelralia.educationproject.widget.CustomFlexboxLayout;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import java.util.List;

public class SearchActivity extends BaseMvpActivity<HotKeywordPresenterImpl> implements HotKeywordContract.HotKeywordView {
    private ClearEditText searchEdit;
    private CustomFlexboxLayout hotLayout;
    private CustomFlexboxLayout historyLayout;
    /**
     * Created on first use and reused on later clear requests.
     */
    private TipsDialog clearHistoryDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected HotKeywordPresenterImpl createPresenter() {
        return new HotKeywordPresenterImpl(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showHotKeywords(boolean refresh, List<HotKeyWordBean> list) {
        hotLayout.setData(list);
    }

    @Override
    protected void initView() {
        findViewByIdAndClickListener(R.id.btn_remove);
        findViewByIdAndClickListener(R.id.btn_cancel);

        hotLayout = findViewById(R.id.hot_content);
        historyLayout = findViewById(R.id.history_content);
        searchEdit = findViewById(R.id.et_search);
        bindEditorAction();
        bindItemClicks();
        // Requests the hot keywords once the views exist; results arrive through showHotKeywords.
        mPresenter.loadHotKeywords(true, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove:
                showClearHistoryDialog();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void search(String word) {
        // A null or empty word does nothing; otherwise the word is saved to history before the
        // results screen opens.
        if (word == null || word.length() == 0) {
            return;
        }
        AppUtil.addSearchHistory(word);
        Intent intent = new Intent(mContext, SearchContentActivity.class);
        intent.putExtra("search_content", word);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps onResume from touching the layout before initView has assigned it.
        if (historyLayout != null) {
            historyLayout.setData(AppUtil.getSearchHistory());
        }
    }

    private void bindItemClicks() {
        hotLayout.setItemClickListener(new CustomFlexboxLayout.ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                // Hot items are HotKeyWordBean and history items are plain strings, matching the
                // data each layout was given.
                HotKeyWordBean bean = (HotKeyWordBean) item;
                search(bean.getKeywords());
            }
        });
        historyLayout.setItemClickListener(new CustomFlexboxLayout.ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                search((String) item);
            }
        });
    }

    private void bindEditorAction() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. Other actions return false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftKeyboard(mContext);
                    search(searchEdit.getTextString());
                    return true;
                }
                return false;
            }
        });
    }

    private void showClearHistoryDialog() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = new TipsDialog(mContext);
        }
        // The texts and listener are set again on every show. Confirming clears the stored history
        // and then re-reads it so the layout updates.
        clearHistoryDialog.setTitleRes(R.string.dialog_default_title)
                .setMessageRes(R.string.serach_remove_tips)
                .setLeftTextRes(R.string.cancel)
                .setRightButtonRes(R.string.search_remove_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.clearSearchHistory();
                        historyLayout.setData(AppUtil.getSearchHistory());
                    }
                })
                .show();
    }
}
