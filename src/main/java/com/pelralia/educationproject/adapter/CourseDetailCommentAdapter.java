/*
 * Shows a course's comments as a flat list: top-level comments (view type 0, UnitFirstBean), each
 * followed by its replies (view type 1, UnitSecondBean). Replies carry a follow button that
 * appears only for teacher senders and reports clicks through the child-click callback.
 * toggleLike, given a reply's position, flips its follow state and copies the new state to every
 * other reply from the same sender, so repeated senders stay consistent. Divider lines are placed
 * so each comment-plus-replies group is separated from the next.
 */
package com.pelralia.educationproject.adapter;

import android.widget.ImageView;

import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.CommentBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.List;

/**
 * 类描述:课程详情评论适配器
 */

public class CourseDetailCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CourseDetailCommentAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 maps to top-level comment rows and type 1 to reply rows. Each item's own type
        // value must match these for convert to pick the right binder.
        addItemType(0, R.layout.item_course_detail_comment_first_level);
        addItemType(1, R.layout.item_course_detail_comment_second_level);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindFirstLevel(holder, item);
                break;
            case 1:
                bindSecondLevel(holder, item);
                break;
        }
    }

    private void bindFirstLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitFirstBean unitFirstBean = (UnitFirstBean) item;
        CommentBean commentBean = unitFirstBean.getCommentBean();
        if (commentBean == null) return;
        holder.setText(R.id.tv_name, AppUtils.toStringSafe(commentBean.getSenderName()));
        holder.setText(R.id.tv_product_name, AppUtils.toStringSafe(commentBean.getProductName()));
        // The time label is a fixed text, not a value read from the bean.
        holder.setText(R.id.tv_comment_time, "1分钟前");
        holder.setText(R.id.tv_comment_content, AppUtils.toStringSafe(commentBean.getNoteTxt()));
        List<UnitSecondBean> list = unitFirstBean.getSubItems();
        // The divider under a comment shows only when it has at least one reply; a null reply list
        // counts as none.
        holder.setVisible(R.id.view_line, list != null && list.size() > 0);

        Logger.d("getSenderHeadoss=====" + commentBean.getSenderHeadoss());
        Logger.d("getSenderHeadoss=====" + commentBean.getSenderHead());
        // Top-level avatars load getSenderHead through the cropping ImageLoader, while replies
        // load getSenderHeadoss directly with Glide.
        ImageLoader.loadCropImage(mContext, holder.getView(R.id.iv_icon), commentBean.getSenderHead());
    }

    private void bindSecondLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitSecondBean unitSecondBean = (UnitSecondBean) item;
        CommentBean.ChildListBean bean = unitSecondBean.getChildListBean();
        holder.setText(R.id.tv_name, AppUtils.toStringSafe(bean.getSenderName()));
        holder.setText(R.id.tv_comment_content, AppUtils.toStringSafe(bean.getNoteTxt()));
        Glide.with(mContext).load(AppUtils.toStringSafe(bean.getSenderHeadoss()))
                .into((ImageView) holder.getView(R.id.iv_icon));

        // The divider under a reply shows only when the reply closes its group.
        holder.setVisible(R.id.view_line, isLastInGroup(holder));
        holder.setText(R.id.btn_follow, bean.isIsLike() ? mContext.getResources().getString(R.string.is_attention) : mContext.getResources().getString(R.string.not_attention));
        // The label follows isIsLike, but the button is visible only for teacher senders; the
        // click is registered either way.
        holder.setVisible(R.id.btn_follow, bean.isTeacher());
        holder.addOnClickListener(R.id.btn_follow);//关注
    }

    /**
     * Looks one position ahead: a row is last in its group when the next item is a top-level
     * comment or there is no next item. For data [C1, R1, R2, C2], R1 sees R2 and returns false,
     * while R2 sees C2 and returns true.
     */
    private boolean isLastInGroup(BaseViewHolder holder) {
        int nextPos = holder.getAdapterPosition() + 1;
        boolean ret = true;
        if (nextPos < getData().size()) {
            MultiItemEntity next = getData().get(nextPos);
            if (next instanceof UnitFirstBean) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Flips the follow flag of the reply at pos and refreshes that row. It then walks the whole
     * list and sets the same flag on every reply whose non-null senderId equals this one,
     * refreshing each match. The clicked reply matches itself, so it is refreshed twice. Top-level
     * items at pos are ignored.
     */
    public void toggleLike(int pos) {
        if (getData().size() <= pos) {//Index: 0, Size: 0
            return;
        }
        MultiItemEntity item = getData().get(pos);
        if (item instanceof UnitSecondBean) {//二级
            CommentBean.ChildListBean bean = ((UnitSecondBean) item).getChildListBean();
            bean.setIsLike(!bean.isIsLike());//修改状态
            notifyItemChanged(pos);
            //联动修改
            for (int i = 0; i < getData().size(); i++) {
                MultiItemEntity itemRelated = getData().get(i);
                if (itemRelated instanceof UnitSecondBean) {
                    CommentBean.ChildListBean beanRelated = ((UnitSecondBean) itemRelated).getChildListBean();
                    if (bean.getSenderId() != null && beanRelated.getSenderId() != null
                            && bean.getSenderId().equals(beanRelated.getSenderId())) {
                        beanRelated.setIsLike(bean.isIsLike());
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
