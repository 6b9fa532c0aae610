/*
 * Shows product coupons as a list in a dialog anchored to the bottom of the screen and passes
 * claim taps back to the caller. setCoupons replaces the list and adds one header label when the
 * list is not empty. convert draws each coupon card and registers the action button, so that taps
 * on it reach the child-click listener set up in initView. When a CouponClickListener is set, a
 * tap on a coupon already marked claimed (isGeted == 1) only closes the dialog, and any other tap
 * goes to onCouponClick with its position. markCouponReceived(position) then marks that entry as
 * claimed and redraws the list.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class CouponListDialog extends Dialog {

    private CouponAdapter couponAdapter;
    private Context context;
    private RecyclerView recyclerView;

    private CouponClickListener listener;
    public CouponListDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        this.context = context;
        setContentView(R.layout.dialog_coupon_list_layout);

        // The window is made full width with BOTTOM gravity, so the dialog lies along the bottom
        // edge. The edited attributes must be written back with setAttributes to take effect.
        Window window = getWindow();
        if(window !=null){
            WindowManager.LayoutParams attributes = window.getAttributes();

            window.setWindowAnimations(R.style.DialogDownInStyle);
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }

        View viewById = findViewById(R.id.ll_coupon_view_content);
        ShapeUtils.setCornerBackground(context,viewById,com.ddt.videosdk.R.color.white,10,0,10,0);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        couponAdapter = new CouponAdapter();
        recyclerView.setAdapter(couponAdapter);

        // Only views registered through holder.addOnClickListener in convert fire this callback,
        // which here means only tv_use.
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into getData() to find the tapped
                // coupon.
                ProductDetailBean.ProductCouponsBean productCouponsBean = couponAdapter.getData().get(position);
                // With no listener set, taps on the button do nothing at all, not even the dismiss
                // for a claimed coupon.
                if(listener !=null) {
                    if(productCouponsBean.getIsGeted() ==1){
                        CouponListDialog.this.dismiss();
                        return;
                    }
                    listener.onCouponClick(productCouponsBean,position);
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  CouponListDialog.this.dismiss();
            }
        });
    }

    public void setCoupons(List<ProductDetailBean.ProductCouponsBean> productCouponsBeans){
        // A null list leaves both the current rows and the header as they are. An empty list
        // clears the rows but does not remove a header added by an earlier call.
        if(productCouponsBeans ==null) return;
        if(productCouponsBeans.size() >0){
            // Removing the old header first keeps repeated setCoupons calls from stacking a new
            // header label each time.
            couponAdapter.removeAllHeaderView();
            TextView textView = new TextView(context);
            // The header is 40dp tall and full width, with a 13dp left margin, both converted to
            // pixels with dpToPx.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(context,40));
            layoutParams.leftMargin = AppUtils.dpToPx(context,13);
            textView.setLayoutParams(layoutParams);
            textView.setText("可领取的优惠券");
            couponAdapter.addHeaderView(textView);
        }
        couponAdapter.setNewData(productCouponsBeans);
    }

    /**
     * position must be a valid index into the current data. notifyDataSetChanged rebinds every
     * row, so convert shows the claimed indicator and the claimed-style button for this entry.
     */
    public void markCouponReceived(int position){
        couponAdapter.getData().get(position).setIsGeted(1);
        couponAdapter.notifyDataSetChanged();
    }
    public void setOnCouponClickListener(CouponClickListener listener){
        this.listener = listener;
    }

    public interface CouponClickListener{
        void onCouponClick(ProductDetailBean.ProductCouponsBean productCouponsBean,int position);
    }

    private static class CouponAdapter extends BaseQuickAdapter<ProductDetailBean.ProductCouponsBean, BaseViewHolder>{

        private CouponAdapter() {
            super(R.layout.item_coupon_list_dialog_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductDetailBean.ProductCouponsBean item) {
            // Every card is given the selected state, whatever its data.
            holder.getView(R.id.ll_coupon_card_view).setSelected(true);
            holder.setText(R.id.tv_price,AppUtils.formatPlainNumber(item.getCouponPrice())+""  );
            holder.setText(R.id.tv_title,AppUtils.toStringSafe(item.getCouponName()));
            holder.setText(R.id.tv_coupon_name,AppUtils.toStringSafe(item.getCouponName()));
            holder.getView(R.id.tv_use).setVisibility(View.VISIBLE);

            // Both dates have '-' replaced by '.' and are cut to their first 10 characters, then
            // joined with '-'. For example, a formatted string of 16 characters keeps only its
            // first 10, and a shorter one is kept whole.
            String start = AppUtils.formatIsoDate(item.getStartTime()).replace("-", ".");
            String end = AppUtils.formatIsoDate(item.getExpireTime()).replace("-", ".");
            holder.setText(R.id.tv_date,(start.length()>=10? start.substring(0,10): start)
                    +"-" +(end.length()>=10? end.substring(0,10):end));
            View date_view = holder.getView(R.id.tv_date);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) date_view.getLayoutParams();
            int use_view_visibility = holder.getView(R.id.tv_use).getVisibility();
            //设置右侧间距
            layoutParams.rightMargin = use_view_visibility == View.VISIBLE?0:AppUtils.dpToPx(mContext,35);

            date_view.setLayoutParams(layoutParams);
            CouponIndicatorView couponIndicatorView = holder.getView(R.id.coupon_indicatorview);
            couponIndicatorView.setDrawText("已领取");
            // The indicator is shown only for coupons with isGeted == 1 and is removed from layout
            // (GONE) for all others.
            couponIndicatorView.setVisibility(item.getIsGeted()==1?View.VISIBLE:View.GONE);


            TextView btn_use = holder.getView(R.id.tv_use);
            // The button's style and text depend only on isGeted, so a recycled view is always
            // restyled for the coupon it now shows.
            if(item.getIsGeted()==1){
                //已领取
                ShapeUtils.setCornerBackground(mContext,btn_use,14,R.color.my_coupon_use_background_color,R.color.my_coupon_other_background_color,1);
                btn_use.setTextColor(mContext.getResources().getColor(com.ddt.videosdk.R.color.white));
                btn_use.setText("去使用");
            }else {
                ShapeUtils.setCornerBackground(mContext,(View) btn_use,14,com.ddt.videosdk.R.color.white);
                btn_use.setTextColor(mContext.getResources().getColor(com.ddt.videosdk.R.color.black));
                btn_use.setText("领取");
            }

            // Whether the description is expanded is stored on the bean (isMoreShow), not on the
            // view, so a recycled holder shows the right state when it is bound again. The arrow
            // is hidden when there is no description.
            holder.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());
            holder.getView(R.id.iv_arrow_coupon).setVisibility(TextUtils.isEmpty(item.getDescription())?View.GONE:View.VISIBLE);
            holder.setText(R.id.tv_description,AppUtils.toStringSafe(item.getDescription()));
            holder.getView(R.id.tv_description).setVisibility(item.isMoreShow() ? View.VISIBLE:View.GONE);
            ((CouponCardView)holder.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());

            // Registers tv_use so that its taps reach the adapter's OnItemChildClickListener set
            // in initView.
            holder.addOnClickListener(R.id.tv_use);

            // A new listener replaces the old one on every bind, so it always refers to the item
            // and holder of the latest bind. It flips isMoreShow and updates the three views
            // directly without notifying the adapter. It does nothing when there is no
            // description.
            holder.getView(R.id.btn_use_rule)
                    .setOnClickListener(v -> {
                        if(TextUtils.isEmpty(item.getDescription())) return;
                        item.setMoreShow(!item.isMoreShow());
                        holder.getView(R.id.tv_description).setVisibility(item.isMoreShow() ?View.VISIBLE:View.GONE );
                        ((CouponCardView)holder.getView(R.id.couponCardView)).setShowMore(item.isMoreShow());
                        holder.getView(R.id.iv_arrow_coupon).setSelected(item.isMoreShow());
                    });

        }
    }
}
