/*
 * Binds one coupon per row for a list whose couponType is fixed at construction. Type 1 shows the
 * card as selected with its use button and no indicator. Other types hide the use button and show
 * a stamp whose label depends on whether the type is 2. Each row can fold out the coupon
 * description. The open or closed state is kept on the CouponBean itself, so a rebind after
 * scrolling redraws the same state.
 */
package com.pelralia.educationproject.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CouponCardView;
import com.pelralia.educationproject.widget.CouponIndicatorView;
import com.yst.education.R;

public class MineCouponListAdapter extends BaseRefreshAdapter<CouponBean> {


    /**
     * Decides the look of every row; 1 and 2 are checked below, and any other value gets the non-2
     * indicator label.
     */
    private int couponType;


    public MineCouponListAdapter( int couponType) {
        super(R.layout.item_my_coupon_card_view_layout);
        this.couponType = couponType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponBean item) {
        helper.getView(R.id.ll_coupon_card_view).setSelected(couponType == 1);

        // The price goes through formatPlainNumber and is concatenated into a String for setText.
        helper.setText(R.id.tv_price, "" + AppUtils.formatPlainNumber(item.getCouponPrice()));
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getCouponName()));
        helper.setText(R.id.tv_coupon_name, AppUtils.toStringSafe(item.getProductName()));
        helper.getView(R.id.tv_use).setVisibility(this.couponType == 1 ? View.VISIBLE : View.GONE);
        // Dashes become dots, and each date is cut to its first 10 characters, so a
        // "yyyy-MM-dd..." value shows as "yyyy.MM.dd" and the two are joined by "-".
        String start = AppUtils.formatIsoDate(item.getStartTime()).replace("-", ".");
        String end = AppUtils.formatIsoDate(item.getExpireTime()).replace("-", ".");

        ((TextView) helper.getView(R.id.tv_date)).setText((start.length() >= 10 ? start.substring(0, 10) : start) + "-" + (end.length() >= 10 ? end.substring(0, 10) : end));
        TextView tvDate=(TextView)helper.getView(R.id.tv_date);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tvDate.getLayoutParams();
        // Reads the visibility set above, so it must stay after the tv_use line: with no use
        // button, the date keeps a 35dp right margin.
        layoutParams.rightMargin=helper.getView(R.id.tv_use).getVisibility()==View.VISIBLE?0: AppUtils.dpToPx(mContext,35);
        tvDate.setLayoutParams(layoutParams);


        CouponIndicatorView couponIndicatorView = helper.getView(R.id.coupon_indicatorview);
        // Type 2 gets the first label and every other type gets the second; type 1 hides the
        // indicator further down anyway.
        couponIndicatorView.setDrawText(this.couponType == 2 ? "已使用" : "已过期");

        helper.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());
        // The arrow only appears when there is a description, which matches the click guard below.
        helper.getView(R.id.iv_arrow_coupon).setVisibility(!TextUtils.isEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_description, AppUtils.toStringSafe(item.getDescription()));
        helper.getView(R.id.tv_description).setVisibility(item.isMoreShow() ? View.VISIBLE : View.GONE);
        ((CouponCardView) helper.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());

        // Clicks on the use button go to the adapter's item-child-click listener, not to a handler
        // here.
        helper.addOnClickListener(R.id.tv_use);
        couponIndicatorView.setVisibility(this.couponType == 1 ? View.GONE : View.VISIBLE);

        helper.getView(R.id.btn_use_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a description there is nothing to expand, so the toggle is ignored.
                if (TextUtils.isEmpty(item.getDescription()))
                    return;
                // Flipping the flag on the bean, and not only on the views, is what lets convert
                // restore the same state when the row is rebound.
                item.setMoreShow(!item.isMoreShow());
                helper.getView(R.id.tv_description).setVisibility(item.isMoreShow() ? View.VISIBLE : View.GONE);
                ((CouponCardView) helper.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());
                helper.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());
            }
        });

    }


}
