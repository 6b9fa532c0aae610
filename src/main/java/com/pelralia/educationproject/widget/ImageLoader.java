/*
 * Provides static helpers that load a URL into an ImageView with Glide, each showing a gray_deep
 * color while loading and a line_color color on error. The variants add rounded corners, a center
 * crop, or a single delayed reload that goes through ImageReloadListener and ImageReloadTask. Each
 * URL passes through AppUtils.toStringSafe first. Views that are not ImageView instances are
 * ignored after the options are built.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;
import common.log.core.Logger;

public class ImageLoader {

    /**
     * 加载圆角图片
     *
     * @param round   图片圆角半径
     */
    public static void loadRoundedImage(Context context, View view, String url, int round) {
        // The radius goes to Glide's RoundedCorners, which treats it as pixels.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.gray_deep)))
                .error(new ColorDrawable(context.getResources().getColor(R.color.line_color)))
                .transform(new RoundedCorners(round));

        if (view instanceof ImageView) {
            Glide.with(context).load(AppUtils.toStringSafe(url)).apply(requestOptions).into((ImageView) view);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, View view, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.gray_deep)))
                .error(new ColorDrawable(context.getResources().getColor(R.color.line_color)));

        if (view instanceof ImageView) {
            Glide.with(context).load(AppUtils.toStringSafe(url)).apply(requestOptions).into((ImageView) view);
        }
    }

    /**
     * 详情页加载大图
     *
     * @param reload  是否在加载完成后再重新加载一次
     */
    public static void loadImageWithReload(Context context, View view, String url, boolean reload) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.gray_deep)))
                .priority(Priority.NORMAL)
                .error(new ColorDrawable(context.getResources().getColor(R.color.line_color)));

        Logger.d("loadPaperDetailImageView====" + AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        if (view instanceof ImageView) {
            RequestBuilder<Drawable> builder;
            // loadImageWithReload: Priority.NORMAL is set explicitly, and when reload is true a
            // listener queues a second load of the same URL.
            builder = Glide.with(context)
                    .load(AppUtils.toStringSafe(url)).apply(requestOptions);
            if (reload) {
                // Loads the same URL again on the same builder only to attach the listener. The
                // listener's follow-up call passes reload false, so the chain stops after one
                // extra load.
                builder.load(AppUtils.toStringSafe(url)).listener(new ImageReloadListener(context, view, url));
            }
            builder.into((ImageView) view);
        }
    }

    /**
     * 加载图片并应用位图变换
     */
    public static void loadCropImage(Context context, View view, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.gray_deep)))
                .error(new ColorDrawable(context.getResources().getColor(R.color.line_color)))
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());

        if (view instanceof ImageView) {
            Glide.with(context).load(AppUtils.toStringSafe(url)).apply(requestOptions).into((ImageView) view);
        }
    }

}
