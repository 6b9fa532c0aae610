// Stand-in for xUtils3: org.xutils.HttpManager (GET download to RequestParams' save path with OkHttp)
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {
    private static final long LOADING_SPAN = 300;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    /** Downloads params' URL into its save path; callbacks run on the main looper. */
    public <T> void get(final RequestParams params, final Callback.CommonCallback<T> callback) {
        // Unlike xUtils3, whose get returns a Cancelable, this returns nothing, so onCancelled is
        // never called.
        final Callback.ProgressCallback<T> progress =
                callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) callback : null;
        if (progress != null) {
            progress.onWaiting();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onStarted();
                        }
                    });
                }
                File file = new File(params.getSaveFilePath());
                try {
                    download(params.getUri(), file, progress);
                    final File result = file;
                    // The result is always the saved File, whatever T is, unlike xUtils3, which
                    // converts the response to the callback's result type; a String callback here
                    // fails the cast inside onSuccess and gets onError with isOnCallback true.
                    post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            try {
                                callback.onSuccess((T) result);
                            } catch (Throwable ex) {
                                callback.onError(ex, true);
                            }
                            callback.onFinished();
                        }
                    });
                } catch (final Throwable ex) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ex, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        });
    }

    private <T> void download(String url, File file, final Callback.ProgressCallback<T> progress) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body " + url);
            }
            final long total = body.contentLength();
            long current = 0;
            long lastTime = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (progress != null && now - lastTime >= LOADING_SPAN) {
                        lastTime = now;
                        postLoading(progress, total, current);
                    }
                }
            }
            if (progress != null) {
                postLoading(progress, total, current);
            }
        }
    }

    private void postLoading(final Callback.ProgressCallback<?> progress, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                progress.onLoading(total, current, true);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
