/*
 * Builds and shows the practice tab's right-hand list as a two-level expandable list. Each project
 * becomes a header row of type 0 (UnitFirstBean), and each of its products becomes a child row of
 * type 1 (UnitSecondBean). setCatalogData turns a project list into these rows, sets them as the
 * data and expands every header, so the children appear at once. Product rows show the level and
 * product name, an expiry date or a not-bought label, and they forward taps on their content to
 * the host's child click listener.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题tab右侧列表
 */

public class TabPracticeRightAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TabPracticeRightAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_practice_right_first_level);
        addItemType(1, R.layout.item_practice_right_second_level);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Branches on the holder's view type, which matches the item types registered in the
        // constructor.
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
        UnitFirstBean unitFirstBean = (UnitFirstBean) item;
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) unitFirstBean.getPaperCatalogTitle()));
    }

    private void bindSecondLevel(BaseViewHolder helper, MultiItemEntity item) {
        UnitSecondBean unitSecondBean = (UnitSecondBean) item;
        PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = unitSecondBean.getProjectProductistBean();
        ShapeUtils.setShapeBackground(mContext, helper.getView(R.id.ll_content), 4.0f, com.ddt.videosdk.R.color.white, R.color.line_color, 1);
        // Level name and product name are joined with no separator; for example, "L1" and "Tax"
        // show as "L1Tax".
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) projectProductistBean.getProjectLevelName()) + AppUtils.toStringSafe((Object) projectProductistBean.getProductName()));
        // Bought products show their formatted expiry time and the circle icon. Products not
        // bought show "未购买" and hide the circle.
        helper.setText(R.id.tv_tips, projectProductistBean.isIsBuy() ? AppUtils.formatIsoDate(projectProductistBean.getProductExpireTimeStr()) : "未购买");
        helper.setVisible(R.id.iv_circle, projectProductistBean.isIsBuy());
        // Registers ll_content so taps reach the host's item child click listener.
        helper.addOnClickListener(R.id.ll_content);
    }

    public void setCatalogData(List<PracticeCatalogBean.ProjectListBean> projectList) {
        List<MultiItemEntity> resList = new ArrayList<>();
        // A null or empty project list leaves the adapter with no rows.
        if (projectList == null || projectList.size() == 0) {
            super.setNewData(resList);
        } else {
            for (PracticeCatalogBean.ProjectListBean projectListBean : projectList) {
                UnitFirstBean unitFirstBean = new UnitFirstBean(projectListBean.getProjectName());
                // A project without a product list still gets a header row, just with no children.
                if (projectListBean.getProjectProductist() != null) {
                    for (int i = 0; i < projectListBean.getProjectProductist().size(); i++) {
                        PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = projectListBean.getProjectProductist().get(i);
                        unitFirstBean.addSubItem(new UnitSecondBean(projectProductistBean));
                    }
                }
                resList.add(unitFirstBean);
            }
        }

        super.setNewData(resList);

        // Only headers were passed to setNewData, so expanding them all is what inserts the
        // product rows into the list.
        expandAll();
    }

}
