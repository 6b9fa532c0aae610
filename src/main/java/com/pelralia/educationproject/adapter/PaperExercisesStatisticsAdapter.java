/*
 * Binds one row per question type in exercise statistics: title, correct and wrong counts,
 * answered over total, and rate, each set as text.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ExercisesStatisticsBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class PaperExercisesStatisticsAdapter extends BaseQuickAdapter<ExercisesStatisticsBean.DataListBean, BaseViewHolder> {

    public PaperExercisesStatisticsAdapter() {
        super(R.layout.item_paper_exercises_statistics_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExercisesStatisticsBean.DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tv_question_type_name, AppUtils.toStringSafe((Object) dataListBean.getTitle()));
        // The counts go through a different toStringSafe overload than the Object-cast fields
        // above.
        baseViewHolder.setText(R.id.tv_right, AppUtils.toStringSafe(dataListBean.getCorrectCount()));
        baseViewHolder.setText(R.id.tv_error, AppUtils.toStringSafe(dataListBean.getWrongCount()));
        // Shows answered over total as plain text, e.g. 7 and 20 give "7/20".
        baseViewHolder.setText(R.id.tv_percent, dataListBean.getAnswerCount() + "/" + dataListBean.getToTalAnswer());
        baseViewHolder.setText(R.id.tv_rate, AppUtils.toStringSafe((Object) dataListBean.getRate()));

    }
}
