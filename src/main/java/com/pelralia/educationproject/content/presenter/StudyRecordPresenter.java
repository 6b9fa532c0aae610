package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.content.contract.StudyRecordContract;

/**
 * Inherits all product detail loads and adds two record calls whose results never reach the view.
 */
public class StudyRecordPresenter extends ProductDetailPresenter<StudyRecordContract.View2>
        implements StudyRecordContract.Presenter {

    public StudyRecordPresenter(StudyRecordContract.View2 view) {
        super(view);
    }

    @Override
    public void addStudyHistory(boolean showLoading, String paramStr) {
        // Both record calls only pass the outcome to c.g.b.a.d. The view is never called, even on
        // error, so there is no isViewNull check. showLoading is still handed to BaseObserver.
        addDisposable(getApi().addCourseStudyHistory(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        c.g.b.a.d("addProductStudyHistory onSuccess==" + s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        c.g.b.a.d("addProductStudyHistory onError==" + message);
                    }
                }
        );
    }

    @Override
    public void addStudyProgress(boolean showLoading, String paramStr) {
        addDisposable(getApi().addCourseProcess(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        c.g.b.a.d("addProductStudyProgress onSuccess=="+s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        c.g.b.a.d("addProductStudyProgress onError=="+message);
                    }
                }
        );
    }

}
