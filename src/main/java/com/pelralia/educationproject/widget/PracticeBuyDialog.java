/*
 * A full-width dialog listing practice products that can still be bought, grouped under their
 * project names. showWithData builds the two-level list, marks any preselected product, and shows
 * the dialog. Tapping a product row toggles it and refreshes the count, total price and validity
 * text; these are always recomputed by scanning the adapter. selectedPositions keeps the order in
 * which rows were picked, so the validity text follows the latest pick. The next button opens
 * PracticeBuyActivity with catalogId and the selected products, then closes the dialog.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.mvp.practice.activity.PracticeBuyActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.NumberUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import common.log.core.Logger;

public class PracticeBuyDialog extends Dialog implements View.OnClickListener {

    private TextView selectCountText, totalPriceText, dateText;
    private View nextButton;

    private PracticeBuyAdapter2 adapter;

    private Context context;

    /**
     * Passed unchanged to PracticeBuyActivity; it stays null if setCatalogId is never called.
     */
    private String catalogId;

    public PracticeBuyDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.dialog_practice_buy_layout);
        initView(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_bg:

                dismiss();

                break;

            case R.id.btn_next:

                submitPurchase();

                break;

            default:
                break;
        }
    }

    /**
     * Adapter positions of the ticked rows in the order they were ticked; the last entry supplies
     * the validity date.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initView(@NonNull Context context) {
        this.context = context;
        // Unlike the pay selection dialog, this one can be closed by tapping outside or pressing
        // back.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.DialogDownInStyle);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        selectCountText = findViewById(R.id.tv_select_count);
        totalPriceText = findViewById(R.id.tv_all_price);
        dateText = findViewById(R.id.tv_date);

        ShapeUtils.setRoundedBackground(this.context, findViewById(R.id.ll_content), 4f, com.ddt.videosdk.R.color.white);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        adapter = new PracticeBuyAdapter2(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(adapter);

        nextButton = findViewById(R.id.btn_next);
        // Stays disabled until at least one product is ticked.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        // ll_bg is the backdrop, and tapping it dismisses the dialog.
        findViewById(R.id.ll_bg).setOnClickListener(this);
        // Setting even a null listener makes the content panel clickable, so taps inside it are
        // consumed and do not reach ll_bg.
        findViewById(R.id.ll_content).setOnClickListener(null);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ll_content child that convertSecondLevel registers is handled, so
                // header rows never toggle anything.
                if (view.getId() != R.id.ll_content) return;

                MultiItemEntity entity = PracticeBuyDialog.this.adapter.getData().get(position);

                if (entity instanceof UnitSecondBean) {
                    PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean = ((UnitSecondBean) entity).getProjectProductistBean();
                    bean.setSelected(!bean.isSelected());
                    PracticeBuyDialog.this.adapter.notifyItemChanged(position);
                    selectCountText.setText("" + PracticeBuyDialog.this.adapter.getSelectedItems().size());
                    totalPriceText.setText(calculateTotalPrice());
                    nextButton.setEnabled(PracticeBuyDialog.this.adapter.getSelectedItems().size() > 0);

                    // A newly ticked row is appended to the end of the order; an unticked row is
                    // removed.
                    if (bean.isSelected()) {
                        selectedPositions.add(position);
                    } else if (selectedPositions.contains(position)) {
                        // The boxing cast makes remove delete by value. Passing a plain int would
                        // remove by index instead.
                        selectedPositions.remove((Integer) position);
                    }

                    dateText.setText(buildValidPeriodText());
                }
            }
        });
    }

    /**
     * 构建套餐有效期
     *
     * @return 有效期字符串
     */
    private String buildValidPeriodText() {
        try {
            if (selectedPositions.size() > 0) {
                // For example, ticking rows 3 and then 5 shows row 5's date; unticking 5 falls
                // back to row 3.
                int lastSelectedIndex = selectedPositions.get(selectedPositions.size() - 1);

                UnitSecondBean bean = (UnitSecondBean) adapter.getData().get(lastSelectedIndex);

                return "有效期截至" + bean.getProjectProductistBean().getValidPeriodStr();
            }
        } catch (Exception e) {
            // A bad position or a header row at that position ends up here, and the date text
            // becomes empty.
            Logger.d(e.toString());
        }

        return "";
    }

    /**
     * 提交选择
     */
    private void submitPurchase() {
        List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> beans = adapter.getSelectedItems();

        PracticeBuyActivity.start(context, catalogId, beans);

        // The dialog is dismissed 500 ms later on the button's handler, after the activity start
        // has been requested.
        nextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void showWithData(List<PracticeCatalogBean.ProjectListBean> data, PracticeCatalogBean.ProjectListBean.ProjectProductistBean selected) {
        adapter.setCatalog(data, selected);
        // Stale positions from the last showing are dropped before the list is seeded with the
        // preselected row.
        selectedPositions.clear();

        nextButton.setEnabled(adapter.getSelectedItems().size() > 0);

        selectCountText.setText("" + adapter.getSelectedItems().size());

        totalPriceText.setText(calculateTotalPrice());

        if (adapter.getSelectedItems().size() > 0) {
            // Uses the first ticked product in list order for the date text.
            PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean = adapter.getSelectedItems().get(0);

            dateText.setText("有效期截至" + bean.getValidPeriodStr());

            // The flat position in the expanded list, or -1 if no product is ticked.
            int firstSelectedIndex = adapter.getFirstSelectedPosition();
            Logger.d("firstPosition========" + firstSelectedIndex);
            if (firstSelectedIndex != -1) {
                selectedPositions.add(firstSelectedIndex);
            }
        }

        show();
    }

    private String formatValidPeriod(int timeCount) {
        Logger.d("timeCount========" + timeCount);
        if (timeCount == -1) {
            return "";
        }

        long millis = System.currentTimeMillis() + timeCount * 86400000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);

        return String.format("有效期截至%s/%s/%s", y, m + 1, d);
    }

    /**
     * 计算总价并格式化
     *
     * @return 总价
     */
    private String calculateTotalPrice() {
        // Adds the prices of the ticked products with NumberUtils.add and formats the sum; with
        // nothing ticked the sum stays 0.0.
        double total = 0.0;
        List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> beans = adapter.getSelectedItems();

        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean : beans) {
            total = NumberUtils.add(total, bean.getPrice());
        }

        return AppUtils.formatPlainNumber(total);
    }

    /**
     * 可购买练习的分级列表适配器
     */
    private static class PracticeBuyAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        private PracticeBuyAdapter2(List<MultiItemEntity> data) {
            super(data);
            // View type 0 is a project header and 1 is a product row; convert uses the same codes.
            addItemType(0, R.layout.item_practice_buy_first_level);
            addItemType(1, R.layout.item_practice_buy_second_level);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
            switch (helper.getItemViewType()) {
                case 0:
                    convertFirstLevel(helper, entity);
                    break;
                case 1:
                    convertSecondLevel(helper, entity);
                    break;
                default:
                    break;
            }
        }

        /**
         * 转换第一级目录
         *
         * @param helper 辅助类
         * @param entity 实体
         */
        private void convertFirstLevel(BaseViewHolder helper, MultiItemEntity entity) {
            helper.setText(R.id.tv_title, AppUtils.toStringSafe(((UnitFirstBean) entity).getPaperCatalogTitle()));
        }

        /**
         * 转换第二级目录
         *
         * @param helper 辅助类
         * @param entity 实体
         */
        private void convertSecondLevel(BaseViewHolder helper, MultiItemEntity entity) {
            PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean = ((UnitSecondBean) entity).getProjectProductistBean();

            String name = bean.getProjectLevelName() + AppUtils.toStringSafe(bean.getProductName());

            helper.setText(R.id.tv_title, name);
            helper.setVisible(R.id.iv_circle, bean.isIsBuy());
            // The circle is shown only on ticked rows. INVISIBLE keeps its space so the row layout
            // does not shift.
            helper.getView(R.id.iv_circle).setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // Registers the child click that the dialog's OnItemChildClickListener handles.
            helper.addOnClickListener(R.id.ll_content);
        }

        /**
         * 获取当前选中的条目
         *
         * @return 选中条目列表
         */
        private List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> getSelectedItems() {
            List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> responses = new ArrayList<>();

            List<MultiItemEntity> allData = getData();

            for (MultiItemEntity entity : allData) {
                if (!(entity instanceof UnitSecondBean)) continue;

                PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean = ((UnitSecondBean) entity).getProjectProductistBean();
                if (bean.isSelected()) {
                    responses.add(bean);
                }
            }

            return responses;

        }

        /**
         * Returns the index in the current flat list, which includes both headers and expanded
         * product rows.
         */
        private int getFirstSelectedPosition() {
            List<MultiItemEntity> allData = getData();

            for (MultiItemEntity entity : allData) {
                if (!(entity instanceof UnitSecondBean)) continue;

                PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean = ((UnitSecondBean) entity).getProjectProductistBean();
                if (bean.isSelected()) {
                    return getData().indexOf(entity);
                }
            }

            return -1;

        }

        /**
         * 为列表设置分级的数据
         *
         * @param catalog 分级数据
         */
        private void setCatalog(List<PracticeCatalogBean.ProjectListBean> catalog, PracticeCatalogBean.ProjectListBean.ProjectProductistBean selected) {
            List<MultiItemEntity> firstLevelEntities = new ArrayList<>();

            if (catalog == null || catalog.size() == 0) {
                setNewData(firstLevelEntities);
            } else {
                for (PracticeCatalogBean.ProjectListBean entity : catalog) {
                    UnitFirstBean firstLevelEntity = new UnitFirstBean(entity.getProjectName());

                    if (entity.getProjectProductist() != null) {
                        for (int i = 0; i < entity.getProjectProductist().size(); i++) {
                            PracticeCatalogBean.ProjectListBean.ProjectProductistBean child = entity.getProjectProductist().get(i);
                            // A product with a null id never counts as the preselected one.
                            boolean isSelected = selected != null && selected.getProductId() != null && child.getProductId() != null && selected.getProductId().equals(child.getProductId());
                            // Products already bought are left out entirely, even if one of them
                            // was passed as the preselected product.
                            if (child.isIsBuy()) {
                                continue;
                            }
                            child.setSelected(isSelected);
                            firstLevelEntity.addSubItem(new UnitSecondBean(child));
                        }
                    }

                    // A project whose products have all been bought, or that has none, gets no
                    // header.
                    if (firstLevelEntity.getSubItems() != null && firstLevelEntity.getSubItems().size() > 0) {
                        firstLevelEntities.add(firstLevelEntity);
                    }
                }
            }

            setNewData(firstLevelEntities);

            // Expanding puts every product row into the flat data list, so the positions used by
            // the dialog are positions in the expanded list.
            expandAll();
        }
    }

}
