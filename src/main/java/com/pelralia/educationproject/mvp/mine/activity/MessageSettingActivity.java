/*
 * Lets the signed-in student edit profile details and the avatar, then sends them to the server
 * through StudentDetailPresenter. initView binds the views and asks the presenter for data, and
 * showUserDetail fills the form and gives the sex and education option lists to the two picker
 * dialogs. Picker choices, picked dates and the picked image are kept in fields (selectedSex,
 * selectedEducation, birthdayMillis, entryTimeMillis, avatarPath), and buildUpdateInfoJson reads
 * them when the title's right button is tapped. City and date picks come back through the
 * AddressPicker callbacks that this activity implements. A successful save refills the form,
 * stores a newly picked avatar path in the cached user and closes the screen.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.MessageEidtListBean;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.bean.UserDetailBean;
import com.pelralia.educationproject.module.user.contract.UserDetailContract;
import com.pelralia.educationproject.presenter2.StudentDetailPresenter;
import com.pelralia.educationproject.utils.AddressPicker;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.PictureSelectorHelper;
import com.pelralia.educationproject.widget.ClearEditText;
import com.pelralia.educationproject.widget.OptionPickerDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息设置界面
 */
public class MessageSettingActivity extends BaseMvpActivity<StudentDetailPresenter>
    implements UserDetailContract.View2, AddressPicker.PickerCallback {

    // 用户详情数据
    private UserDetailBean userDetail;
    private ImageView avatarImage, avatarEditIcon;
    private TextView sexText, birthdayText, educationText, professionTimeText, residenceText;
    private ClearEditText nameEdit, nickEdit, signatureEdit, professionEdit, companyEdit;
    /**
     * Both dialogs are created empty in initPickerDialogs and get their options only when
     * showUserDetail delivers them.
     */
    private OptionPickerDialog sexPickerDialog, educationPickerDialog;

    // 头像路径
    private String avatarPath;

    // 选择的数据
    private long birthdayMillis; // 生日时间戳
    /**
     * The entry time picked through AddressPicker, in milliseconds; 0 means nothing was picked on
     * this screen, so buildUpdateInfoJson falls back to the text the label shows.
     */
    private long entryTimeMillis;
    /**
     * Null until the user chooses in the sex picker; while null the "sex" key is left out of the
     * update JSON, and likewise StudyYear while selectedEducation is null.
     */
    private MessageEidtListBean selectedSex = null;
    private MessageEidtListBean selectedEducation = null;

    /**
     * 构建更新用户信息的JSON字符串
     */
    private String buildUpdateInfoJson() {
        // Keys are the server's field names, and Gson writes the map as one flat JSON object; text
        // fields are sent as typed, so an emptied field is sent as an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        params.put("Name", nameEdit.getText().toString());
        params.put("Nick", nickEdit.getText().toString());
        params.put("Mood", signatureEdit.getText().toString());
        params.put("CompanyName", companyEdit.getText().toString());

        // A picked time wins and is reformatted as yyyy-MM-dd. With no pick, the label text is
        // sent as it is, and fillUserInfo set that text from the server value through getDatePart,
        // so an untouched date goes back in the form it was shown.
        if (entryTimeMillis != 0L) {
            params.put("EntryTime", AppUtils.formatTime(entryTimeMillis, "yyyy-MM-dd"));

        } else {
            params.put("EntryTime", professionTimeText.getText().toString());
        }

        // The same rule as for EntryTime: a picked birthday is formatted, otherwise the shown
        // label text is reused.
        if (birthdayMillis != 0L) {
            params.put("BirthDay", AppUtils.formatTime(birthdayMillis, "yyyy-MM-dd"));

        } else {
            params.put("BirthDay", birthdayText.getText().toString());
        }

        params.put("Industry", professionEdit.getText().toString());
        params.put("Address", residenceText.getText().toString());

        // Sex and StudyYear are sent as the chosen option's id, not its display name, and only
        // after a choice in the matching picker; the names shown by fillUserInfo are never sent
        // back.
        if (selectedSex != null) {
            params.put("sex", selectedSex.getId());
        }

        if (selectedEducation != null) {
            params.put("StudyYear", selectedEducation.getId());
        }

        // The phone comes from the stored user; no field on this screen can change it.
        params.put("Phone", AppUtil.getUserPhone());

        String updateInfoJson = new Gson().toJson(params);
        Logger.debug("getUpdateInfoJson===" + updateInfoJson);
        return updateInfoJson;
    }

    /**
     * 初始化选择器对话框
     */
    private void initPickerDialogs() {
        // Each dialog's listener only records the choice and updates its label; nothing is sent
        // until the save button is tapped.
        sexPickerDialog = new OptionPickerDialog(mContext);
        educationPickerDialog = new OptionPickerDialog(mContext);

        sexPickerDialog.setOnItemSelectedListener(new OptionPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, MessageEidtListBean item) {
                // Kept for buildUpdateInfoJson, which sends item.getId() under "sex".
                selectedSex = item;
                sexText.setText(AppUtils.toStringSafe(item.getItemName()));
            }
        });

        educationPickerDialog.setOnItemSelectedListener(new OptionPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, MessageEidtListBean item) {
                selectedEducation = item;
                educationText.setText(AppUtils.toStringSafe(item.getItemName()));
            }
        });
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Binds the views, starts loading the profile and option lists, and then builds the picker
     * dialogs. AddressPicker is a shared instance initialised here with this activity as its
     * callback and released again in onDestroy.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_right)).setTextColor(getResourcesColor(R.color.default_blue_color));

        // 初始化城市选择器
        AddressPicker.getInstance().init(this, this);

        // 初始化标题栏
        initTitle(R.string.activity_title__edit_msg, R.string.finish);

        // 设置点击监听
        avatarImage = (ImageView) findViewByIdAndClickListener(R.id.iv_icon);
        avatarEditIcon = (ImageView) findViewById(R.id.iv_icon_edit);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        educationText = (TextView) findViewById(R.id.tv_education);
        professionTimeText = (TextView) findViewById(R.id.tv_profession_time);
        residenceText = (TextView) findViewById(R.id.tv_residence);

        // 输入框
        nameEdit = findViewById(R.id.et_name);
        nickEdit = findViewById(R.id.et_nick);
        signatureEdit = findViewById(R.id.et_personalized_signature);
        professionEdit = findViewById(R.id.et_profession);
        companyEdit = findViewById(R.id.et_company);

        // 设置按钮点击事件
        findViewByIdAndClickListener(R.id.btn_sex);
        findViewByIdAndClickListener(R.id.btn_birthday);
        findViewByIdAndClickListener(R.id.btn_education);
        findViewByIdAndClickListener(R.id.btn_profession_time);
        findViewByIdAndClickListener(R.id.btn_residence);

        // The profile and option lists arrive in showUserDetail, which fills the form and hands
        // the lists to the dialogs.
        mPresenter.loadMessageList(true);

        initPickerDialogs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 188 is handled; it reads the result list of the picture
                // selector opened from the avatar tap.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Logger.debug("ddt", "是否压缩:" + localMedia.isCompressed());
                        Logger.debug("ddt", "压缩:" + localMedia.getCompressPath());
                        Logger.debug("ddt", "原图:" + localMedia.getPath());
                        Logger.debug("ddt", "是否裁剪:" + localMedia.isCut());
                        Logger.debug("ddt", "裁剪:" + localMedia.getCutPath());
                        Logger.debug("ddt", "是否开启原图:" + localMedia.isOriginal());
                        Logger.debug("ddt", "原图路径:" + localMedia.getOriginalPath());
                        Logger.debug("ddt", "Android Q 特有Path:" + localMedia.getAndroidQToPath());
                        // Path preference is the Android Q copy, then the crop path, then the
                        // original path. With several results, each one overwrites avatarPath, so
                        // the last one is kept, and Glide shows it in avatarImage with the default
                        // header image as the error fallback.
                        avatarPath = (localMedia.getAndroidQToPath() != null) ?
                            localMedia.getAndroidQToPath() :
                            (localMedia.getCutPath() != null) ? localMedia.getCutPath() :
                                localMedia.getPath();
                        Logger.debug("ddt", "imageFilePath :" + avatarPath);
                        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(avatarPath))
                            .error(R.mipmap.mine_user_header)).into(avatarImage);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Sends the JSON from buildUpdateInfoJson to the presenter; the outcome returns in
                // showUserDetailResult.
                mPresenter.loadUserDetail(true, buildUpdateInfoJson());
                break;
            case R.id.iv_icon:
                // Opens the picture selector; the picked image returns in onActivityResult.
                PictureSelectorHelper.openPictureSelectorCrop(this, true);
                break;
            case R.id.btn_sex: // 性别
                if (!sexPickerDialog.isShowing()) {
                    sexPickerDialog.show();
                }
                break;
            case R.id.btn_birthday: // 生日
                // The two date buttons differ only in the flag given to setIncludeTime: true here,
                // false for profession time. A picked time comes back in onTimePicked, whose
                // isBirthday flag decides whether the birthday or the entry-time field is updated.
                AddressPicker.getInstance().setIncludeTime(true);
                break;
            case R.id.btn_education: // 学历
                if (!educationPickerDialog.isShowing()) {
                    educationPickerDialog.show();
                }
                break;
            case R.id.btn_profession_time: // 从业时间
                AddressPicker.getInstance().setIncludeTime(false);
                break;
            case R.id.btn_residence: // 居住地
                // The picked city returns in onCityPicked.
                AddressPicker.getInstance().showCityPicker();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared AddressPicker that initView set up with this activity as its
        // callback.
        AddressPicker.getInstance().release();
    }

    private static final String STATE_DATA_KEY = "state_data";

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Put into outState before the super call so it is part of the saved bundle under
        // STATE_DATA_KEY; putSerializable needs UserDetailBean to be Serializable.
        outState.putSerializable(STATE_DATA_KEY, userDetail);
        super.onSaveInstanceState(outState);

        Logger.debug("ddt", "onSaveInstanceState====" +
            (userDetail == null ? "null" : userDetail.getName()));
    }

    /**
     * Null until an image is picked on this screen. The update JSON has no avatar key, so the
     * picked file is reachable only through this getter of the view contract.
     */
    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    protected StudentDetailPresenter createPresenter() {
        return new StudentDetailPresenter(this);
    }

    /**
     * 填充用户信息到UI
     */
    private void fillUserInfo(UserDetailBean user) {
        // A null user leaves every field as it is.
        if (user == null) {
            return;
        }

        // 填充用户信息
        birthdayText.setText(AppUtils.getDatePart(user.getBirthDay()));
        professionTimeText.setText(AppUtils.getDatePart(user.getEntryTime()));
        educationText.setText(AppUtils.toStringSafe(user.getStudyYearName()));
        residenceText.setText(AppUtils.toStringSafe(user.getAddress()));
        sexText.setText(AppUtils.toStringSafe(user.getSexName()));
        companyEdit.setText(AppUtils.toStringSafe(user.getCompanyName()));
        nameEdit.setText(AppUtils.toStringSafe(user.getName()));
        nickEdit.setText(AppUtils.toStringSafe(user.getNick()));
        signatureEdit.setText(AppUtils.toStringSafe(user.getMood()));
        professionEdit.setText(AppUtils.toStringSafe(user.getIndustry()));

        // 加载头像
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(user.getHeadPortraitPath()))
            .error(R.mipmap.mine_user_header)).into(avatarImage);
    }

    // =============== AddressPicker.PickerCallback 接口实现 ===============

    @Override
    public void onCityPicked(String provinceName, String cityName, String districtName,
                             String cityCode) {
        Logger.debug("result======" + cityCode);
        // The label shows province, city and district separated by spaces, and that text is later
        // sent as Address; the city code is only logged.
        residenceText.setText(provinceName + " " + cityName + " " + districtName);
    }

    @Override
    public void onTimePicked(boolean isBirthday, long timeMillis, String formattedTime) {
        // The label shows formattedTime, and the milliseconds are kept so that buildUpdateInfoJson
        // can format them as yyyy-MM-dd.
        if (isBirthday) {
            birthdayText.setText(formattedTime);
            birthdayMillis = timeMillis;

        } else {
            professionTimeText.setText(formattedTime);
            entryTimeMillis = timeMillis;
        }
    }

    @Override
    public void showUserDetail(UserDetailBean userDetail, List<MessageEidtListBean> educations,
                               List<MessageEidtListBean> sexs) {
        // The dialogs must already exist from initPickerDialogs when this runs, because their
        // option lists are set here.
        fillUserInfo(userDetail);
        // 初始化学历选择器数据
        educationPickerDialog.setData(educations);

        // 初始化性别选择器数据
        sexPickerDialog.setData(sexs);
    }

    @Override
    public void showUserDetailResult(boolean isSuccess, UserDetailBean userDetail) {
        // On failure nothing happens here and the screen stays open with the edited values.
        if (isSuccess) {
            fillUserInfo(userDetail);

            // avatarPath is non-null only if an image was picked on this screen; the cached user
            // is updated and saved so that it holds the new avatar path.
            if (avatarPath != null) {
                UserBean user = AppUtil.getCurrentUser();
                user.setHeadPortraitPath(avatarPath);
                AppUtil.saveUser(user);
            }
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting_layout;
    }
}
