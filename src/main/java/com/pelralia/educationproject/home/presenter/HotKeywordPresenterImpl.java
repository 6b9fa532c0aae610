/*
 * Fetches a given number of hot search keywords and marks the first few with an icon before the
 * view shows them. The count goes straight into getHotKeywordsList. On error the view gets a toast
 * and showHotKeywords(false, null); on success it gets the marked list with true.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.HotKeyWordBean;
import com.pelralia.educationproject.contract.content.HotKeywordContract;
import com.yst.education.R;

import java.util.List;

import common.log.core.Logger;

public class HotKeywordPresenterImpl extends BasePresenter<HotKeywordContract.HotKeywordView> implements HotKeywordContract.HotKeywordPresenter {

    public HotKeywordPresenterImpl(HotKeywordContract.HotKeywordView view) {
        super(view);
    }

    @Override
    public void loadHotKeywords(boolean isLoading, int count) {
        // count goes straight to getHotKeywordsList; no request body is built here.
        addDisposable(getApi().getHotKeywordsList(count), new BaseObserver<List<HotKeyWordBean>>(getView(), isLoading) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // The list callback runs on failure too, with null in place of the list.
                getView().showHotKeywords(false, null);
            }

            @Override
            public void onSuccess(List<HotKeyWordBean> model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                // A null model skips the loop but still reaches showHotKeywords, as true with
                // null.
                if (model != null) {
                    // Mark the leading entries with the "hot" icon
                    for (int i = 0; i < model.size() && i <= 3; i++) {
                        // The bound i <= 3 admits indices 0 to 3, so at most four entries get the
                        // icon: a list of six marks its first four, and a list of two marks both.
                        HotKeyWordBean hotKeyWordBean = model.get(i);
                        hotKeyWordBean.setImgId(R.mipmap.search_hot);
                        model.set(i, hotKeyWordBean);
                    }
                }
                getView().showHotKeywords(true, model);
            }
        });
    }
}
