/*
 * Singleton holder of the Retrofit ApiService, built on an OkHttpClient with 30-second connect and
 * read timeouts and two interceptors run in order. The first adds sign, random and timestamp
 * headers to each request; the second times the call and logs URL, headers and response body.
 * Responses come back as plain strings through the scalars converter, wrapped in RxJava2 types.
 * The static AES and Base64 helpers back the signing: aesEncrypt zero-pads input to the AES block
 * size, and aesDecrypt trims its result to drop that padding.
 */
package com.pelralia.educationproject.api;

import android.util.Base64;

import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.ConstantUtil;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import common.log.core.Logger;

/**
 * 网络请求客户端
 * Network request client
 */
public class ApiClient {
    private Retrofit retrofit;
    private ApiService apiService;
    private OkHttpClient okHttpClient;
    private static ApiClient instance;
    private String logTag = "";

    /**
     * Lazy double-checked creation; the first caller builds the client and later callers get the
     * same one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApiClient() {
        // Java runs field initialisers before the constructor body, so both interceptor fields are
        // already set here. In the order added, signing runs before logging, so the logged headers
        // include the signature.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(signInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(AppUtil.getApiBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    private Interceptor signInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A number from 0 to 999999; it and the millisecond timestamp go both into the signed
            // text and into plain headers, so the two carry the same values.
            String random = "" + new SecureRandom().nextInt(1000000);
            String timeStamp = "" + System.currentTimeMillis();
            String congeal = "";
            // Android's Base64.DEFAULT splits output into lines, so newlines and spaces are
            // stripped because a header value cannot hold line breaks.
            String s1 = aesEncrypt(String.format("id=%s&random=%s&timestamp=%s", congeal, random, timeStamp),
                    ConstantUtil.T, ConstantUtil.U).replace("\n", "").replace(" ", "").trim();
            return chain.proceed(request.newBuilder()
                    .header("sign", s1)
                    .header("random", random)
                    .header("timestamp", timeStamp)
                    .build());
        }
    };

    private Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            // Elapsed time covers the whole downstream call, network included.
            Response response = chain.proceed(chain.request());
            long t2 = System.currentTimeMillis();
            long time = t2 - t1;
            MediaType mediaType = response.body().contentType();
            // Reading the body consumes it, so a new body is built below from the same bytes and
            // media type; otherwise the caller would receive a body that was already read.
            byte[] bytes = response.body().bytes();
            String content = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            Logger.d(logTag, "| Request  url====" + request.url());
            Logger.d(logTag, "| " + request.toString() + request.headers().toString());
            Logger.d(logTag, "| " + content);
            Logger.d(logTag, "----------Request End:" + time + "");
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, bytes))
                    .build();
        }
    };

    public static String aesEncrypt(String plainText, String key, String iv) {
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            // The platform default charset is used for the text, the key and the IV.
            byte[] dataBytes = plainText.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding only accepts whole blocks, so the length is rounded up to the next
            // multiple: with 16-byte AES blocks, 40 bytes become 48 and 32 stay 32. The added
            // bytes are zero because new Java arrays start zeroed.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes; any other length makes init
            // throw, and the catch branch handles it.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encrypted = cipher.doFinal(plaintext);
            return new String(Base64.encode(encrypted, Base64.DEFAULT)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public ApiService getApiService() {
        return apiService;
    }

    //AES解密
    public static String aesDecrypt(String encrypted, String key, String iv) throws Exception {
        // Reverses aesEncrypt: decodes Base64 and decrypts without padding, then trim drops the
        // trailing zero bytes because it removes characters up to U+0020 at both ends. Failures
        // are caught here and give null instead of propagating.
        try {
            byte[] dataBytes = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(dataBytes);
            return new String(original).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Base64编码为字符串
     */
    public static String base64Encode(byte[] byteSrc) {
        // The output keeps the line breaks that Base64.DEFAULT inserts.
        return new String(Base64.encode(byteSrc, Base64.DEFAULT));
    }

    public static byte[] base64Decode(String byteSrc) {
        return Base64.decode(byteSrc, Base64.DEFAULT);
    }
}
