/*
 * Binds note groups with name, note count, a rounded cover image and a rounded blue watch label.
 * Only the row at adapter position 0 shows the top divider line.
 */
package com.pelralia.educationproject.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.NoteListBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class MyNoteListAdapter extends BaseRefreshAdapter<NoteListBean> {

    public MyNoteListAdapter() {
        super(R.layout.item_my_note_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteListBean item) {
        final int index = helper.getAdapterPosition();
        helper.setVisible(R.id.view_top_line, index == 0);
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getName()));
        helper.setText(R.id.tv_count, AppUtils.toStringSafe(item.getNoteNumber()));

        // The cover corners use a 3dp radius converted to pixels for this context.
        ImageLoader.loadRoundedImage(mContext,helper.getView(R.id.iv_icon),item.getImgFullPath(),AppUtils.dpToPx(mContext,3));
        // The watch label gets a rounded background of radius 12.5 in the default blue colour.
        ShapeUtils.setRoundedBackground(mContext,(TextView) helper.getView(R.id.tv_watch),12.5f,R.color.default_blue_color);
    }
}
