/*
 * Lists amounts held as strings, each shown with the currency symbol and, in brackets, a formatted
 * value followed by the coins label.
 */
package com.pelralia.educationproject.adapter;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class MyCoinsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyCoinsAdapter(List<String> data) {
        super(R.layout.item_my_coins_view_layout, data);
    }

    public MyCoinsAdapter() {
        super(R.layout.item_my_coins_view_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The raw string is shown here without parsing.
        helper.setText(R.id.tv_coins, mContext.getResources().getString(R.string.rmb_symbol) + item);
        helper.setText(R.id.tv_coins_des, "(" + formatAmount(item) + mContext.getResources().getString(R.string.coins) + ")");
    }

    /**
     * Parses and formats through formatYuan. A non-numeric amount or null throws, and the
     * exception is logged, returning "", so the bracket reads just "(" plus the coins label plus
     * ")".
     */
    private String formatAmount(String amount) {
        String result = "";
        try {
            result = AppUtils.formatYuan(Double.parseDouble(amount));
        } catch (Exception ex) {
            Logger.d(ex.toString());
        }
        return result;
    }
}
