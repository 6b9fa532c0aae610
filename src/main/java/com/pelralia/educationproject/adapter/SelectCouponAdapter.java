/*
 * Shows a list of coupons that can be expanded and selected, with at most one selected at a time.
 * The adapter remembers the selected row by its index. Each row's expanded state lives on its
 * CouponBean, so a rebind shows the row the same way. getSelectedCoupon reads the selected index
 * back against the current data.
 */
package com.pelralia.educationproject.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CouponCardView;
import com.yst.education.R;

public class SelectCouponAdapter extends BaseRefreshAdapter<CouponBean> {
    private int mode=1;
    /**
     * Holds the index of the ticked row in the adapter's data, or -1 when nothing is selected.
     * updateSelection changes it, and convert compares each row against it.
     */
    private int selectedPosition = -1; // 默认没有选中

    public SelectCouponAdapter() {
        super(R.layout.item_select_coupon_layout);
    }
    /**
     * Both the old row and the new row are rebound, so the old tick clears and the new one
     * appears. For example, moving from row 2 to row 5 rebinds rows 2 and 5. Picking the same row
     * again just rebinds it twice.
     */
    private void updateSelection(int newPosition) {
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;

        // 刷新旧位置的项（取消选中）
        notifyItemChanged(oldPosition);

        // 刷新新位置的项（设置选中）
        notifyItemChanged(selectedPosition);
    }
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        int adapterPosition = helper.getAdapterPosition();
        // The top divider is shown only on the first row.
        helper.setVisible(R.id.line_top, adapterPosition == 0);
        helper.setText(R.id.tv_price, AppUtils.formatPlainNumber(item.getCouponPrice()));
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getCouponName()));
        helper.setText(R.id.tv_coupon_name, AppUtils.toStringSafe(item.getProductName()));

        String createTime= AppUtils.formatIsoDate(item.getCreateTime());
        String expireTime=AppUtils.formatIsoDate(item.getExpireTime());
        // Each formatted date is cut to its first 10 characters if it is longer. Shorter strings
        // pass through unchanged, and the range is shown as start~end.
        createTime=(createTime.length()>10?createTime.substring(0,10):createTime);
        expireTime=(expireTime.length()>10?expireTime.substring(0,10):expireTime);
        helper.setText(R.id.tv_date, createTime+"~"+expireTime);

        helper.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());
        // The arrow is hidden when there is no description, because the click handler below then
        // has nothing to expand.
        helper.getView(R.id.iv_arrow_coupon).setVisibility(TextUtils.isEmpty(item.getDescription())?View.GONE:View.VISIBLE);

        helper.setText(R.id.tv_description, AppUtils.toStringSafe(item.getDescription()));
        helper.getView(R.id.tv_description).setVisibility(item.isMoreShow()?View.VISIBLE:View.GONE);
        ((CouponCardView)helper.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());

        // 设置选中状态
        helper.getView(R.id.iv_icon_select).setSelected(selectedPosition == adapterPosition);
        // The toggle changes the bean's moreShow flag and updates this holder's views directly
        // instead of calling notify. The stored flag makes later rebinds match.
        helper.getView(R.id.btn_use_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.getDescription())){
                    return;
                }
                item.setMoreShow(!item.isMoreShow());
                helper.getView(R.id.tv_description).setVisibility(item.isMoreShow()?View.VISIBLE:View.GONE);
                ((CouponCardView)helper.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());
                helper.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());

            }
        });
        // adapterPosition is captured when the row is bound, so the click selects the index this
        // holder had at that time.
        helper.getView(R.id.btn_coupon_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(adapterPosition);
            }
        });
    }

    // 获取当前选中的优惠券
    public CouponBean getSelectedCoupon() {
        // The bounds check returns null when nothing is selected or when the data has shrunk below
        // the stored index.
        if (selectedPosition != -1 && selectedPosition < getData().size()) {
            return getData().get(selectedPosition);
        }
        return null;
    }
}
