/*
 * Draws an error-question catalog as expandable groups. Each header (type 0, UnitFirstBean) shows
 * a catalog name and a total count summed from its entries, and each child (type 1,
 * UnitSecondBean) shows the counts for one entry. A header and its children are styled as one
 * white card: margins, corner rounding and dividers change with whether the header is expanded,
 * has children, and whether a child is marked as the end. Tapping a header toggles expansion
 * through the base adapter, and child rows report taps via the child-click callback. The type
 * field picks the count wording for both levels.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.ErrorQuestionBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.List;

/**
 * 类描述:错题本目录
 */

public class ErrorQuestionCatalogPaperAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Selects the count text: 1 gives "共N道", and any other value gives "共N道错题".
     */
    private int type;
    public ErrorQuestionCatalogPaperAdapter(int type, List<MultiItemEntity> data) {
        super(data);
        this.type = type;
        addItemType(0, R.layout.item_error_question_catalog_paper_first_level);
        addItemType(1, R.layout.item_error_question_catalog_paper_second_level);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindFirstLevel(holder, item);
                break;
            case 1:
                bindSecondLevel(holder, item);
                break;
        }
    }

    private void bindFirstLevel(final BaseViewHolder holder, MultiItemEntity item) {
        final UnitFirstBean firstBean = (UnitFirstBean) item;
        ErrorQuestionBean errorQuestionBean = firstBean.getErrorQuestionBean();
        View contentView = holder.getView(R.id.ll_first_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Only the row at adapter position 0 gets an 18dp top margin, which spaces the first card
        // from the top of the list.
        layoutParams.topMargin = holder.getAdapterPosition() == 0 ? AppUtils.dpToPx(mContext, 18f) : 0;
        holder.getView(R.id.iv_arrow_indicator).setSelected(firstBean.isExpanded());
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(errorQuestionBean.getCatalogName()));

        int questionNum = 0;
        int answerNum = 0;
        // Both totals are summed over every catalog entry; a null entry list leaves them at zero.
        // For example, entries with answer counts 3 and 5 give answerNum 8.
        if (errorQuestionBean.getCatalogQuestionNum() != null) {
            for (ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean : errorQuestionBean.getCatalogQuestionNum()) {
                questionNum += catalogQuestionNumBean.getQuestionNum();
                answerNum += catalogQuestionNumBean.getAnswerNum();
            }
        }
        // The number shown in the text is the summed answerNum.
        SpannableString spannableString = buildCountText(questionNum, answerNum);
        ((TextView) holder.getView(R.id.tv_tips)).setText(spannableString);
        // An expanded header with children joins the card below it: divider visible, no bottom
        // margin and corner arguments 10,0,10,0. A collapsed header, or an expanded one without
        // children, stands alone with a 15dp bottom margin and 10 for all four corner arguments.
        if (firstBean.isExpanded()) {
            if (firstBean.getSubItems() != null && firstBean.getSubItems().size() > 0) {
                holder.getView(R.id.line_view).setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
                ShapeUtils.setRoundBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 0, 10, 0);
            } else {
                layoutParams.bottomMargin = AppUtils.dpToPx(mContext, 15f);
                ShapeUtils.setRoundBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 10, 10, 10);
                holder.getView(R.id.line_view).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.line_view).setVisibility(View.GONE);
            layoutParams.bottomMargin = AppUtils.dpToPx(mContext, 15f);
            ShapeUtils.setRoundBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 10, 10, 10);
        }

        // The horizontal line marks an expanded header and the pen icon a collapsed one.
        holder.setVisible(R.id.line_h_view, firstBean.isExpanded());
        holder.setVisible(R.id.iv_pen, !firstBean.isExpanded());
        // Reassigning the params applies the margin edits made above; mutating the params object
        // alone does not request a new layout.
        contentView.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because expanding groups above this one
                // shifts it.
                int pos = holder.getAdapterPosition();
                if (firstBean.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });
    }

    private void bindSecondLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitSecondBean unitSecondBean = (UnitSecondBean) item;
        ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean = unitSecondBean.getCatalogQuestionNumBean();
        View contentView = holder.getView(R.id.ll_second_content);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(catalogQuestionNumBean.getCatalogName()));
        SpannableString spannableString = buildCountText(catalogQuestionNumBean.getQuestionNum(), catalogQuestionNumBean.getAnswerNum());
        ((TextView) holder.getView(R.id.tv_tips)).setText(spannableString);

        // isEnd marks a group's last child. Inner children get no bottom margin, corner arguments
        // all 0 and visible dividers, so they continue the card. The last child gets a 15dp
        // margin, corner arguments 0,10,0,10 and hidden dividers, which close the card.
        if (!catalogQuestionNumBean.isEnd()) {
            layoutParams.bottomMargin = 0;
            ShapeUtils.setRoundBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 0, 0, 0, 0);
        } else {
            layoutParams.bottomMargin = AppUtils.dpToPx(mContext, 15f);
            ShapeUtils.setRoundBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 0, 10, 0, 10);
        }

        holder.setVisible(R.id.line_v_view, !catalogQuestionNumBean.isEnd());
        holder.setVisible(R.id.line_h_view, !catalogQuestionNumBean.isEnd());
        contentView.setLayoutParams(layoutParams);
        holder.addOnClickListener(R.id.ll_second_content);//列表点击
    }

    /**
     * 构建"共x道"文字，数字用#1CA0F2表示，其余用#8E9DAB
     */
    private SpannableString buildCountText(int questionNum, int answerNum) {
        String content;
        // For a type other than 1, answerNum 12 gives "共12道错题": gray over [0,1) "共", blue over
        // [1,3) from the digit count, and gray over [3,6) "道错题". For type 1, the blue span ends
        // just after the first "道", and the final gray span starts at the last "道".
        if (type == 1) {
            content = String.format("共%s道", answerNum);
            SpannableString spanStr = new SpannableString(content);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1CA0F2")), 1, content.indexOf("道") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), content.lastIndexOf("道"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } else {
            content = String.format("共%s道错题", answerNum);
            SpannableString spanStr = new SpannableString(content);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1CA0F2")), 1, ("" + answerNum).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8E9DAB")), content.lastIndexOf("道"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        }
    }
}
