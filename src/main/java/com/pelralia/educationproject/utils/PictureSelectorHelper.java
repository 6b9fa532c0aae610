/*
 * Opens PictureSelector's gallery for a single still image, styled like the WeChat picker in dark
 * grey #393a3e with white text, and compresses the chosen file. openPictureSelector is the same
 * call without cropping. The calling Activity gets the result in onActivityResult under request
 * code 188. Colours come from two resource packages: the video SDK's R supplies white and the
 * app's R supplies the rest.
 */
package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ddt.videosdk.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

public class PictureSelectorHelper {
    public static void openPictureSelector(Activity context){
        openPictureSelectorCrop(context,false);
    }
    /**
     * isWeChatStyle and isHistogramsStatue are fixed locals, so only isCrop varies between calls.
     * With isHistogramsStatue false, the crop screen hides uCrop's bottom controls and the crop
     * frame cannot be dragged freely.
     */
    public static void openPictureSelectorCrop(Activity context, boolean isCrop){
        int chooseMode = PictureMimeType.ofImage();
        boolean isWeChatStyle = true;
        boolean isHistogramsStatue = false;

        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // Checked items show a number badge, while the complete button shows no count.
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(context, R.color.white);
        // 相册状态栏背景色
        // 相册列表标题栏背景色
        // 相册父容器背景色
        mPictureParameterStyle.pictureTitleUpResId
                = com.yst.education.R.drawable.picture_icon_wechat_up;
        mPictureParameterStyle.pictureTitleDownResId
                = com.yst.education.R.drawable.picture_icon_wechat_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle
                = com.yst.education.R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon
                = com.yst.education.R.drawable.picture_icon_close;

        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_white);
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_white);

        mPictureParameterStyle.pictureRightDefaultBackgroundStyle = com.yst.education.R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureRightBackgroundStyle = com.yst.education.R.drawable.picture_send_button_bg;

        mPictureParameterStyle.pictureCheckedStyle = com.yst.education.R.drawable.picture_wechat_num_selector;
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = com.yst.education.R.drawable.picture_album_bg;
        mPictureParameterStyle.pictureWeChatChooseStyle = com.yst.education.R.drawable.picture_wechat_select_cb;
        mPictureParameterStyle.pictureWeChatLeftBackStyle = com.yst.education.R.drawable.picture_icon_back;
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_grey);
        mPictureParameterStyle.pictureCheckNumBgStyle = com.yst.education.R.drawable.picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_white);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_9b);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, com.yst.education.R.color.picture_color_half_grey);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = com.yst.education.R.drawable.picture_icon_delete;
        mPictureParameterStyle.pictureOriginalControlStyle = com.yst.education.R.drawable.picture_original_wechat_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.white);
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // The crop screen reuses the gallery's dark grey for its first three colours and white for
        // its title text, and it takes the same status-bar font flag so both screens match.
        PictureCropParameterStyle mCropParameterStyle = new PictureCropParameterStyle(
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(context, R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);

        // Thumbnails and previews load through the shared GlideImageEngine. Selection is limited
        // to exactly one picture in single mode. The 1:1 aspect ratio applies only when isCrop is
        // true, and cropped output is written at quality 90. Compression uses quality 80 and skips
        // images under 100 KB.
        PictureSelector.create(context)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideImageEngine.getInstance())
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)

                .isWeChatStyle(isWeChatStyle)// 是否开启微信图片选择风格
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 int
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 or 4:3 or 1:1
                .hideBottomControls(!isHistogramsStatue)// 是否隐藏uCrop底部控制条
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(isHistogramsStatue)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }
}
