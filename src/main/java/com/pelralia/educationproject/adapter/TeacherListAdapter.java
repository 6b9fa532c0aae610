/*
 * Binds teacher rows: tags split from the title, name, rank, photo and a follow button. The
 * button's visibility comes from the adapter-wide likeVisible flag, its selected state and text
 * come from the teacher's favorite flag, and its taps go to the host's child click listener.
 * toggleFavorite flips that flag in the local data and rebinds the row, so the button updates
 * without reloading the list.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CustomFlexboxLayout2;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师适配器
 */

public class TeacherListAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {

    /**
     * Shared by every row. A change made through setLikeVisible shows on rows bound after the
     * call.
     */
    private boolean likeVisible = true;

    public TeacherListAdapter() {
        super(R.layout.item_teacher_list_layout);
    }

    public void setLikeVisible(boolean visible) {
        this.likeVisible = visible;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        CustomFlexboxLayout2 flexboxLayout2 = helper.getView(R.id.fl_teacher_occupation);
        flexboxLayout2.setType(1);

        // When the title is null, the tags are cleared for this row.
        if (item.getTitle() != null) {
            // Splits on the Chinese enumeration comma and strips every space from each part; for
            // example, "教授、 主任" gives the tags "教授" and "主任".
            String[] split = item.getTitle().split("、");
            if (split.length > 0) {
                List<String> flagList = new ArrayList<>();
                for (String s : split) {
                    flagList.add(s.replace(" ", "").trim());
                }
                flexboxLayout2.setData(flagList);
            }
        } else {
            flexboxLayout2.setData(new ArrayList<String>());
        }

        helper.setText(R.id.tv_name, AppUtils.toStringSafe((Object) item.getTechName()));

        String techTypeName = item.getTechTypeName();
        // A null or empty rank shows as empty text.
        helper.setText(R.id.tv_teacher_rank, TextUtils.isEmpty(techTypeName) ? "" : techTypeName);

        // Loads the photo with Glide and shows a line_color placeholder until it arrives.
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe((Object) item.getTeacherImgUrl()))
                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color))))
                .into(iv_icon);


        helper.getView(R.id.btn_like).setVisibility(likeVisible ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_like).setSelected(item.isFavorite());
        helper.setText(R.id.btn_like, item.isFavorite() ? mContext.getResources().getString(R.string.is_attention) : mContext.getResources().getString(R.string.not_attention));
        // Taps on the follow button go to the host's item child click listener.
        helper.addOnClickListener(R.id.btn_like);
    }

    /**
     * Changes only the local bean and its row; this method sends no request itself.
     */
    public void toggleFavorite(int position) {
        TeacherBean teacherBean = getData().get(position);
        teacherBean.setFavorite(!teacherBean.isFavorite());
        notifyItemChanged(position);
    }
}
