/*
 * Uploads a local image file to Alibaba Cloud OSS, using the endpoint, bucket and credential proxy
 * URL from the current user's OSS config. uploadImage wraps a blocking put in an RxJava Observable
 * that emits a JSON string, {"imgKey": key} or {"error": message}, and then completes. Callers
 * therefore read failures from the item rather than from onError. uploadImageAsync does a similar
 * upload through the SDK's asynchronous call and only logs the outcome.
 */
package com.pelralia.educationproject.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelralia.educationproject.bean.UserBean;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import common.log.core.Logger;

public class OssUploader {

    /**
     * putObject blocks, so the upload runs on whatever scheduler the subscription uses; nothing
     * here switches threads. A null filePath short-circuits to {"imgKey":"null"}, with the literal
     * text null, before the user or OSS is touched.
     */
    public static Observable<String> uploadImage(final Context context, final String filePath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (filePath == null) {
                    Map<String, String> msgMap = new HashMap<>();
                    msgMap.put("imgKey", "null");
                    String msg = new Gson().toJson(msgMap);
                    emitter.onNext(msg);
                    emitter.onComplete();
                    return;
                }
                // An exception from here that is neither a ClientException nor a ServiceException,
                // such as a NullPointerException when the user or its config is null, goes to
                // onErrorReturn and becomes an error JSON.
                UserBean.OssConfigBean ossConfigBean = AppUtil.getCurrentUser().getOssConfig();
                String end_point = ossConfigBean.getOSS_END_POINT();
                String proxy_url = ossConfigBean.getOSS_PROXY_URL();

                // 15000 ms connect and socket timeouts, at most 5 concurrent requests, and up to 2
                // retries after a failed attempt.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时
                conf.setSocketTimeout(15 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                OSS oss = new OSSClient(context, end_point, new OSSAuthCredentialsProvider(proxy_url), conf);
                // The key joins user id, a millisecond timestamp and a random number from 0 to
                // 29999 with underscores: user 42, stamp T and random 123 give "42_T_123". The
                // random part separates two uploads by one user in the same millisecond.
                int result = (new Random()).nextInt(30000);
                String objectKey = AppUtil.getUserId() + "_" + AppUtils.getCurrentTime("yyyyMMddHHmmssSSS") + "_" + result;
                PutObjectRequest put = new PutObjectRequest(ossConfigBean.getOSS_BUCKET_NAME(),
                        objectKey, filePath);
                try {
                    PutObjectResult putResult = oss.putObject(put);
                    Logger.d("PutObject====UploadSuccess");
                    Logger.d("PutObject====" + objectKey);
                    Logger.d("ETag====" + putResult.getETag());
                    Logger.d("RequestId====" + putResult.getRequestId());
                    Logger.d("getServerCallbackReturnBody====" + putResult.getServerCallbackReturnBody());
                    Map<String, String> msgMap = new HashMap<>();
                    // Callers receive the object key, not a full URL.
                    msgMap.put("imgKey", objectKey);
                    String msg = new Gson().toJson(msgMap);
                    emitter.onNext(msg);
                } catch (ClientException e) {
                    // 本地异常如网络异常等
                    e.printStackTrace();
                    Logger.d("ClientException====" + e.getMessage());
                    Map<String, String> errMap = new HashMap<>();
                    errMap.put("error", e.getMessage());
                    String err = new Gson().toJson(errMap);
                    // Both SDK failure types become {"error": message} and are still followed by
                    // onComplete, so the stream ends normally.
                    emitter.onNext(err);
                } catch (ServiceException e) {
                    // 服务异常
                    Logger.d("RequestId====" + e.getRequestId());
                    Logger.d("ErrorCode====" + e.getErrorCode());
                    Logger.d("HostId====" + e.getHostId());
                    Logger.d("RawMessage====" + e.getRawMessage());
                    Map<String, String> errMap = new HashMap<>();
                    errMap.put("error", e.getMessage());
                    String err = new Gson().toJson(errMap);
                    emitter.onNext(err);
                }
                emitter.onComplete();
            }
        }).onErrorReturn(new Function<Throwable, String>() {
            @Override
            public String apply(Throwable throwable) throws Exception {
                Map<String, String> errMap = new HashMap<>();
                // String.valueOf turns a null message into the text "null" instead of failing.
                errMap.put("error", String.valueOf(throwable.getMessage()));
                return new Gson().toJson(errMap);
            }
        });

    }

    /**
     * Unlike uploadImage, the key is the timestamp alone, the client uses the SDK's default
     * configuration, and nothing is returned to the caller. asyncPutObject returns at once, and
     * the callbacks only log progress, success and failure details.
     */
    private static void uploadImageAsync(Context context, String filepath) {
        // 上传本地图片
        UserBean.OssConfigBean ossConfigBean = AppUtil.getCurrentUser().getOssConfig();
        String end_point = ossConfigBean.getOSS_END_POINT();
        String proxy_url = ossConfigBean.getOSS_PROXY_URL();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String objectKey = AppUtils.getCurrentTime("yyyyMMddHHmmssSSS");
        OSS oss = new OSSClient(context, ossConfigBean.getOSS_END_POINT(), new OSSAuthCredentialsProvider(proxy_url));
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossConfigBean.getOSS_BUCKET_NAME(),
                objectKey, filepath);

// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("TAG22", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d("TAG22UploadSuccess");
                Logger.d("TAG22" + result.getETag());
                Logger.d("TAG22" + result.getRequestId());
                Logger.d("TAG22" + request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.d(serviceException.getErrorCode());
                    Logger.d(serviceException.getRequestId());
                    Logger.d(serviceException.getHostId());
                    Logger.d(serviceException.getRawMessage());
                }
            }
        });
    }
}
