/*
 * Contract for screens that show or hide loading and show toasts.
 */
package com.pelralia.educationproject.base;

import androidx.annotation.StringRes;

public interface BaseView {

    void showLoading();

    void hideLoading();


    /**
     * 显示提示信息
     */
    void showToast(@StringRes int msg);

    void showToast(String msg);

}
