/*
 * Lists error questions by question type in a flat list, one row per ErrorQuestionBean with the
 * type name and a colored count line. Each row reports taps through the child-click callback on
 * its content area. The type passed to the constructor picks the count wording.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ErrorQuestionBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

/**
 * 类描述:错题本目录
 */
public class ErrorQuestionOtherAdapter extends BaseQuickAdapter<ErrorQuestionBean, BaseViewHolder> {

    /**
     * 1 selects "共N道"; any other value selects "共N道错题".
     */
    private int type;

    public ErrorQuestionOtherAdapter(int type) {
        super(R.layout.item_error_question_other_layout);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ErrorQuestionBean item) {

        holder.setText(R.id.tv_title, AppUtils.toStringSafe(item.getQuestionTypeName()));
        TextView textView = holder.getView(R.id.tv_tips);
        // The number shown is item.getQuestionNum(), passed as the first argument.
        SpannableString spannableString = buildCountText(item.getQuestionNum(), item.getAnswerQuestionNum());
        textView.setText(spannableString);

        holder.addOnClickListener(R.id.ll_second_content2);//列表点击
    }

    /**
     * 构建"共x道"文字，数字用#1CA0F2表示，其余用#8E9DAB
     */
    private SpannableString buildCountText(int questionNum, int answerNum) {
        String content;
        // For type 1 and questionNum 7, "共7道" gets gray on "共", blue over [1,3) covering "7道", and
        // a gray span starting at index 2 on the last "道". For other types, "共7道错题" gets blue
        // exactly over the digits [1,2) and gray over [2,5).
        if (type == 1) {
            content = String.format("共%s道", questionNum);
            SpannableString spanStr = new SpannableString(content);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1CA0F2")), 1, content.indexOf("道") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), content.lastIndexOf("道"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else {
            content = String.format("共%s道错题", questionNum);
            SpannableString spanStr = new SpannableString(content);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1CA0F2")), 1, ("" + questionNum).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), content.lastIndexOf("道"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;

        }
    }
}
