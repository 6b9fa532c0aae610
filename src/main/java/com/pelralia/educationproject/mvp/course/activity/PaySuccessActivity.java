/*
 * Payment-success screen that shows a WeChat QR code image and lets the user leave in one of three
 * ways. The "from" extra holds the class name of the screen that opened it; goBackToSource and
 * goToCourse compare it with three activity class names, close activities back to that screen
 * through MyApplication, then either reopen the first product detail page or post a
 * ProductDetailBeanEvent on RxBus. A long press on the code runs checkStoragePermission, which
 * decides whether a storage permission request is needed and passes that to saveQrCode. saveQrCode
 * either shows a dialog that requests the permission first or calls the presenter's downloadImage
 * directly.
 */
package com.pelralia.educationproject.mvp.course.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import common.log.core.Logger;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.contract.ImageDownloadContract;
import com.pelralia.educationproject.presenter.ImageDownloadPresenter;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.activity.SecondProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.TipsDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yst.education.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PaySuccessActivity extends BaseMvpActivity<ImageDownloadPresenter> implements ImageDownloadContract.ImageDownloadView {
    /**
     * Filled from the extras written by launch; "from" must equal the getName() of one of the
     * three detail or order classes for the buttons to act.
     */
    private String productId, title, from, wechatCode;

    /**
     * Built on the first save attempt and reused afterwards.
     */
    private TipsDialog permissionDialog;


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success_layout;
    }

    @Override
    protected void initView() {
        findViewByIdAndClickListener(R.id.tv_right);
        findViewByIdAndClickListener(R.id.btn_watch_course);
        findViewByIdAndClickListener(R.id.btn_watch_order);

        ImageView ivWechatCode = (ImageView) findViewById(R.id.iv_wechat_code);

        productId = getIntent().getStringExtra("ProductId");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        wechatCode = getIntent().getStringExtra("wechatCode");

        // The image is loaded even when the URL is null, but the save-on-long-press listener is
        // attached only when there is a URL to download.
        ImageLoader.loadImage(mContext, ivWechatCode, wechatCode);

        //添加长按下载二维码
        if (wechatCode != null) {
            ivWechatCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    checkStoragePermission();
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_right:
                // If "from" matches none of the three class names, this button does nothing.
                goBackToSource();
                break;

            case R.id.btn_watch_course:
                goToCourse();
                break;

            case R.id.btn_watch_order:
                gotoActivity(MyOrderListActivity.class);
                break;
        }
    }

    /**
     * 返回上一个页面
     */
    private void goBackToSource() {
        //如果从我的订单而来,则直接关闭前一个页面
        if (from.equals(MyOrderListActivity.class.getName())) {
            // From the order list, activities are closed back to that list and no detail page is
            // reopened.
            MyApplication.getInstance().finishActivitiesUntil(MyOrderListActivity.class, false);
        }
        //是从课程详情页而来,则刷新课程详情页页面
        else if (from.equals(FirstProductDetailActivity.class.getName())) {
            MyApplication.getInstance().finishActivitiesUntil(FirstProductDetailActivity.class, true);
            // From the first detail page, activities are closed back to it and the detail page is
            // started again by product id and title.
            FirstProductDetailActivity.startFirstProductDetailById(mContext, productId, title);
        }
        //从第二个课程详情页而来,则关闭第二个课程详情页,再刷新课程详情页
        else if (from.equals(SecondProductDetailActivity.class.getName())) {
            MyApplication.getInstance().finishActivitiesUntil(SecondProductDetailActivity.class, false);
            // From the second detail page, no screen is started; instead the event with value 1 is
            // posted on RxBus.
            RxBus.getInstance().post(new ProductDetailBeanEvent(1));
        }
    }

    /**
     * 返回到课程详情
     */
    private void goToCourse() {
        //如果从我的订单而来,则关闭前一个页面和我的订单页面、再打开刚才的课程详情页面
        if (from.equals(MyOrderListActivity.class.getName())) {
            MyApplication.getInstance().finishActivitiesUntil(MyOrderListActivity.class, false);
            // Unlike goBackToSource, this branch also reopens the first detail page for the
            // purchased product after returning to the order list.
            FirstProductDetailActivity.startFirstProductDetailById(mContext, productId, title);
        }
        //是从课程详情页而来,则刷新课程详情页页面
        else if (from.equals(FirstProductDetailActivity.class.getName())) {
            MyApplication.getInstance().finishActivitiesUntil(FirstProductDetailActivity.class, true);
            FirstProductDetailActivity.startFirstProductDetailById(mContext, productId, title);
        }
        //从第二个课程详情页而来,则关闭第二个课程详情页,再刷新课程详情页
        else if (from.equals(SecondProductDetailActivity.class.getName())) {
            MyApplication.getInstance().finishActivitiesUntil(SecondProductDetailActivity.class, false);
            RxBus.getInstance().post(new ProductDetailBeanEvent(1));
        }
    }

    /**
     * Callers supply the extras here; the argument order differs from the extra order, with from
     * first and wechatCode last.
     */
    public static void launch(Context context, String from, String productId, String title, String wechatCode) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        intent.putExtra("wechatCode", wechatCode);
        context.startActivity(intent);
    }

    @Override
    protected ImageDownloadPresenter createPresenter() {
        return new ImageDownloadPresenter(this);
    }


    /**
     * 保存微信二维码Bitmap到本地指定目录
     *
     * @param needRequestPermission 是否需要申请权限
     */
    private void saveQrCode(boolean needRequestPermission) {
        if (permissionDialog == null) {
            // The dialog's right button asks for the permission through RxPermissions, downloads
            // only if it is granted, and hands the subscription to addDisposable.
            permissionDialog = new TipsDialog(mContext).setMessage("亲,下载微信二维码需要SD卡的权限!").setLeftText("取消").setRightButton("授予权限并下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Disposable requestPermission = new RxPermissions(PaySuccessActivity.this)
                            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    Logger.d("permission========" + permission.granted);
                                    if (permission.granted) {
                                        // Saves to the directory returned by AppUtil.getWeChatDir,
                                        // passing the timestamp taken at that moment as the last
                                        // argument.
                                        mPresenter.downloadImage(wechatCode, AppUtil.getWeChatDir(mContext), AppUtils.getCurrentTimestamp());
                                    }
                                }
                            });

                    addDisposable(requestPermission);
                }
            });
        }

        // The dialog opens only when a request is needed and it is not already on screen;
        // otherwise the download starts at once, e.g. on a device below API 23
        // needRequestPermission is false, so a long press downloads straight away.
        if (!permissionDialog.isShowing() && needRequestPermission) {
            //显示提示框
            permissionDialog.show();
        } else {
            //保存指定目录
            mPresenter.downloadImage(wechatCode, AppUtil.getWeChatDir(mContext), AppUtils.getCurrentTimestamp());
        }
    }


    /**
     * 检查存储权限,并申请
     */
    private void checkStoragePermission() {
        boolean hasSDPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Runtime permission requests apply only from API 23 (M) on, so on older devices no
        // request is made, whatever checkSelfPermission returned.
        boolean needRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasSDPermission;
        saveQrCode(needRequestPermission);
    }
}
