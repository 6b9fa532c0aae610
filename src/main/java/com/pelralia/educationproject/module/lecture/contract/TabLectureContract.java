/*
 * Links the lecture home tab presenter to a view that receives one merged list of home entries.
 */
package com.pelralia.educationproject.module.lecture.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.TabLectureEnty;

import java.util.List;

public class TabLectureContract {

    public interface Presenter {
        /**
         * 讲座首页
         *
         */
        void loadTabLectures(boolean showDialog);
    }

    public interface View2 extends BaseView {
        /**
         * 讲座首页
         *
         */
        void showTabLectures(List<TabLectureEnty> items);
    }
}
