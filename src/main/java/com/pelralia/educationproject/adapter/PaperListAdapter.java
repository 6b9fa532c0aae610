/*
 * Binds paper list rows with title, a progress summary, a status button and a progress bar. The
 * button's text and colour come from the status id and finished count. Taps on the button go to
 * the adapter's child-click listener.
 */
package com.pelralia.educationproject.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PaperListBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class PaperListAdapter extends BaseQuickAdapter<PaperListBean, BaseViewHolder> {
    private int itemType = 0;

    public PaperListAdapter(int itemType) {
        super(R.layout.item_paper_list_layout);
        this.itemType = itemType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperListBean paperListBean) {
        baseViewHolder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) paperListBean.getPaperName()));
        // The summary fills finished count, question total, score and formatted duration into one
        // template.
        baseViewHolder.setText(R.id.tv_tips, String.format("%s题/%s题 总分:%s 时长:%s", paperListBean.getFinishCount(), paperListBean.getSumSubject(), paperListBean.getScore(), formatDuration(paperListBean.getDuration())));

        ShapeUtils.setRoundedBackground(mContext, baseViewHolder.getView(R.id.ll_content), 8, com.ddt.videosdk.R.color.white);

        // Status 0, or status 1 with nothing finished, shows the start label; status 1 with
        // progress shows continue; status 2 shows redo. Any other status sets neither text nor
        // colour, leaving what the recycled view had.
        if (paperListBean.getStatusId() == 0 || (paperListBean.getStatusId() == 1 && paperListBean.getFinishCount() == 0)) {//开始做题
            ShapeUtils.setRoundedBackground(mContext, baseViewHolder.getView(R.id.btn_paper_status), 3, "#1CA0F2");
            baseViewHolder.setText(R.id.btn_paper_status, "开始做题");
        } else if (paperListBean.getStatusId() == 1) {//继续做题
            ShapeUtils.setRoundedBackground(mContext, baseViewHolder.getView(R.id.btn_paper_status), 3, "#1D72F2");
            baseViewHolder.setText(R.id.btn_paper_status, "继续做题");
        } else if (paperListBean.getStatusId() == 2) {//重新做题
            ShapeUtils.setRoundedBackground(mContext, baseViewHolder.getView(R.id.btn_paper_status), 3, "#C2D0DC");
            baseViewHolder.setText(R.id.btn_paper_status, "重新做题");
        }

        ((ProgressBar) baseViewHolder.getView(R.id.progress_bar_paper)).setProgress((int) ((paperListBean.getFinishCount() * 1.0f / paperListBean.getSumSubject()) * 100));

        // Registers the button so the adapter's item-child click callback receives its taps.
        baseViewHolder.addOnClickListener(R.id.btn_paper_status);
    }

    /**
     * Expects "h:m:s". "01:05:30" gives 65 minutes with seconds dropped, and "00:00:45" gives 45
     * seconds. Null, no colon, or other than three parts give 0 minutes.
     */
    private String formatDuration(String duration) {
        if (duration == null) {
            return "0分钟";
        }
        if (duration.contains(":")) {
            String[] split = duration.split(":");
            if (split.length == 3) {
                int hour = AppUtils.toIntSafe(split[0]);
                int minute = AppUtils.toIntSafe(split[1]);
                int second = AppUtils.toIntSafe(split[2]);

                if (hour == 0 && minute == 0) {
                    return second + "秒";
                }
                return (hour * 60 + minute) + "分钟";
            } else {
                return "0分钟";
            }
        } else {
            return "0分钟";
        }
    }
}
