/*
 * Downloads an image over HTTP with xUtils into a chosen directory, then passes the saved path to
 * AppUtils.saveImageToGallery. Success or failure is reported to the view with a toast, and only
 * when the view is still attached.
 */
package com.pelralia.educationproject.presenter;

import android.os.Environment;

import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.contract.ImageDownloadContract;
import com.pelralia.educationproject.utils.AppUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import common.log.core.Logger;

public class ImageDownloadPresenter extends BasePresenter<ImageDownloadContract.ImageDownloadView> implements ImageDownloadContract.ImageDownloadPresenter {
    public ImageDownloadPresenter(ImageDownloadContract.ImageDownloadView view) {
        super(view);
    }

    @Override
    public void downloadImage(String url, String dirPath, String fileName) {
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, the method returns silently: no request is made and
        // no toast is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //已挂载存储卡
            RequestParams params = new RequestParams(url);
            // The .jpg suffix is always appended. For example, dirPath "/sdcard/pics" and fileName
            // "a1" give "/sdcard/pics/a1.jpg", since File.separator is "/" on Android.
            final String savePath = dirPath + File.separator + fileName + ".jpg";

            // xUtils writes the downloaded body to this path, so the directory named by dirPath
            // must be writable.
            params.setSaveFilePath(savePath);
            //注意结果回调类是common包下的
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    //下载成功后会返回存储后的文件对象
                    if (getView() == null) {
                        return;
                    }
                    getView().showToast("图片下载成功!");
                    // The gallery step uses the path fixed above rather than the File passed to
                    // this callback.
                    AppUtils.saveImageToGallery(getView().getContext(),savePath);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //下载失败会返回异常信息
                    Logger.d(ex.toString());
                    // Failure is logged even with no view attached; only the toast depends on the
                    // view.
                    if (getView() != null) {
                        getView().showToast("图片下载失败!");
                    }
                }

                // Cancellation, progress and lifecycle callbacks are left empty, so no progress or
                // cancel state reaches the view.
                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }
            });
        }
    }
}
