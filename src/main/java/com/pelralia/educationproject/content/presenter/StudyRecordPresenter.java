/*
 * Adds two study-recording calls on top of every product-detail call inherited from
 * ProductDetailPresenter, typed to a StudyRecordContract view. addStudyHistory posts paramStr to
 * addCourseStudyHistory and addStudyProgress posts to addCourseProcess, both reading MSGCONTENT.
 * Their results are only logged, with a prefix in each message that tells the two calls apart.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.content.contract.StudyRecordContract;
import common.log.core.Logger;

/**
 * Using StudyRecordContract.View2 as T gives getView() that type, which still offers every
 * product-detail callback to the inherited methods.
 */
public class StudyRecordPresenter extends ProductDetailPresenter<StudyRecordContract.View2>
        implements StudyRecordContract.Presenter {

    public StudyRecordPresenter(StudyRecordContract.View2 view) {
        super(view);
    }

    @Override
    public void addStudyHistory(boolean showLoading, String paramStr) {
        // Both record calls only pass the outcome to Logger.d. The view is never called, even on
        // error, so there is no isViewNull check. showLoading is still handed to BaseObserver.
        addDisposable(getApi().addCourseStudyHistory(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("addProductStudyHistory onSuccess==" + s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("addProductStudyHistory onError==" + message);
                    }
                }
        );
    }

    @Override
    public void addStudyProgress(boolean showLoading, String paramStr) {
        // Same shape as addStudyHistory, but the log messages carry the addProductStudyProgress
        // prefix so the two calls' entries can be told apart.
        addDisposable(getApi().addCourseProcess(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("addProductStudyProgress onSuccess=="+s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("addProductStudyProgress onError=="+message);
                    }
                }
        );
    }

}
