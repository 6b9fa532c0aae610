/*
 * Declares a single lecture-list request and the callback that receives a success flag and the
 * list, which is null when the load fails.
 */
package com.pelralia.educationproject.content.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.LectureBean;

import java.util.List;

public class LectureContract {

    public interface Presenter {
        void loadLectures(boolean showLoading,String paramStr);
    }

    public interface View2 extends BaseView {
        void showLectures(boolean success, List<LectureBean> data);
    }

}
