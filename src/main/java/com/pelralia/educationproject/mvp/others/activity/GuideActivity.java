/*
 * Shows the first-launch guide. One GuideFragment per entry in the guidePicArrays resource sits in
 * a ViewPager. A row of indicator dots runs beneath it, with a separate selected dot that slides
 * across them as the pages scroll. On creation the activity also opens the service agreement
 * dialog, and refusing the agreement closes the activity. Tapping either linked title in the
 * dialog asks AuthPresenter for agreement HTML, and the openWebPage view callback shows HTML in
 * WebViewActivity.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.GuideAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.base.BaseUIFragment;
import com.pelralia.educationproject.login.contract.AuthContract;
import com.pelralia.educationproject.login.presenter.AuthPresenter;
import com.pelralia.educationproject.mvp.others.fragment.GuideFragment;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.AgreementDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends BaseMvpActivity<AuthPresenter> implements AuthContract.AuthView {

    private ViewPager pager;
    private View indicatorSelected;
    private LinearLayout indicatorLayout;
    /**
     * Pixel distance between the left edges of two neighbouring dots. It stays 0 until the first
     * layout pass measures it, so scrolling before then leaves the selected dot at margin 0.
     */
    private int circleSpacing;
    /**
     * Built on the first call and reused afterwards; later calls to showAgreementDialog only show
     * it again.
     */
    private AgreementDialog agreementDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {

        pager = (ViewPager) findViewById(R.id.viewPager);
        indicatorSelected = findViewById(R.id.iv_select_circle);
        indicatorSelected.setSelected(true);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_line_content);

        List<BaseUIFragment> fragmentList = new ArrayList<>();
        // Only the array's length is used: it sets both the page count and the dot count, and each
        // fragment receives just its index.
        int[] guidePicArrays = getResources().getIntArray(R.array.guidePicArrays);

        for (int i = 0; i < guidePicArrays.length; i++) {
            fragmentList.add(GuideFragment.newInstance(i));
        }

        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        initIndicators(guidePicArrays);
        // The agreement dialog opens over the guide on every creation of this activity.
        showAgreementDialog();
    }

    /**
     * 打开服务协议
     */
    private void openAgreement(int key) {
        // The request body is {"Key":key,"IsHtml":"1"}, where key 1 comes from the first link and
        // 2 from the second. The same key also goes to the presenter as the last argument.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Key", key);
        paramsMap.put("IsHtml", "1");
        mPresenter.requestAuthInfo(true, new Gson().toJson(paramsMap), key);
    }

    private void showAgreementDialog() {
        if (agreementDialog == null) {
            String addressInfo = "我们将通过本隐私政策帮助您了解我们收集、使用存储个人信息的情况，及您所享有的相关权利。您也可以在系统中关闭授权，或进入APP内设置、修改个人信息，可能会影响部分功能的政策使用。使用APP前请阅读并同意《用户协议》和《隐私政策》";
            SpannableString ss = new SpannableString(addressInfo);
            // The clickable ranges are fixed character offsets into the literal above, [100,106)
            // for key 1 and [107,113) for key 2, so any change to the text shifts which characters
            // the links cover.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openAgreement(1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Only the link color is replaced; the underline set by super.updateDrawState
                    // stays.
                    ds.setColor(getResourcesColor(R.color.themeColor));
                }
            }, 100, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openAgreement(2);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResourcesColor(R.color.themeColor));
                }
            }, 107, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementDialog = new AgreementDialog(mContext);
            // "Not now" closes the guide. "Agree" dismisses the dialog only when its agree box is
            // checked; otherwise a toast asks for the check and the dialog stays open.
            agreementDialog.setTitleText("服务协议与隐私政策")
                    .setCancelButton("暂不使用", v -> finish())
                    .setConfirmButton("同意", v -> {
                        if (!agreementDialog.isAgreeChecked()) {
                            showToast("请认真阅读相关协议,并勾选我同意");
                        } else {
                            agreementDialog.dismiss();
                        }
                    })
                    .withAgreeCheck()
                    .setContent(ss, true);
        }
        // Prevents a second show call on a dialog that is already visible.
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
        }
    }

    /**
     * requestEach emits one Permission result for each of the two requested permissions, and the
     * consumer below receives each one.
     */
    public void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The result is not handled.
                    }
                });
    }

    @Override
    protected AuthPresenter createPresenter() {
        return new AuthPresenter(this);
    }


    private void initIndicators(int[] guidePicArrays) {

        // One dot per guide page, each a square of guide_circle_radius pixels, with a 5dp right
        // margin on every dot but the last.
        for (int i = 0; i < guidePicArrays.length; i++) {
            View view = new View(mContext);

            int dimension = (int) getResources().getDimension(R.dimen.guide_circle_radius);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
            if (i != guidePicArrays.length - 1) {
                params.rightMargin = AppUtils.dpToPx(mContext, 5.0F);
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.guide_circle_shape);
            indicatorLayout.addView(view);
        }

        // Dot positions exist only after layout, so the spacing is measured in a one-shot global
        // layout listener that unregisters itself first.
        indicatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = indicatorLayout.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);

                // This needs at least two dots, since with a single guide page child 1 is null.
                // E.g. dots whose left edges are 0 and 30 give a spacing of 30.
                circleSpacing = indicatorLayout.getChildAt(1).getLeft() - indicatorLayout.getChildAt(0).getLeft();

                Logger.d("圆点距离:" + circleSpacing);

            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorSelected.getLayoutParams();
        // The selected dot starts at the x position the dot row reports at this point.
        layoutParams.leftMargin = (int) indicatorLayout.getX();
        indicatorSelected.setLayoutParams(layoutParams);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The left margin is position times the spacing plus the scrolled fraction of one
                // spacing. E.g. spacing 30, position 1 and offset 0.5 give (int)15 + 30 = 45 px.
                int currentPage = (int) (circleSpacing * positionOffset) + position * circleSpacing;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorSelected.getLayoutParams();
                params.leftMargin = currentPage;
                indicatorSelected.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void openWebPage(String html, int type) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Type 1 uses the activity_user_register title and type 2 uses activity_privacy_policy.
        // Any other type sends no title extra; the HTML itself travels as HtmlStr with isHtmlStr
        // set to true.
        if (type == 1) {
            intent.putExtra("title", getResourcesString(R.string.activity_user_register));
        } else if (type == 2) {
            intent.putExtra("title", getResourcesString(R.string.activity_privacy_policy));
        }
        intent.putExtra("HtmlStr", html);
        intent.putExtra("isHtmlStr", true);
        startActivity(intent);
    }
}
