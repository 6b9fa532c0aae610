/*
 * Displays one message passed in as a serialized MyMsgBean: its title, relative time and HTML body
 * in a WebView. An underlined "detail" link appears only when the message carries a known jump
 * target. The same conditions decide both the link's visibility and what a click opens, so a
 * hidden link never has a target.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.JumpUtils;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.yst.education.R;

public class MyMsgDetailActivity extends BaseActivity {
    /**
     * The bean travels as the "bean" extra and is read back with getSerializableExtra.
     */
    public static void start(Context context, MyMsgBean msgBean) {
        Intent starter = new Intent(context, MyMsgDetailActivity.class);
        starter.putExtra("bean", msgBean);
        context.startActivity(starter);
    }

    private MyMsgBean msgBean;
    private TextView tvTitle, tvTime, tvDetail;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initView() {
        initTitle("消息");
        // Requires the "bean" extra set by start; every later field access reads from it.
        msgBean = (MyMsgBean) getIntent().getSerializableExtra("bean");
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_msg_title);
        webView = (WebView) findViewById(R.id.webView);
        tvTitle.setText(msgBean.getTitle());
        tvTime.setText(AppUtils.getRelativeTimeIso(msgBean.getCreateTime()));
        WebViewUtils.loadHtml(webView, msgBean.getMsgtext());
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The link shows when OutType is "6". Otherwise it shows only when TargetId and JumpType
        // are both non-empty and JumpType is "1". All other combinations hide it.
        if (!TextUtils.isEmpty(msgBean.getOutType()) && msgBean.getOutType().equals("6")) {
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(msgBean.getTargetId()) && !TextUtils.isEmpty(msgBean.getJumpType())) {
                if (msgBean.getJumpType().equals("1"))
                    tvDetail.setVisibility(View.VISIBLE);
                else tvDetail.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }
        }
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the visibility rules. OutType "6" goes through JumpUtils.jump, and
                // JumpType "1" opens the product detail by TargetId and title.
                if (!TextUtils.isEmpty(msgBean.getOutType()) && msgBean.getOutType().equals("6")) {
                    JumpUtils.jump(MyMsgDetailActivity.this);
                } else {
                    if (!TextUtils.isEmpty(msgBean.getTargetId()) && !TextUtils.isEmpty(msgBean.getJumpType())) {
                        if (msgBean.getJumpType().equals("1")) {
                            FirstProductDetailActivity.startFirstProductDetailById(MyMsgDetailActivity.this, msgBean.getTargetId(), msgBean.getTitle());
                        }
                    }
                }
            }
        });
    }
}
