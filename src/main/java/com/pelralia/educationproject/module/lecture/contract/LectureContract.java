/*
 * Declares the lecture list presenter and view on top of the shared refresh contract, so both also
 * carry what RefreshPresenter and RefreshView define.
 */
package com.pelralia.educationproject.module.lecture.contract;

import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.mvp.base.RefreshContract;

import java.util.List;

public class LectureContract {
    public interface Presenter extends RefreshContract.RefreshPresenter{
        /**
         * 讲座列表
         *
         */
        void loadLectures(boolean showDialog,String json);
    }

    public interface View2 extends RefreshContract.RefreshView{
        /**
         * 讲座列表
         *
         */
        void showLectures(boolean isSuccess, List<LectureBean> list);
    }
}
