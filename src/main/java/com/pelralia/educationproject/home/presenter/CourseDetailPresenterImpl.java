/*
 * Runs three independent requests for the course detail view. loadTeachers and loadProducts build
 * a body from data and go through addDisposable with JsonType.ROWS. They report to showTeachers or
 * showProducts with a success flag and pass null on failure. submitAndReport posts data to
 * addStudentToFavorite and, on success, returns its type through showSubmitResult. Each callback
 * returns early when isViewNull() is true.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.content.CourseDetailContract;

import java.util.List;

import common.log.core.Logger;

public class CourseDetailPresenterImpl extends BasePresenter<CourseDetailContract.CourseDetailView> implements CourseDetailContract.CourseDetailPresenter {

    public CourseDetailPresenterImpl(CourseDetailContract.CourseDetailView view) {
        super(view);
    }

    @Override
    public void loadTeachers(boolean isShowDialog, String data) {
        addDisposable(getApi().getTeacherList(getRequestBody(data)), JsonType.ROWS, new BaseObserver<List<TeacherBean>>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // On failure showTeachers(false, null) runs after the toast, so the list callback
                // fires on the error path too.
                getView().showTeachers(false, null);
            }

            @Override
            public void onSuccess(List<TeacherBean> model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showTeachers(true, model);
            }
        });
    }

    @Override
    public void submitAndReport(boolean isShowDialog, String data, int type) {
        // The response is typed Object and is only logged; the presenter acts only on whether it
        // arrived.
        addDisposable(getApi().addStudentToFavorite(getRequestBody(data)), new BaseObserver<Object>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                // A failure only produces a toast: showSubmitResult is not called, so the view
                // learns of the submit only when it succeeds.
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(Object model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                // type is captured from the call and passed back unchanged; for example,
                // submitAndReport(..., 2) ends in showSubmitResult(2).
                getView().showSubmitResult(type);
            }
        });
    }

    @Override
    public void loadProducts(boolean isShowDialog, String data) {
        addDisposable(getApi().getProductList(getRequestBody(data)), JsonType.ROWS, new BaseObserver<List<ProductDetailBean>>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // As with teachers, a failure passes false and a null list to showProducts.
                getView().showProducts(false, null);
            }

            @Override
            public void onSuccess(List<ProductDetailBean> model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showProducts(true, model);
            }
        });
    }
}
