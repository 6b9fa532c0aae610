/*
 * A rounded dialog for choosing between WeChat and Alipay payment. A tap on any button closes it
 * first. A payment choice is then reported to OnPayTypeSelectListener only if the matching app is
 * installed; otherwise a toast is shown.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class PayTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public PayTypeDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.dialog_pay_type_select_layout);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        this.context = context;
        ShapeUtils.setRoundedBackground(context,findViewById(R.id.ll_content),8f, com.ddt.videosdk.R.color.white);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
        findViewById(R.id.btn_ali).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing happens before the switch, so the dialog also closes on close, on an unknown
        // id, and when the payment app is missing.
        dismiss();

        switch (view.getId()) {

            case R.id.btn_ali:
                // The install-check codes (0 for WeChat, 1 for Alipay) differ from the codes
                // reported to the listener (1 for WeChat, 2 for Alipay).
                if (!checkAppInstalled(1)) return;

                if (listener != null) {
                    listener.onPayTypeSelected(2);
                }

                break;

            case R.id.btn_wechat:
                if (!checkAppInstalled(0)) return;

                if (listener != null) {
                    listener.onPayTypeSelected(1);
                }

                break;
        }
    }

    /**
     * Looks up the payment app by its package name. Any type other than 0 or 1 skips the check and
     * returns true.
     */
    private boolean checkAppInstalled(int type) {
        if (type == 0) {
            if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtil.showToast(context, "亲,您还没安装微信呢!");
                return false;
            }
        } else if (type == 1) {
            if (!AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                ToastUtil.showToast(context, "亲,您还没安装支付宝呢!");
                return false;
            }
        }

        return true;
    }

    private OnPayTypeSelectListener listener;

    public void setListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 支付类型选择监听器
     */
    public interface OnPayTypeSelectListener {

        /**
         * 支付类型已经选择
         *
         * @param type 选择的支付类型
         */
        void onPayTypeSelected(int type);
    }

}
