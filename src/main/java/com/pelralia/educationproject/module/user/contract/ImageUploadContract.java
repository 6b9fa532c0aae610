/*
 * Connects an image upload presenter, which takes a list of image strings plus type and idNo, to a
 * view that supplies a Context and exposes refreshView.
 */
package com.pelralia.educationproject.module.user.contract;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;

import java.util.List;

/**
 * 图片上传
 */

public class ImageUploadContract {
    public interface Presenter {
        void uploadImages(boolean showDialog, List<String> imageList, String type, String idNo);
    }

    public interface View2 extends BaseView {
        Context getContext();

        void refreshView();
    }
}
