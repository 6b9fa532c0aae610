/*
 * A rounded dialog that shows the outcome of a coin payment. showWithStatus stores a PayStatus,
 * sets the text, icon and retry button for that status, and then shows the dialog. Close dismisses
 * it, and retry only notifies RetryListener.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yst.education.R;

public class PayForCoinDialog extends Dialog implements View.OnClickListener {

    private View closeButton, retryButton;

    private TextView statusText;

    private ImageView iconView;

    /**
     * The last status passed to showWithStatus; updateStatusView reads it.
     */
    private PayStatus status;

    private Context context;

    public PayForCoinDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.dialog_pay_for_coin_layout);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        this.context = context;
        // Gives the content panel a white background with corners of radius 8.
        ShapeUtils.setRoundedBackground(context,findViewById(R.id.ll_pay_content),8f, com.ddt.videosdk.R.color.white);
        statusText = findViewById(R.id.tv_status);
        iconView = findViewById(R.id.iv_icon);
        closeButton = findViewById(R.id.btn_close);
        retryButton = findViewById(R.id.btn_retry);

        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_close:

                dismiss();

                break;

            case R.id.btn_retry:

                // Retry does not dismiss the dialog or change its status; it stays as it is until
                // the caller shows a new status or the user closes it.
                if (retryListener != null) {
                    retryListener.onRetry();
                }

                break;

            default:
                break;
        }
    }

    public void showWithStatus(PayStatus status) {
        // The status is stored and the views are updated before show, so the dialog never appears
        // with the previous status.
        this.status = status;

        updateStatusView();

        super.show();
    }

    private void updateStatusView() {
        // Only a failure shows the retry button. Success and failure each show their own icon, and
        // waiting hides both the icon and the button.
        switch (status) {
            case fail:
                statusText.setText(context.getResources().getString(R.string.pay_for_coin_fail));
                retryButton.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.mipmap.pay_for_coin_fail);
                break;
            case wait:
                statusText.setText(context.getResources().getString(R.string.pay_for_coin_wait));
                retryButton.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                break;
            case success:
                statusText.setText(context.getResources().getString(R.string.pay_for_coin_success));
                retryButton.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.mipmap.pay_for_coin_success);
                break;
            default:
                break;
        }
    }

    public enum PayStatus {

        /**
         * 状态成功
         */
        success,

        /**
         * 状态失败
         */
        fail,

        /**
         * 状态等待
         */
        wait
    }


    public interface RetryListener {

        /**
         * 重试
         */
        void onRetry();
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

}
