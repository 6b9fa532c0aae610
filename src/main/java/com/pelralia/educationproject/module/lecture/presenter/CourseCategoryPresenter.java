/*
 * Loads the course category screen in two chained requests: the right-hand project type data
 * first, then the left-hand lecture navigation list once that succeeds. Both requests go through
 * addDisposable with a BaseObserver bound to the view. Each callback returns early when the view
 * has been released. Errors appear as toasts, and a failed right-panel load never starts the
 * second request.
 */
package com.pelralia.educationproject.module.lecture.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.LectureCategoryBean;
import com.pelralia.educationproject.module.lecture.contract.CourseCategoryContract;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class CourseCategoryPresenter extends BasePresenter<CourseCategoryContract.View2> implements CourseCategoryContract.Presenter {

    public CourseCategoryPresenter(CourseCategoryContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCategoryRight(boolean showDialog, String ptid) {
        // Loading is shown directly here because the observer below is built with the view alone,
        // without the showDialog flag.
        if (showDialog) {
            getView().showLoading();
        }

        addDisposable(getApi().getProjectTypeList(getRequestBody(ptid)),
                new BaseObserver<CourseCategoryRightBean>(getView()) {
                    @Override
                    public void onSuccess(CourseCategoryRightBean data) {
                        Logger.d("onSuccess==" + data);
                        if (isViewNull()) return;
                        getView().showCategoryRight(true, data);
                        // Starts the left-category load only after the right data arrived, always
                        // with an empty adid and with showDialog true passed to its observer.
                        loadLectureCategories(true, "");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull()) return;
                        getView().showToast(errorMsg);
                    }
                });
    }

    @Override
    public void loadLectureCategories(boolean showDialog, String adid) {
        // Unlike loadCategoryRight, this call passes JsonType.PROJECTDATA to addDisposable and
        // gives showDialog to the observer instead of showing loading itself.
        addDisposable(getApi().getLectureNav(getRequestBody(adid)),
                JsonType.PROJECTDATA,
                new BaseObserver<List<LectureCategoryBean>>(getView(),showDialog) {
                    @Override
                    public void onSuccess(List<LectureCategoryBean> data) {
                        Logger.d("onSuccess==" + data);
                        if (isViewNull()) return;
                        // Copies into a fresh list so the view never receives null; a null
                        // response becomes an empty list.
                        List<LectureCategoryBean> datas =new ArrayList<>();
                        if (data!=null) {
                            datas.addAll(data);
                        }
                        getView().showLectureCategories(true, datas);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull()) return;
                        // Loading is hidden explicitly on error before the toast; the success
                        // branch makes no such call.
                        getView().hideLoading();
                        getView().showToast(errorMsg);
                    }
                });
    }
}
