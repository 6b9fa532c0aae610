/*
 * Renders a two-level, expandable catalog of practice papers. Type 0 rows are UnitFirstBean
 * catalog units and type 1 rows are UnitSecondBean papers under them. A unit row sums its
 * children's finished and total question counts into a text and a progress bar, and a tap on it
 * expands or collapses its sub items. Corner radii, bottom margins and divider visibility are set
 * so that an expanded unit and its papers read as one block: the unit uses radii 10,0,10,0 when
 * children follow, middle papers are square, and the last paper uses 0,10,0,10 with a 15dp gap
 * below.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.CatalogPaperBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.List;

public class CatalogPaperAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The data list must hold UnitFirstBean for type 0 and UnitSecondBean for type 1, because the
     * bind methods cast the item according to its view type.
     */
    public CatalogPaperAdapter(List<MultiItemEntity> data) {
        super(data);
        // 0: 一级目录, 1: 二级目录
        addItemType(0, R.layout.item_catalog_paper_first_level);
        addItemType(1, R.layout.item_catalog_paper_list_second_level);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // View types other than 0 and 1 fall through and leave the row unbound.
        switch (helper.getItemViewType()) {
            case 0:
                bindFirstLevel(helper, item);
                break;
            case 1:
                bindSecondLevel(helper, item);
                break;
        }
    }

    private void bindFirstLevel(BaseViewHolder helper, MultiItemEntity item) {
        // The cast assumes type 0 items are UnitFirstBean; any other MultiItemEntity here would
        // throw ClassCastException.
        UnitFirstBean unitBean = (UnitFirstBean) item;
        CatalogPaperBean.DataBean bean = unitBean.getDataBean();
        View contentView = helper.getView(R.id.ll_first_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        View ivArrowIndicator = helper.getView(R.id.iv_arrow_indicator);
        ivArrowIndicator.setSelected(unitBean.isExpanded());
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(bean.getCatalogName()));

        // The counts start at zero, so a unit with a null or empty child list shows "0题/0题"
        // (finished/total questions) and an empty bar.
        int completeCount = 0;
        int subjectCount = 0;
        String completeProgress = "0题/0题";
        if (bean.getChildren() != null && bean.getChildren().size()!=0) {
            for (CatalogPaperBean.DataBean.ChildrenBean child : bean.getChildren()) {
                subjectCount += child.getSumSubject();
                completeCount += child.getFinishCount();
            }
            // Example: children with 3 of 10 and 2 of 5 finished give "5题/15题".
            completeProgress = String.format("%s题/%s题", completeCount, subjectCount);
        }
        helper.setText(R.id.tv_progress, completeProgress);
        ProgressBar progressBar = helper.getView(R.id.progress_bar_paper);
        // The float division keeps the fraction before truncation: 5/15 gives 33.33, stored as 33.
        // A unit with no questions is set to 0 explicitly.
        if (subjectCount!=0){
            progressBar.setProgress((int) ((completeCount*1.0f/subjectCount)*100));
        }else {
            progressBar.setProgress(0);
        }
        if (unitBean.isExpanded()) {//展开
            if (unitBean.getSubItems() != null && unitBean.getSubItems().size() > 0) {//有子目录
                // Papers follow directly below this row. The divider shows, and the bottom margin
                // is dropped so the first paper row touches this one.
                helper.getView(R.id.line_view).setVisibility(View.VISIBLE);
                params.bottomMargin = 0;
                ShapeUtils.applyCornerBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 0, 10, 0);
            } else {//没有子目录
                params.bottomMargin = AppUtils.dpToPx(mContext, 15);
                ShapeUtils.applyCornerBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 10, 10, 10);
                helper.getView(R.id.line_view).setVisibility(View.GONE);
            }
        } else {//折叠
            // A collapsed unit stands alone, with all four radii at 10 and a 15dp gap below, the
            // same as an expanded unit without children.
            helper.getView(R.id.line_view).setVisibility(View.GONE);
            params.bottomMargin = AppUtils.dpToPx(mContext, 15);
            ShapeUtils.applyCornerBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 10, 10, 10, 10);
        }
        helper.setVisible(R.id.line_h_view,unitBean.isExpanded());
        // The params object was changed in place above and is reassigned so the new bottomMargin
        // takes effect. Rows are recycled, so every branch must set the margin explicitly.
        contentView.setLayoutParams(params);
        // A fresh listener is set on every bind. It reads the adapter position at click time
        // instead of capturing it, so it stays correct after earlier units expand or collapse and
        // shift later rows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (unitBean.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
            }
        });
    }


    /**
     * Binds one paper row. Its status button text and colour follow getStatusId and
     * getFinishCount, and its shape depends on whether it is the last paper of its unit.
     */
    private void bindSecondLevel(BaseViewHolder helper, MultiItemEntity item) {
        UnitSecondBean unitBean = (UnitSecondBean) item;
        CatalogPaperBean.DataBean.ChildrenBean bean = unitBean.getChild();
        View contentView = helper.getView(R.id.ll_second_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(bean.getCatalogName()));
        helper.setText(R.id.tv_progress, String.format("%s题/%s题", bean.getFinishCount(), bean.getSumSubject()));
        // Status 0, or status 1 with nothing finished, shows "开始做题" (start). Status 1 with some
        // questions finished shows "继续做题" (continue). Status 2 shows "重新做题" (redo). Other status
        // values set neither text nor colour here.
        if ((bean.getFinishCount() == 0 && bean.getStatusId() == 1)||bean.getStatusId()==0) {
            ShapeUtils.applyBackground(mContext, helper.getView(R.id.btn_paper_status), 3, "#1CA0F2");
            helper.setText(R.id.btn_paper_status, "开始做题");
        } else if (bean.getStatusId() == 1) {
            ShapeUtils.applyBackground(mContext, helper.getView(R.id.btn_paper_status), 3, "#1D72F2");
            helper.setText(R.id.btn_paper_status, "继续做题");
        } else if (bean.getStatusId() == 2) {
            ShapeUtils.applyBackground(mContext, helper.getView(R.id.btn_paper_status), 3, "#C2D0DC");
            helper.setText(R.id.btn_paper_status, "重新做题");
        }
        // A paper that is not last in its unit is square and has no margin, so consecutive rows
        // join. The last paper closes the block with rounded radii and a 15dp gap before the next
        // unit.
        if (!bean.isEnd()) {
            params.bottomMargin = 0;
            ShapeUtils.applyCornerBackground(mContext, contentView, com.ddt.videosdk.R.color.white, 0, 0, 0, 0);
        } else {
            params.bottomMargin = AppUtils.dpToPx(mContext, 15);
            ShapeUtils.applyCornerBackground(mContext, contentView, com.ddt.videosdk.R.color.white,0,10,0,10);
        }
        // The divider lines appear only between papers, never under the last one.
        helper.setVisible(R.id.line_v_view,!bean.isEnd());
        helper.setVisible(R.id.line_h_view,!bean.isEnd());
        contentView.setLayoutParams(params);
        ProgressBar progressBar = helper.getView(R.id.progress_bar_paper);
        // Example: 4 finished of 20 gives (4/20)*100 = 20.
        progressBar.setProgress((int) ((bean.getFinishCount() * 1.0f / bean.getSumSubject()) * 100));
        // Registers the status button as a child click target, so its clicks are delivered through
        // BaseQuickAdapter's OnItemChildClickListener rather than handled here.
        helper.addOnClickListener(R.id.btn_paper_status);
    }

}
