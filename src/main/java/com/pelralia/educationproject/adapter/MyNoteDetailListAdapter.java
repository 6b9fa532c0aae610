/*
 * Shows one note per row with its product name, a relative date and trimmed, expandable content.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class MyNoteDetailListAdapter extends BaseRefreshAdapter<NoteBean> {

    public MyNoteDetailListAdapter() {
        super(R.layout.item_my_note_detail_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {

        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProductName()));
        // The ISO creation date is first reformatted, then turned into relative time.
        helper.setText(R.id.tv_date, AppUtils.getRelativeTime(AppUtils.formatIsoDate(item.getCreateDate())));
        // Delete and edit taps go to the adapter's item-child-click listener, which must tell them
        // apart by view id.
        helper.addOnClickListener(R.id.btn_note_delete).addOnClickListener(R.id.btn_note_edit);
        final ExpandableTextView tvContent = (ExpandableTextView) helper.getView(R.id.tv_note_content);
        tvContent.setContent(AppUtils.toStringSafe(item.getDescription()).trim());
    }


}
