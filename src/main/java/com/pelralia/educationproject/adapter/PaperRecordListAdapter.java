/*
 * Binds answer-history rows: title, a summary of answered over total questions with score and
 * duration, a progress bar and the submit date. The duration arrives as whole seconds and is
 * turned into minutes or hours plus minutes.
 */
package com.pelralia.educationproject.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PaperRecordBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class PaperRecordListAdapter extends BaseQuickAdapter<PaperRecordBean, BaseViewHolder> {


    public PaperRecordListAdapter() {
        super(R.layout.item_paper_record_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperRecordBean paperRecordBean) {
        baseViewHolder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) paperRecordBean.getPaperName()));
        baseViewHolder.setText(R.id.tv_tips, String.format("%s题/%s题 总分:%s 时长:%s", paperRecordBean.getAnswerNum(), paperRecordBean.getTotalQuestionNum(), paperRecordBean.getScore(), formatDuration(paperRecordBean.getDuration())));

        ShapeUtils.setRoundedBackground(mContext, baseViewHolder.getView(R.id.ll_content), 8, com.ddt.videosdk.R.color.white);

        ((ProgressBar) baseViewHolder.getView(R.id.progress_bar_paper)).setProgress((int) ((paperRecordBean.getAnswerNum() * 1.0f / paperRecordBean.getTotalQuestionNum()) * 100));
        baseViewHolder.setText(R.id.tv_date,AppUtils.toStringSafe((Object) paperRecordBean.getSubmitTimeShortStr()));
    }

    /**
     * From 61 to 3599 seconds shows whole minutes, e.g. 150 gives 2 minutes. Above 3600 shows
     * hours and minutes, e.g. 3725 gives 1 hour 2 minutes. Everything else, including exactly 60
     * or 3600, shows as seconds.
     */
    private String formatDuration(int duration) {
        if (duration > 60 && duration < 3600) {
            return (duration / 60) + "分钟";
        } else if (duration > (3600)) {
            int hour = duration / 3600;
            int minute = (duration - hour * 60 * 60) / 60;
            return hour + "小时" + minute + "分钟";
        } else {
            return duration + "秒";
        }
    }
}
