/*
 * Sends a feedback entry made of a phone number, a remark and up to three uploaded images.
 * uploadImages uploads the images in parallel, turns each upload reply into an image key with
 * parseImgKey, and drops empty keys with filterNonEmpty. It then posts Phone, HeadPathList and
 * Remark with a blocking addFeedBackCall inside the same chain. Upload failures only empty the key
 * list, so the feedback is still sent, while a failed post reaches the error consumer as a toast.
 * Success shows the server's message and calls refreshView.
 */
package com.pelralia.educationproject.presenter2;

import com.google.gson.Gson;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.module.user.contract.ImageUploadContract;
import com.pelralia.educationproject.utils.OssUploader;
import com.yst.education.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import common.log.core.Logger;

public class StudentInfoPresenter extends BasePresenter<ImageUploadContract.View2> implements ImageUploadContract.Presenter {

    public StudentInfoPresenter(ImageUploadContract.View2 view) {
        super(view);
    }

    /**
     * Returns the "imgKey" string of an upload reply, or null when the reply is not JSON or has no
     * such key.
     */
    private String parseImgKey(String response) {
        String responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            responseData = jsonObject.getString("imgKey");
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return responseData;
    }

    @Override
    public void uploadImages(boolean isShowLoading, List<String> imgList, String phone, String remark) {
        // Only lists of zero to three paths are handled; with four or more, datas stays null and
        // the method returns without loading or any request. imgList itself must not be null.
        Observable<List<String>> datas = null;
        if (imgList.size() <= 1) {
            // An empty list still calls uploadImage, with a null path; its reply goes through
            // filterNonEmpty, so it adds no usable key.
            String imagePath = imgList.size() == 1 ? imgList.get(0) : null;
            datas = OssUploader.uploadImage(getView().getContext(),
                    imagePath).subscribeOn(Schedulers.io())
                    .map(new Function<String, List<String>>() {
                        @Override
                        public List<String> apply(String response) throws Exception {

                            return filterNonEmpty(parseImgKey(response));
                        }
                    })
                    .onErrorReturn(new Function<Throwable, List<String>>() {
                        @Override
                        public List<String> apply(Throwable throwable) throws Exception {

                            return new ArrayList<>();
                        }
                    });
        } else if (imgList.size() == 2) {
            // Each upload has its own subscribeOn(Schedulers.io()), so zip subscribes to them on
            // separate IO threads and they run at the same time.
            datas = Observable.zip(OssUploader.uploadImage(getView().getContext(),
                    imgList.get(0)).subscribeOn(Schedulers.io()),
                    OssUploader.uploadImage(getView().getContext(),
                            imgList.get(1)).subscribeOn(Schedulers.io()), new BiFunction<String, String, List<String>>() {

                        @Override
                        public List<String> apply(String s, String s2) throws Exception {
                            return filterNonEmpty(parseImgKey(s), parseImgKey(s2));
                        }
                    }).onErrorReturn(new Function<Throwable, List<String>>() {
                        @Override
                        public List<String> apply(Throwable throwable) throws Exception {

                            return new ArrayList<>();
                        }
                    });
        } else if (imgList.size() == 3) {
            datas = Observable.zip(OssUploader.uploadImage(getView().getContext(),
                    imgList.get(0)).subscribeOn(Schedulers.io()), OssUploader.uploadImage(getView().getContext(),
                    imgList.get(1)).subscribeOn(Schedulers.io()), OssUploader.uploadImage(getView().getContext(),
                    imgList.get(2)).subscribeOn(Schedulers.io()), new Function3<String, String, String, List<String>>() {
                        @Override
                        public List<String> apply(String s, String s2, String s3) throws Exception {
                            return filterNonEmpty(parseImgKey(s), parseImgKey(s2), parseImgKey(s3));
                        }
                    }).onErrorReturn(new Function<Throwable, List<String>>() {
                        @Override
                        public List<String> apply(Throwable throwable) throws Exception {

                            return new ArrayList<>();
                        }
                    });
        }
        if (datas == null) {
            return;
        }
        // showLoading runs whatever isShowLoading says, and both consumers call hideLoading.
        getView().showLoading();
        addDisposable(datas.map(new Function<List<String>, String>() {
            @Override
            public String apply(List<String> response) throws Exception {
                Logger.d("imgKey======" + response);
                int code = 1;
                String message = "";
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("Phone", phone);
                    // HeadPathList is always sent, as an empty list when no key survived
                    // filtering.
                    if (response != null && response.size() > 0) {
                        map.put("HeadPathList", response);
                    }else{
                        map.put("HeadPathList", new ArrayList<String>());
                    }
                    map.put("Remark", remark);
                    Logger.d("updateStudentInfo2======" + new Gson().toJson(map));
                    // The post is a blocking execute() inside map. It runs on the thread that
                    // delivers the key list, because observeOn comes only after this step.
                    String result = getApi().addFeedBackCall(getRequestBody(new Gson().toJson(map))).execute().body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    // State 1 returns the server's message, which the success consumer shows as a
                    // toast before refreshView.
                    if (jsonObject.optInt("state") == 1) {
                        return jsonObject.optString("message");
                    } else {
                        code = 2;
                        message = jsonObject.optString("message");
                    }
                } catch (Exception e) {
                    code = 0;
                    Logger.d("=====" + e.toString());
                    message = e.toString();
                }
                // Code 0, meaning any exception, replaces the detail with the generic
                // upload_image_error string; code 2 passes the server's message on.
                if (code == 0) {
                    throw new RuntimeException(getView().getContext().getResources().getString(
                            R.string.upload_image_error));
                } else if (code == 2) {
                    throw new RuntimeException(message);
                }
                return null;
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String datas) throws Exception {
                                   if (isViewNull()) {
                                       return;
                                   }
                                   getView().hideLoading();
                                   getView().showToast(datas);
                                   getView().refreshView();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                if (isViewNull()) {
                                    return;
                                }
                                getView().hideLoading();
                                Logger.d("datas=accept==" + e.getMessage());
                                getView().showToast(e.getMessage());
                            }
                        }));
    }

    /**
     * Keeps, in their original order, only the strings that are non-null, non-empty and not the
     * literal "null": ("k1", null, "", "null") gives ["k1"]. A null varargs array gives an empty
     * list.
     */
    private List<String> filterNonEmpty(String... strings) {
        if(strings == null){
            return new ArrayList<>();
        }
        List<String> returnList = new ArrayList<String>();
        for (String s : strings) {
            if (s != null && s.length() > 0 && !s.equals("null")) {
                returnList.add(s);
            }
        }
        return returnList;
    }

}
