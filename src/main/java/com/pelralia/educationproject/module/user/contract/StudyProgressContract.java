/*
 * Defines a refreshable study progress screen. The presenter loads progress from a JSON request
 * and an int method, and the view receives a single int Period.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.mvp.base.RefreshContract;

public class StudyProgressContract {

    public interface Presenter extends RefreshContract.RefreshPresenter {
        void loadProgress(boolean showDialog, String json,int method);
    }

    public interface View2 extends RefreshContract.RefreshView {
        void showProgress(int Period);
    }
}
