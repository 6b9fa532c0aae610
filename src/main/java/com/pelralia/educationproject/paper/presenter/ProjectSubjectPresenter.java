/*
 * Loads the list of projects and their subjects for the view. On success the view gets true with
 * the parsed list. On failure it gets false with null before the error message is toasted.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ProjectSubjectBean;
import com.pelralia.educationproject.contract2.ProjectSubjectContract;

import java.util.List;
import common.log.core.Logger;

public class ProjectSubjectPresenter extends BasePresenter<ProjectSubjectContract.View2> implements ProjectSubjectContract.Callback2 {
    public ProjectSubjectPresenter(ProjectSubjectContract.View2 rootView) {
        super(rootView);
    }

    @Override
    public void loadProjectSubjects(boolean isShowLoading, String param) {
        // This addDisposable call passes no JsonType, so the base presenter's default parsing
        // produces the ProjectSubjectBean list.
        addDisposable(getApi().getProjectAndSubjectList(getRequestBody(param)), new BaseObserver<List<ProjectSubjectBean>>(getView(), isShowLoading) {
            @Override
            public void onSuccess(List<ProjectSubjectBean> projectSubjectEntity) {
                Logger.d("onSuccess==" + projectSubjectEntity);
                if (isViewNull()) return;
                getView().showProjectSubjects(true, projectSubjectEntity);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) return;
                // Sending false with null on error lets the view clear or reset its list before
                // the toast appears.
                getView().showProjectSubjects(false, null);
                getView().showToast(msg);
            }
        });
    }
}
