/*
 * Settings screen contract: the presenter loads page data from parameters and a list position, and
 * the view shows the returned privacy policy text.
 */
package com.pelralia.educationproject.ui.mine.contract;

import com.pelralia.educationproject.base.BaseView;

public class SettingContract {
    public interface SettingView extends BaseView {
        /**
         * 隐私政策
         */
        void showPrivacyPolicy(int type, String response);
    }

    public interface Presenter {
        void loadPageData(boolean showLoading, String params, int position);
    }
}
