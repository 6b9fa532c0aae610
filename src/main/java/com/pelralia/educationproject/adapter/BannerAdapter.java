/*
 * Supplies the pages of an image banner. For each BannerBean position it builds a full-size
 * ImageView and loads that bean's image URL into it with Glide, showing a line-colour placeholder
 * until the image arrives. The context, the list and the ViewPager are passed up to
 * BaseBannerAdapter.
 */
package com.pelralia.educationproject.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelralia.educationproject.base.BaseBannerAdapter;
import com.pelralia.educationproject.bean.BannerBean;
import com.yst.education.R;

import java.util.List;

public class BannerAdapter extends BaseBannerAdapter<BannerBean> {

    public BannerAdapter(Context context, List<BannerBean> list, ViewPager viewPager) {
        super(context,list,viewPager);
    }



    @Override
    public View getView(BannerBean data,int position) {
        ImageView ivBanner = new ImageView(getContext());
        // MATCH_PARENT on both axes makes the image fill the whole banner page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ivBanner.setLayoutParams(params);
        // The bean is read again from getDataList by position rather than taken from the data
        // parameter, so the page shows whatever the adapter's list holds at that index.
        BannerBean bean = getDataList().get(position);
        Glide.with(getContext())
                .load(bean.getAdvImgUrl()).placeholder(new ColorDrawable(getContext().getResources().getColor(R.color.line_color)))
                .into(ivBanner);
        return ivBanner;
    }








}
