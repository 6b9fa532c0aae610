/*
 * Shows up to three feedback image paths in a grid, where an empty string marks a slot with no
 * image that shows the tag view instead of a delete button. Each delete click edits the shared
 * data list and then refills an empty slot when none is left, so the grid keeps one open slot
 * until three real images are present. getValidImages reads the same list and skips the empty
 * slots.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FeedBackImageAdapter(List<String> data) {
        super(R.layout.item_feedback_layout, data);
    }


    // at most three images are kept
    @Override
    public void addData(String data) {
        // This cap also applies to the empty slot re-added after a delete: deleting b from [a, b,
        // c] leaves [a, c], and the empty string then makes it [a, c, ""].
        if (getData().size() < 3) {
            super.addData(data);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, String item) {
        Glide.with(mContext).load(item)
            .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))
            .into((ImageView) holder.getView(R.id.iv_icon));
        // An empty path shows only the tag view, and a real path shows only the delete button, so
        // an empty slot can never be deleted.
        holder.setVisible(R.id.iv_icon_tag, item.length() == 0);
        holder.setVisible(R.id.iv_delete, item.length() != 0);
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it still points at this
                // row after earlier rows have been removed.
                int adapterPosition = holder.getAdapterPosition();
                // the last item is cleared instead of removed, leaving an empty slot
                if (getData().size() == 1) {
                    // Clearing in place keeps the list at one entry, which then binds as an empty
                    // slot; a full refresh redraws it.
                    getData().set(0, "");
                    notifyDataSetChanged();
                }else{
                    remove(adapterPosition);
                    // a full grid has no empty slot left to add another image with
                    if (!getData().contains("")) {
                        addData("");
                    }
                }
            }
        });
    }

    /**
     * Keeps the order of the list and drops every empty slot, so [a, ""] gives [a].
     */
    public List<String> getValidImages() {
        List<String> valid = new ArrayList<>();
        for (String path : getData()) {
            if (path.length() != 0) {
                valid.add(path);
            }
        }
        return valid;
    }
}
