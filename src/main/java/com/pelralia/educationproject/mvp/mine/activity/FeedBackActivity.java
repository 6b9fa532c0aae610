/*
 * Collects a feedback text, an optional phone number and up to three images, and hands them to the
 * presenter for upload. The image grid ends with an empty placeholder slot while fewer than three
 * images are chosen. Tapping a slot remembers its index and opens the picture selector, and
 * onActivityResult writes the picked file path into that slot. The submit button is enabled only
 * while the content field has text, and refreshView closes the screen.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.FeedBackImageAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.module.user.contract.ImageUploadContract;
import com.pelralia.educationproject.presenter2.StudentInfoPresenter;
import com.pelralia.educationproject.utils.PictureSelectorHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseMvpActivity<StudentInfoPresenter> implements ImageUploadContract.View2 {

    private FeedBackImageAdapter imageAdapter;

    private View submitView;
    private EditText contentEdit;
    private EditText phoneEdit;
    private RecyclerView imageRecyclerView;

    /**
     * Slot tapped most recently; onActivityResult writes the picked image into this position.
     */
    private int selectedImageIndex;

    @Override
    protected StudentInfoPresenter createPresenter() {
        return new StudentInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title__feedback);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        imageRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitView = findViewByIdAndClickListener(R.id.btn_feedback);

        // Sets the initial state before the watcher exists, so a screen opened with empty content
        // starts with submit disabled.
        submitView.setEnabled(contentEdit.length() != 0);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checked after every edit, so clearing the field disables submit again.
                submitView.setEnabled(contentEdit.length() != 0);
            }
        });
        initImageList();
    }

    private void initImageList() {
        imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        List<String> images = new ArrayList<>();
        // The empty string is the placeholder slot the user taps to add an image.
        images.add("");
        imageAdapter = new FeedBackImageAdapter(images);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedImageIndex = position;
                PictureSelectorHelper.openPictureSelector(FeedBackActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each returned image is written into the same selected slot in turn, so when
                    // several come back the last one stays.
                    for (LocalMedia localMedia : selectList) {
                        Logger.d("ddt", "是否压缩:" + localMedia.isCompressed());
                        Logger.d("ddt", "压缩:" + localMedia.getCompressPath());
                        Logger.d("ddt", "原图:" + localMedia.getPath());
                        Logger.d("ddt", "是否裁剪:" + localMedia.isCut());
                        Logger.d("ddt", "裁剪:" + localMedia.getCutPath());
                        Logger.d("ddt", "是否开启原图:" + localMedia.isOriginal());
                        Logger.d("ddt", "原图路径:" + localMedia.getOriginalPath());
                        Logger.d("ddt", "Android Q 特有Path:" + localMedia.getAndroidQToPath());
                        String imageFilePath;
                        // The path choice prefers the Android Q copy path, then the cropped path,
                        // then the original path.
                        if (localMedia.getAndroidQToPath() != null) {
                            imageFilePath = localMedia.getAndroidQToPath();
                        } else if (localMedia.getCutPath() != null) {
                            imageFilePath = localMedia.getCutPath();
                        } else {
                            imageFilePath = localMedia.getPath();
                        }
                        Logger.d("ddt", "imageFilePath :" + imageFilePath);
                        // Filling the last slot at index 0 or 1 appends a new placeholder, so the
                        // grid grows one slot at a time: [""] becomes [a, ""], then [a, b, ""],
                        // then [a, b, c]. Index 2 never appends, which caps the grid at three.
                        switch (selectedImageIndex) {
                            case 0:
                                List<String> images = imageAdapter.getData();
                                images.set(0, imageFilePath);
                                //设置第一张照片
                                imageAdapter.notifyItemChanged(0);
                                // Appends only when slot 0 was the last slot; replacing the first
                                // image later leaves the list size alone.
                                if (images.size() == 1) {
                                    imageAdapter.addData("");
                                }
                                break;
                            case 1:
                                List<String> images1 = imageAdapter.getData();
                                images1.set(1, imageFilePath);
                                //设置第二张照片
                                imageAdapter.notifyItemChanged(1);
                                if (images1.size() == 2) {
                                    imageAdapter.addData("");
                                }
                                break;
                            case 2:
                                imageAdapter.getData().set(2, imageFilePath);
                                imageAdapter.notifyItemChanged(2);
                                break;
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback:
                // Sends the adapter's valid images rather than the raw slot list, together with
                // the phone and content text.
                mPresenter.uploadImages(true,imageAdapter.getValidImages(),phoneEdit.getText().toString(),contentEdit.getText().toString());
                break;
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void refreshView() {
        finish();
    }
}
