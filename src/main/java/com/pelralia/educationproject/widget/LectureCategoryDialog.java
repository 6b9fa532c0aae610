/*
 * Shows a full-width dialog at the top of the screen that lists lecture categories in a
 * RecyclerView. setData marks the item whose id matches the given category, loads the list and
 * scrolls to that item. Tapping a row highlights it, reports its id to the listener and closes the
 * dialog. The nested adapter stores the selected position and colors that row's title differently
 * from the rest.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.LectureCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class LectureCategoryDialog extends Dialog {

    private Context context;
    private RecyclerView recyclerView;
    private LectureCategoryAdapter adapter;
    private OnCategorySelectedListener categoryListener;

    public LectureCategoryDialog(@NonNull Context context) {
        super(context, R.style.NewDialogStyle);
        // The layout must be set before initView, whose findViewById calls need it.
        setContentView(R.layout.dialog_more_lecture_category_list_layout);
        initView(context);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView(Context context) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT width with TOP gravity pins the dialog across the top edge.
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
        }

        this.context = context;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new LectureCategoryAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Refreshes the old and new rows so the highlight is correct if the dialog is
                // shown again.
                LectureCategoryDialog.this.adapter.setSelectedPosition(position);
                if (LectureCategoryDialog.this.categoryListener != null) {
                    // The id is read from the adapter's current data at the tapped position.
                    LectureCategoryDialog.this.categoryListener.onCategorySelected(LectureCategoryDialog.this.adapter.getData().get(position).getId());
                }
                dismiss();
            }
        });
        // Taps on the surrounding container close the dialog without reporting a selection.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(String categoryId, List<LectureCategoryBean> data) {
        // Order matters: the selection is resolved before setNewData, so rows are bound with the
        // right highlight, and the scroll then uses that position.
        adapter.selectById(categoryId, data);
        adapter.setNewData(data);
        recyclerView.scrollToPosition(adapter.getSelectedPosition());
    }

    public void setData(List<LectureCategoryBean> data) {
        // A null id resets the selection to -1 before the list is searched.
        setData(null, data);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener categorySelectedListener) {
        categoryListener = categorySelectedListener;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String categoryId);
    }

    private static class LectureCategoryAdapter extends BaseQuickAdapter<LectureCategoryBean, BaseViewHolder> {

        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        private LectureCategoryAdapter() {
            super(R.layout.item_dialog_more_lecture_category_list_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, LectureCategoryBean item) {
            // The row's adapter position is compared with selectedPosition to choose the title
            // color.
            int position = helper.getAdapterPosition();
            helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getItemName()));
            TextView textView = helper.getView(R.id.tv_title);
            if (position == selectedPosition) {
                textView.setTextColor(mContext.getResources().getColor(R.color.default_title_color));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.home_default_text_color));
            }
        }

        public void setData(List<LectureCategoryBean> data, int selectedPosition) {
            super.setNewData(data);
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Does nothing when the position is unchanged. Otherwise, for example, moving from 2 to 5
         * refreshes rows 2 and 5, and -1 on either side skips that refresh.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (this.selectedPosition == selectedPosition) {
                return;
            }
            int last = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            if (last >= 0) {
                notifyItemChanged(last);
            }
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition);
            }
        }

        public void selectById(String categoryId, List<LectureCategoryBean> data) {
            // A null list leaves the current selection untouched.
            if (data == null) {
                return;
            }
            // Empty, null or the literal "null" clears the selection. A non-empty id that matches
            // nothing leaves the previous selection in place.
            if (categoryId == null || categoryId.length() == 0 || categoryId.equals("null")) {
                this.selectedPosition = -1;
            }
            for (int i = 0; i < data.size(); i++) {
                LectureCategoryBean bean = data.get(i);
                // The first row whose id matches wins; for example, ids [a, b, b] with "b" select
                // position 1.
                if (bean.getId() != null && bean.getId().equals(categoryId)) {
                    this.selectedPosition = i;
                    break;
                }
            }
        }
    }
}
