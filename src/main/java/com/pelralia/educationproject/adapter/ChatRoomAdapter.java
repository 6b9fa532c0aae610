/*
 * Shows each chat room message as one line, "name:message", in a rounded bubble. The name part,
 * including the colon, is coloured in the theme colour, and the message text is in the default
 * text colour. A null or empty name falls back to "匿名" (anonymous), and a null message becomes
 * empty text.
 */
package com.pelralia.educationproject.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ChatRoomBean;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class ChatRoomAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {

    public ChatRoomAdapter() {
        super(R.layout.item_chat_room_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBean item) {
        TextView tvMsg = helper.getView(R.id.tv_msg);
        ShapeUtils.applyBackgroundRes(mContext, tvMsg, 8, R.color.chat_room_item_bg_color);
        String userName = item.getUserName();
        if (userName == null || userName.length() == 0) {
            userName = "匿名";
        }

        String msg = item.getMessage();
        if (msg == null || msg.length() == 0) {
            msg = "";
        }

        try {
            // The first colon marks the split between the two spans. Example: "Tom:hi" gets the
            // theme span on 0–4 and the text span on 4–6. A colon inside the name moves the split
            // into the name.
            String s = userName + ":" + msg;
            SpannableString spannableString = new SpannableString(s);
            //设置用户名字体颜色
            spannableString.setSpan(new ForegroundColorSpan(resolveColor(R.color.themeColor)), 0, s.indexOf(":")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置用户消息内容字体颜色
            spannableString.setSpan(new ForegroundColorSpan(resolveColor(R.color.home_default_text_color)), s.indexOf(":")+1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMsg.setText(spannableString);
        } catch (Exception e) {
            Logger.d("Exception======" + e.toString());
        }

    }

    /**
     * Converts a colour resource id into the ARGB int that ForegroundColorSpan needs.
     */
    private int resolveColor(@ColorRes int resId) {
        return mContext.getResources().getColor(resId);
    }
}
