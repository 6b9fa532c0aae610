package com.pelralia.educationproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelralia.educationproject.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载: a BannerBean shows its AdvImgUrl, anything else is loaded as given.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path instanceof BannerBean ? ((BannerBean) path).getAdvImgUrl() : path;
        Glide.with(context).load(model).into(imageView);
    }
}
