/*
 * Pairs a presenter that loads more lectures from a JSON request with a plain BaseView that
 * receives the list and a success flag. Unlike LectureContract, it has no refresh support.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.LectureBean;

import java.util.List;

public class LectureListContract {

    public interface Presenter {
        /**
         * 更多讲座
         *
         */
        void loadLectures(boolean showDialog, String json);
    }

    public interface View2 extends BaseView {
        /**
         * 更多讲座
         *
         */
        void showLectures(boolean isSuccess, List<LectureBean> lectures);
    }
}
