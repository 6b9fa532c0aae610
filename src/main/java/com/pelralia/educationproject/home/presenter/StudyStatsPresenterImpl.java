package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.contract.content.StudyStatsContract;
import com.pelralia.educationproject.utils.AppUtil;

import org.json.JSONObject;

import common.log.core.Logger;

public class StudyStatsPresenterImpl extends BasePresenter<StudyStatsContract.MyMessagesView> implements StudyStatsContract.StudyStatsPresenter {

    public StudyStatsPresenterImpl(StudyStatsContract.MyMessagesView view) {
        super(view);
    }

    @Override
    public void loadStudyStats(boolean isShowDialog) {
        // The request body is a one-field JSON object built from AppUtil.getUserId(). For example,
        // an id of 42 gives {"XueYuanId":"42"}.
        String data = "{\"XueYuanId\":\"" + AppUtil.getUserId() + "\"}";
        addDisposable(getApi().getStudentBroadcastTopSum(getRequestBody(data)), new BaseObserver<String>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s) {
                Logger.d("onSuccess==" + s);
                if (isViewNull()) return;
                try {
                    // The response is a JSON object holding the four counters
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 for a missing or non-numeric key. A response lacking
                    // "APPCoupon" still reaches setUnreadCounts, with 0 in that slot.
                    int myTestMsgCount = jsonObject.optInt("APPActivity",0);
                    int myTeacherCount = jsonObject.optInt("APPCoupon",0);
                    int vipOrderCount = jsonObject.optInt("APPCourse",0);
                    int bookCount = jsonObject.optInt("APPEdition", 0);

                    // The argument order matches the four reads above; reordering them changes
                    // which counter each value fills.
                    getView().setUnreadCounts(myTestMsgCount, myTeacherCount, vipOrderCount, bookCount);
                } catch (Exception e) {
                    // A response that is not a JSON object ends here. The stack trace is printed
                    // and setUnreadCounts is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
