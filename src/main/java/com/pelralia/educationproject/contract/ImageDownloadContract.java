/*
 * Declares a presenter that saves an image URL under a directory and file name, and a view that
 * supplies the Context.
 */
package com.pelralia.educationproject.contract;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;

/**
 * 图片下载
 */
public class ImageDownloadContract {

    public interface ImageDownloadView extends BaseView {

        Context getContext();
    }

    public interface ImageDownloadPresenter {

        void downloadImage(String url, String dirPath, String fileName);
    }
}
