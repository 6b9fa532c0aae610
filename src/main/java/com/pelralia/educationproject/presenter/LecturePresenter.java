/*
 * Loads the famous-teacher lecture list and the product list behind a lecture detail, passing each
 * row list straight to the view. Both methods share the same pattern: log the outcome, stop if the
 * view is gone, and on error show a toast plus a failure callback with null data.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.contract.LectureContract;

import java.util.List;
import common.log.core.Logger;

public class LecturePresenter extends BasePresenter<LectureContract.LectureView> implements LectureContract.LecturePresenter {
    public LecturePresenter(LectureContract.LectureView view) {
        super(view);
    }

    @Override
    public void loadLectures(boolean isLoading, String json) {
        // The caller's json is sent unchanged as the request body; nothing here adds paging or
        // filter fields.
        addDisposable(getApi().getFamousTeacherLectureList(getRequestBody(json))
                , JsonType.ROWS
                , new BaseObserver<List<LectureBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<LectureBean> data) {
                        Logger.d("onSuccess==" + data);
                        // When the view has been detached the result is dropped, with no state
                        // kept for later.
                        if (isViewNull())
                            return;
                        // The list is passed on unmodified, so any empty-list handling belongs to
                        // the view.
                        getView().showLectures(true, data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull())
                            return;
                        // The error reaches the view twice: first as a toast, then as
                        // showLectures(false, null) with no data.
                        getView().showToast(errorMsg);
                        getView().showLectures(false, null);
                    }
                });
    }

    @Override
    public void loadLectureDetail(boolean isLoading, String json) {
        // Detail content comes from getProductList, so the view receives product rows rather than
        // lecture rows.
        addDisposable(getApi().getProductList(getRequestBody(json))
                , JsonType.ROWS
                , new BaseObserver<List<ProductDetailBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<ProductDetailBean> data) {
                        Logger.d("onSuccess==" + data);
                        if (isViewNull())
                            return;
                        // Rows go to showLectureProducts unmodified, just as the lecture list does
                        // above.
                        getView().showLectureProducts(true, data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull())
                            return;
                        // Mirrors the lecture error path: a toast, then showLectureProducts(false,
                        // null).
                        getView().showToast(errorMsg);
                        getView().showLectureProducts(false, null);
                    }
                });
    }


}
