/*
 * A full-width bottom dialog that walks the user through picking a region, then a class, then
 * gifts, before reporting all three through SelectListener.onSubmit. Data for each stage comes in
 * from outside through showRegions, showClasses and showGifts. The previous and next buttons work
 * out the current stage from the type of the wheel's selected item, or treat it as the gift stage
 * while the gift list is visible. The chosen region, class and gift are kept in fields across
 * stages. The cached region and class lists let the previous button rebuild the wheel without new
 * data.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ClassBean;
import com.pelralia.educationproject.bean.GiftBean;
import com.pelralia.educationproject.bean.GiftBean.GifProductListBean;
import com.pelralia.educationproject.bean.ProductDetailBean.ProductRegionsBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class BottomPaySelectDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private WheelView wheelView;
    private RecyclerView giftList;
    private View prevButton, nextButton;

    private GiftAdapter giftAdapter;

    /**
     * Copies of the last region and class lists shown; onPrevious refills the wheel from these and
     * the selected*Index helpers search them.
     */
    private List<ProductRegionsBean> regions = new ArrayList<>();
    private List<ClassBean> classes = new ArrayList<>();
    private List<GifProductListBean> gifts = new ArrayList<>();

    private Context context;

    public BottomPaySelectDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.dialog_bottom_pay_layout);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    private void initView(@NonNull Context context) {
        this.context = context;
        // Touching outside does not close the dialog, so it closes only through btn_dismiss or
        // through the submit and no-gift paths that call dismiss.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.DialogDownInStyle);
            // Stretches the window to full screen width.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        wheelView = findViewById(R.id.wheelView);

        titleText = findViewById(R.id.tv_title);

        giftList = findViewById(R.id.recyclerView);

        findViewById(R.id.btn_dismiss).setOnClickListener(this);

        prevButton = findViewById(R.id.btn_previos);
        prevButton.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        giftList.setLayoutManager(new LinearLayoutManager(this.context));

        // The adapter is kept in a field so the click listener and onNext can reach its selection
        // state.
        giftList.setAdapter(giftAdapter = new GiftAdapter());

        //礼品列表适配器的点击监听
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleSelect enforces the maximum set by showGifts; taps beyond the limit are
                // ignored.
                giftAdapter.toggleSelect(position);
            }
        });

    }

    /**
     * 根据阶段更新提示信息
     *
     * @param stage 当前操作阶段
     */
    private void updateTitle(int stage) {
        // Stage 0 is region, 1 is class and 2 is gift; any other value leaves the title unchanged.
        if (stage == 0) {
            titleText.setText(context.getResources().getString(R.string.please_select_your_school));
        } else if (stage == 1) {
            titleText.setText(context.getResources().getString(R.string.please_select_your_class));
        } else if (stage == 2) {
            titleText.setText(context.getResources().getString(R.string.please_select_your_gift));
        }
    }

    /**
     * 点击上一步
     */
    private void onPrevious() {
        // The current stage is not stored; it is inferred from the class of the wheel's selected
        // item.
        Object selected = wheelView.getSelectedItemData();

        // While the multi-select list is visible the wheel is hidden and may hold stale data, so a
        // placeholder gift object forces the gift branch.
        if (giftList.getVisibility() == View.VISIBLE) {
            //礼品多选列表正在显示，按礼品阶段处理
            selected = new GifProductListBean();
        }

        if (selected instanceof ClassBean) {
            //切换到大区选择界面

            updateTitle(0);

            // The region stage is the first one, so going back further is disabled.
            prevButton.setEnabled(false);

            wheelView.setData(regions);

            // Restores the wheel to the region picked earlier, or to the first item if none
            // matches.
            wheelView.setSelectedItemPosition(selectedRegionIndex());
        } else if (selected instanceof GifProductListBean) {
            //切换到班级选择界面

            if (giftList.getVisibility() == View.VISIBLE) {
                //如果当前是礼品列表，那么隐藏起来

                giftList.setVisibility(View.GONE);

                wheelView.setVisibility(View.VISIBLE);
            }

            updateTitle(1);

            // showGifts paints the single-choice wheel red, so the normal colours must be restored
            // before the wheel shows classes again.
            wheelView.setSelectedItemTextColor(getColor2(R.color.selected_item_textcolor));

            wheelView.setNormalItemTextColor(getColor2(R.color.normal_item_textcolor));

            // The class cache is empty when showClasses received no classes and skipped the class
            // stage, so going back from gifts lands on regions instead.
            if (classes.size() > 0) {
                wheelView.setData(classes);

                wheelView.setSelectedItemPosition(selectedClassIndex());
            } else {
                updateTitle(0);

                prevButton.setEnabled(false);

                wheelView.setData(regions);

                wheelView.setSelectedItemPosition(selectedRegionIndex());
            }
        }
    }

    /**
     * 点击下一步
     */
    private void onNext() {
        Object selected = wheelView.getSelectedItemData();

        if (giftList.getVisibility() == View.VISIBLE) {
            //礼品多选列表正在显示，按礼品阶段处理
            selected = new GifProductListBean();
        }

        if (selected instanceof ProductRegionsBean) {
            //切换到班级列表
            selectedRegion = (ProductRegionsBean) selected;

            // Going back becomes possible once a region has been chosen.
            prevButton.setEnabled(true);

            // The wheel keeps showing regions until the listener responds; with no listener the
            // flow stops here.
            if (listener != null) {
                //回调大区选择结果

                listener.onRegionSelected(selectedRegion);
            }
        } else if (selected instanceof ClassBean) {
            //切换到礼品列表

            selectedClass = (ClassBean) selected;

            if (listener != null) {
                // The region is passed again here, and the chosen class is kept only in
                // selectedClass for the later onSubmit.
                listener.onClassRequested(selectedRegion);
            }
        } else if (selected instanceof GifProductListBean) {
            //提交购买请求

            dismiss();

            // In multi-select mode this list can be empty if nothing was ticked, which differs
            // from the null gift list that showGifts sends when there are no gifts at all.
            List<GifProductListBean> gifChoosen = new ArrayList<>();

            if (giftList.getVisibility() == View.VISIBLE) {
                //需要多选

                gifChoosen.addAll(giftAdapter.getSelectedItems());
            } else {
                //只有一个可选项目

                selectedGift = (GifProductListBean) selected;
                gifChoosen.add(selectedGift);
            }

            if (listener != null) {
                listener.onSubmit(selectedRegion, selectedClass, gifChoosen);
            }
        }
    }

    private String getResString(int id) {
        return context.getResources().getString(id);
    }

    private int getColor2(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * 显示大区列表
     *
     * @param regions 大区列表数据
     */
    public void showRegions(List<ProductRegionsBean> regions) {

        // A null or empty region list shows an error toast, and the dialog is not shown.
        if (regions == null || regions.size() == 0) {
            ToastUtil.showToast(context, getResString(R.string.product_error));
            return;
        }

        // Once a region has been chosen, reopening the dialog keeps the current stage and wheel
        // contents and only shows the window again.
        if (selectedRegion == null) {
            updateTitle(0);
            wheelView.setData(regions);
            this.regions.clear();
            this.regions.addAll(regions);
            prevButton.setEnabled(false);
        }

        this.show();
    }

    /**
     * 显示班级列表
     *
     * @param classes 班级列表数据
     */
    public void showClasses(List<ClassBean> classes) {
        // Clears the old class so selectedClassIndex does not search for a class from a previous
        // region.
        selectedClass = null;
        this.classes.clear();

        // With no classes the class stage is skipped by asking straight for the next step; the
        // class cache stays empty, which onPrevious relies on.
        if (classes == null || classes.size() == 0) {
            //没有班级可选，直接进入下一步
            if (listener != null) {
                listener.onClassRequested(selectedRegion);
            }
            return;
        }

        updateTitle(1);
        wheelView.setData(classes);
        this.classes.addAll(classes);
        prevButton.setEnabled(true);
    }

    /**
     * 显示礼品列表
     *
     * @param giftBean 礼物对象
     */
    public void showGifts(GiftBean giftBean) {
        selectedGift = null;
        gifts.clear();

        // With no gifts to choose, the purchase is submitted at once with a null gift list.
        if (giftBean == null || giftBean.getGifProductList() == null || giftBean.getGifProductList().size() == 0) {
            dismiss();

            if (listener != null) {
                listener.onSubmit(selectedRegion, selectedClass, null);
            }
        } else {
            updateTitle(2);
            // getCount is the number of gifts the user may choose. A count of 1 uses the wheel for
            // a single choice; any other count uses the tickable list.
            giftList.setVisibility(giftBean.getCount() == 1 ? View.GONE : View.VISIBLE);
            wheelView.setVisibility(giftBean.getCount() == 1 ? View.VISIBLE : View.GONE);

            //如果可选礼品数量等于1，那么使用wheelview，此时设置颜色是红色

            if (giftBean.getCount() == 1) {
                wheelView.setData(giftBean.getGifProductList());
                wheelView.setSelectedItemTextColor(getColor2(R.color.default_red_color));
                wheelView.setNormalItemTextColor(getColor2(R.color.default_red_color));
                gifts.addAll(giftBean.getGifProductList());
            } else {
                //直接展示列表，显示最多可选数

                String text = getResString(R.string.please_select_your_gift) + String.format("(最多可选%s个)", giftBean.getCount());
                titleText.setText(text);
                // The limit is set before the new data so that every tap on the new list is
                // checked against it.
                giftAdapter.setMaxCount(giftBean.getCount());
                giftAdapter.setNewData(giftBean.getGifProductList());
            }
        }
    }

    /**
     * These selections persist while the dialog lives; showClasses and showGifts reset the class
     * and gift, but nothing resets the region.
     */
    private ProductRegionsBean selectedRegion;
    private ClassBean selectedClass;
    private GifProductListBean selectedGift;

    /**
     * Finds the stored region in the cache by regionId, so an equal but separate object still
     * matches. For example, with the stored id at index 2 this returns 2, and it returns 0 when
     * there is no selection or no match.
     */
    private int selectedRegionIndex() {
        if (selectedRegion == null) {
            return 0;
        }

        for (int i = 0; i < regions.size(); i++) {
            ProductRegionsBean region = regions.get(i);
            if (region.getRegionId().equals(selectedRegion.getRegionId())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Works the same as selectedRegionIndex but compares class ids, with 0 as the fallback.
     */
    private int selectedClassIndex() {
        if (selectedClass == null) {
            return 0;
        }

        for (int i = 0; i < classes.size(); i++) {
            ClassBean classBean = classes.get(i);
            if (classBean.getId().equals(selectedClass.getId())) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_dismiss:

                dismiss();

                break;

            case R.id.btn_previos:

                onPrevious();

                break;

            case R.id.btn_next:

                onNext();

                break;

            default:
                break;
        }
    }

    /**
     * When no listener is set, the next button cannot move past the region or class stage.
     */
    private SelectListener listener;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * 支付回调
     */
    public interface SelectListener {

        /**
         * 大区选择完毕
         *
         * @param region 选择的大区
         */
        void onRegionSelected(ProductRegionsBean region);

        /**
         * 班级选择完毕或没有班级可选
         *
         * @param region 选择的大区
         */
        void onClassRequested(ProductRegionsBean region);

        /**
         * 提交请求
         *
         * @param bean   选择的大区
         * @param bean1  选择的班级
         * @param beans1 选择的礼品，没有礼品时为null
         */
        void onSubmit(ProductRegionsBean bean, ClassBean bean1, List<GifProductListBean> beans1);
    }

    /**
     * 礼品选择列表适配器
     */
    private static class GiftAdapter extends BaseQuickAdapter<GifProductListBean, BaseViewHolder> {

        /**
         * Starts at 0, so no gift can be ticked until setMaxCount is called.
         */
        private int maxCount;

        private GiftAdapter() {
            super(R.layout.item_pay_bottom_dialog_gift_layout);
        }

        /**
         * 切换选择状态
         *
         * @param position 位置
         */
        private void toggleSelect(int position) {
            // A tap on an unticked gift is ignored once the limit is reached. For example, with
            // maxCount 2 and two gifts ticked, a third tap does nothing, while a tap on a ticked
            // gift always unticks it.
            GifProductListBean bean = getData().get(position);
            int selectedCount = countSelected();
            if (!bean.isSelect()) {
                if (maxCount > selectedCount) {
                    bean.setSelect(true);
                    notifyItemChanged(position);
                }
            } else {
                bean.setSelect(false);
                notifyItemChanged(position);
            }
        }

        /**
         * 设置可选的个数
         *
         * @param count 个数
         */
        private void setMaxCount(int count) {
            this.maxCount = count;
        }

        /**
         * 计算当前已经选择的个数
         *
         * @return 已选个数
         */
        private int countSelected() {
            int count = 0;
            for (GifProductListBean bean : getData()) {
                if (bean.isSelect()) {
                    count++;
                }
            }

            return count;
        }

        @Override
        protected void convert(BaseViewHolder helper, GifProductListBean item) {
            helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getName()));
            // The icon's selected state mirrors the gift's flag, so its drawable shows the ticked
            // state.
            helper.getView(R.id.iv_icon).setSelected(item.isSelect());
        }

        /**
         * 获取选中的条目
         *
         * @return 选中条目列表
         */
        private List<GifProductListBean> getSelectedItems() {
            // Returns the ticked gifts in list order, not in the order they were ticked.
            List<GifProductListBean> responses = new ArrayList<>();

            List<GifProductListBean> allData = getData();

            for (GifProductListBean bean : allData) {
                if (bean.isSelect()) {
                    responses.add(bean);
                }
            }

            return responses;

        }
    }


}
