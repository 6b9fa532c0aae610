/*
 * A full-width drop-down list of strings loaded from a string-array resource. Choosing a row
 * reports it to an OnIndicatorListener and dismisses the popup. The mode argument picks the
 * callback: 0 calls onNumberSelected with a 1-based number, and any other value calls
 * onPositionSelected with a 0-based index. On its first showing, showAsDropDown sizes the popup to
 * the space below the anchor.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.listener.OnIndicatorListener;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.Arrays;
import java.util.List;

public class PaperRecordPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private boolean heightAdjusted;
    private OnIndicatorListener listener;

    public PaperRecordPopupWindow(Context context, int arrayResId, final int mode) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_my_paper_record_list_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.CustomPopupWindowStyle);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Rows appear in the order of the string-array resource.
        List<String> tipList = Arrays.asList(context.getResources().getStringArray(arrayResId));
        BaseQuickAdapter<String, BaseViewHolder> quickAdapter = new StringListAdapter(tipList);
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                String item = (String) quickAdapter.getData().get(position);
                // For example, tapping the third row gives onNumberSelected(3, text) in mode 0,
                // and onPositionSelected(2, text) otherwise.
                if (mode == 0) {
                    if (listener != null) {
                        listener.onNumberSelected(position + 1, item);
                    }
                } else {
                    if (listener != null) {
                        listener.onPositionSelected(position, item);
                    }
                }
                // The popup dismisses after any row tap, even when no listener is set.
                dismiss();
            }
        });
        // Tapping the outer container of the list closes the popup.
        contentView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View view) {
        try {
            // The height is computed only on the first show: screen height minus the anchor's
            // bottom edge in window coordinates, minus 5px. For example, a 1920px screen with the
            // anchor bottom at 300 gives 1615. Later shows keep this height even if the anchor has
            // moved.
            if (!heightAdjusted) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int height = location[1] + view.getHeight();
                setHeight(AppUtils.getScreenHeight(context) - height - 5);
                heightAdjusted = true;
            }

            // On API level 24 only, the popup is placed at x 0 and the anchor's bottom y through
            // showAtLocation. Other levels use the normal drop-down.
            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int y = location[1] + view.getHeight();
                showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
            } else {
                super.showAsDropDown(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnIndicatorListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each string to a row's text view.
     */
    private static class StringListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public StringListAdapter(List<String> data) {
            super(R.layout.item_my_paper_record_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_tips, item);
        }
    }
}
