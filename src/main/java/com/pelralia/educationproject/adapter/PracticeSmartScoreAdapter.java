/*
 * Binds smart-practice submission history rows: an icon that marks the top result, score, time
 * used and submit date. Time used is turned from seconds into a minutes and seconds string with an
 * hour part when needed.
 */
package com.pelralia.educationproject.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PracticeScoreBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class PracticeSmartScoreAdapter extends BaseQuickAdapter<PracticeScoreBean.SubmitHistoryListBean, BaseViewHolder> {

    public PracticeSmartScoreAdapter() {
        super(R.layout.item_practice_smart_score_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PracticeScoreBean.SubmitHistoryListBean submitHistoryListBean) {
        ((ImageView) baseViewHolder.getView(R.id.iv_icon)).setImageResource(submitHistoryListBean.isIsMax() ? R.mipmap.arrow_up_green : R.mipmap.circle_blue_ring);
        baseViewHolder.setText(R.id.tv_score, AppUtils.toStringSafe(submitHistoryListBean.getScore()));
        baseViewHolder.setText(R.id.tv_time, formatUsedTime(submitHistoryListBean.getUsedTime()));
        baseViewHolder.setText(R.id.tv_date, AppUtils.toStringSafe((Object) submitHistoryListBean.getSubmitTimeStr()));
    }

    /**
     * Splits seconds without zero padding; 3725 gives hour 1, min 2, sec 5, shown as "1:2'5''",
     * while 125 shows as "2'5''".
     */
    private String formatUsedTime(int usedSeconds) {
        int hour = usedSeconds / 3600;
        int min = (usedSeconds - hour * 60 * 60) / 60;
        int sec = (usedSeconds - hour * 60 * 60 - min * 60) % 60;
        return hour > 0 ? String.format("%s:%s'%s''", hour, min, sec) : String.format("%s'%s''", min, sec);
    }
}
