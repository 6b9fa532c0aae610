/*
 * Binds each NoteBean to a note row, filling in the note text, the creation date passed through
 * AppUtils.formatIsoDate and the course name, each passed through AppUtils.toStringSafe before it
 * is shown.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class ProductNoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    public ProductNoteAdapter() {
        super(R.layout.item_video_detail_note_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {
        helper.setText(R.id.tv_note_content, AppUtils.toStringSafe((Object) item.getDescription()));
        helper.setText(R.id.tv_date, AppUtils.toStringSafe(AppUtils.formatIsoDate(item.getCreateDate())));
        helper.setText(R.id.tv_product_name, AppUtils.toStringSafe((Object) item.getCatalogCourseName()));
    }
}
