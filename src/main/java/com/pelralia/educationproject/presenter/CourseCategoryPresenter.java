/*
 * Fetches the course category tree and hands it to the view. Before doing so, it copies each
 * top-level category's advertImgOss value onto both image fields of every second-level item under
 * it.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.contract.CourseCategoryListContract;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class CourseCategoryPresenter extends BasePresenter<CourseCategoryListContract.CourseCategoryListView> implements CourseCategoryListContract.CourseCategoryListPresenter {
    public CourseCategoryPresenter(CourseCategoryListContract.CourseCategoryListView view) {
        super(view);
    }

    @Override
    public void loadCourseCategories(boolean isLoading) {
        // The request body is built from an empty string, so the call carries no filter or paging
        // fields.
        addDisposable(getApi().getProjectList(getRequestBody("")), new BaseObserver<List<CourseCategoryBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<CourseCategoryBean> data) {
                Logger.d("onSuccess==" + data);
                // A null list returns without calling showCategories, so the view gets neither a
                // success nor a failure callback in that case.
                if (isViewNull() || data == null)
                    return;

                // newData holds the same category objects, changed in place. A category whose
                // project list is null is still added, just with nothing copied.
                List<CourseCategoryBean> newData = new ArrayList<>();
                for (CourseCategoryBean courseCategoryBean : data) {
                    List<CourseCategoryBean.SecondLevelBean> list = courseCategoryBean.getProjectList();
                    if (list != null) {
                        for (CourseCategoryBean.SecondLevelBean secondLevelBean : list) {
                            // Example: a category with advertImgOss "x.png" and two children
                            // leaves both children with imgUrl and imgUrlOss set to "x.png"; the
                            // category's own value is not changed.
                            secondLevelBean.setImgUrl(courseCategoryBean.getAdvertImgOss() );
                            secondLevelBean.setImgUrlOss(courseCategoryBean.getAdvertImgOss() );
                        }
                    }
                    newData.add(courseCategoryBean);
                }
                getView().showCategories(true, newData);
            }


            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                // The toast comes first, then showCategories(false, null) reports the failure with
                // no data.
                getView().showToast(errorMsg);
                getView().showCategories(false, null);
            }
        });
    }

}
