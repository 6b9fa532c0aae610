/*
 * Binds note rows with the note text, the creation date formatted by AppUtils.formatIsoDate, and
 * the name of the course the note belongs to.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

/**
 * 视频播放笔记
 */

public class VideoDetailNoteAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    public VideoDetailNoteAdapter() {
        super(R.layout.item_video_detail_note_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {
        helper.setText(R.id.tv_note_content, AppUtils.toStringSafe((Object) item.getDescription()));
        // The formatted date is passed through toStringSafe before being shown.
        helper.setText(R.id.tv_date, AppUtils.toStringSafe(AppUtils.formatIsoDate(item.getCreateDate())));
        helper.setText(R.id.tv_product_name, AppUtils.toStringSafe((Object) item.getCatalogCourseName()));
    }
}
