/*
 * Holds the context, view and URL of a Glide request and, after each successful load, posts an
 * ImageReloadTask 100 ms later to load the same image again. Failures schedule nothing.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelralia.educationproject.utils.AppUtils;
import common.log.core.Logger;

/**
 * 图片加载完成后延迟重新加载一次
 */
final class ImageReloadListener implements RequestListener<Drawable> {

    final Context context;
    final View view;
    final String url;

    ImageReloadListener(Context context, View view, String url) {
        this.context = context;
        this.view = view;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Logger.d("loadPaperDetailImageView====" + AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        // A Handler created without a Looper binds to the thread running this callback and posts
        // the task after 100 ms.
        new Handler().postDelayed(new ImageReloadTask(this), 100L);

        // Returning false lets Glide continue and set the resource on the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide show the error drawable; no reload is scheduled on failure.
        return false;
    }

}
