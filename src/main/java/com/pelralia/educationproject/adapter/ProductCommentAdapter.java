/*
 * Renders a two-level comment thread from one flat list: view type 0 draws a top-level comment (a
 * UnitFirstBean holding a CommentBean) and type 1 draws a reply (a UnitSecondBean holding a
 * ChildListBean). convert sends each row to the bind method for its view type. A reply row shows a
 * colored "sender 回复: target" line, a divider only under the last reply before the next top-level
 * comment, and a follow button for teacher senders. Taps on the content areas, the course button
 * and the follow button reach the host through the library's item-child click listener, which can
 * then call toggleLike with the tapped position.
 */
package com.pelralia.educationproject.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ProductCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item type 0 maps to the top-level layout and 1 to the reply layout. Each entity's
     * getItemType must return one of these values, because the library picks the layout by it and
     * convert switches on the same value.
     */
    public ProductCommentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_course_detail_comment_first_level);
        addItemType(1, R.layout.item_course_detail_comment_second_level);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindFirstLevel(helper, item);
                break;
            case 1:
                bindSecondLevel(helper, item);
                break;
        }
    }

    /**
     * 一级评论
     */
    private void bindFirstLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitFirstBean firstBean = (UnitFirstBean) item;
        CommentBean commentBean = firstBean.getCommentBean();
        if (commentBean == null){
            return;
        }

        holder.setText(R.id.tv_name, AppUtils.toStringSafe((Object) commentBean.getSenderName()));
        holder.setText(R.id.tv_product_name, AppUtils.toStringSafe((Object) commentBean.getProductName()));
        holder.setText(R.id.tv_comment_content, AppUtils.toStringSafe((Object) commentBean.getNoteTxt()));
        holder.setText(R.id.tv_comment_time, AppUtils.toStringSafe(AppUtils.formatIsoDate(commentBean.getCreateDate())));
        List<UnitSecondBean> secondBeans = firstBean.getSubItems();
        // The divider under a top-level comment appears only when the comment has at least one
        // reply; a null or empty reply list hides it.
        holder.setVisible(R.id.view_line, secondBeans != null && secondBeans.size() > 0);
        ImageLoader.loadCropImage(mContext,holder.getView(R.id.iv_icon), commentBean.getSenderHead());
        // These ids are not handled here; the host receives them through the adapter's item-child
        // click listener.
        holder.addOnClickListener(R.id.ll_first_chat_content).addOnClickListener(R.id.btn_course);
    }

    /**
     * 二级评论
     */
    private void bindSecondLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitSecondBean secondBean = (UnitSecondBean) item;
        CommentBean.ChildListBean childListBean = secondBean.getChildListBean();
        holder.setText(R.id.tv_name, AppUtils.toStringSafe((Object) childListBean.getSenderName()));
        TextView textView = holder.getView(R.id.tv_name);
        // Replaces the plain name set just above with the spanned reply line built by
        // buildReplyText.
        textView.setText(buildReplyText(childListBean.getSenderName(),childListBean.getReplyToName()));
        holder.setText(R.id.tv_comment_content, AppUtils.toStringSafe((Object) childListBean.getNoteTxt()));
        Glide.with(mContext).load(AppUtils.toStringSafe((Object) childListBean.getSenderHead())).into((ImageView) holder.getView(R.id.iv_icon));
        // isLastItem is true when the next row is a top-level comment or there is no next row, so
        // the divider marks the end of each thread.
        holder.setVisible(R.id.view_line, isLastItem(holder));
        holder.setText(R.id.tv_comment_time, AppUtils.toStringSafe(AppUtils.formatIsoDate(childListBean.getCreateDate())));
        // The label follows isIsLike, which toggleLike flips, and the button is shown only when
        // the reply's sender is a teacher.
        holder.setText(R.id.btn_follow, childListBean.isIsLike() ? mContext.getResources().getString(R.string.is_attention) :
                mContext.getResources().getString(R.string.not_attention));
        holder.setVisible(R.id.btn_follow, childListBean.isTeacher());
        holder.addOnClickListener(R.id.btn_follow).addOnClickListener(R.id.ll_second_chat_content);
    }

    /**
     * Looks one row ahead in getData(), using the holder's adapter position. For data [comment A,
     * reply a1, reply a2, comment B], a1 at index 1 sees a reply and gets false, a2 at index 2
     * sees comment B and gets true, and a reply in the final row also gets true.
     */
    private boolean isLastItem(BaseViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        int nextPosition = adapterPosition + 1;
        if (nextPosition < getData().size()) {
            MultiItemEntity nextItem = getData().get(nextPosition);
            return nextItem instanceof UnitFirstBean;
        } else {
            return true; // 是最后一条数据
        }
    }
    // 构建 "发送者 回复: 被回复者" 的彩色文本
    private SpannableStringBuilder buildReplyText(String senderName,String replyToName) {
        // A null sender becomes empty so that the span offsets below start at 0.
        if (senderName == null) {
            senderName = "";
        }
        String prefix = senderName+" 回复: ";
        String full = prefix + replyToName;
        SpannableStringBuilder ssb = new SpannableStringBuilder(full);

        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.course_detail_comment_name_color)), 0, senderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The separator " 回复: " is five characters long (space, two characters, colon, space), so
        // its span runs from the end of the name to five characters past it. For sender "AB" and
        // target "CDE", the text "AB 回复: CDE" has 10 characters: the name color covers 0-2,
        // black_79 covers 2-7, and the name color covers 7-10.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_79)), senderName.length(), senderName.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startOfReplierName = senderName.length() + 5;
        int endOfReplierName = full.length();
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.course_detail_comment_name_color)), startOfReplierName, endOfReplierName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * position is an index into getData(). An index at or past the end returns at once, and a
     * top-level comment at that index is left unchanged, since only replies carry the follow flag.
     */
    public void toggleLike(int position) {
        if (getData().size() <= position) {
            return;
        }

        MultiItemEntity multiItemEntity = getData().get(position);
        if (multiItemEntity instanceof UnitSecondBean) {
            UnitSecondBean secondBean = (UnitSecondBean) multiItemEntity;
            CommentBean.ChildListBean childListBean = secondBean.getChildListBean();

            // The new state comes from the tapped reply and is copied to every reply with the same
            // senderId, so all of that sender's follow buttons agree. The tapped reply matches
            // itself in the loop and is refreshed there. With a null senderId only the tapped
            // row is refreshed.
            boolean isLiked = !childListBean.isIsLike();
            childListBean.setIsLike(isLiked); // 更新关注状态
            notifyItemChanged(position);

            // 遍历整个list，找出 senderId 相同的 ChildListBean 并更新关注状态
            for (int i = 0; i < getData().size(); i++) {
                MultiItemEntity item = getData().get(i);
                if (item instanceof UnitSecondBean) {
                    UnitSecondBean otherSecondBean = (UnitSecondBean) item;
                    CommentBean.ChildListBean otherChildListBean = otherSecondBean.getChildListBean();

                    // 比较 senderId
                    if (childListBean.getSenderId() != null && otherChildListBean.getSenderId() != null &&
                            childListBean.getSenderId().equals(otherChildListBean.getSenderId())) {
                        otherChildListBean.setIsLike(childListBean.isIsLike());
                        notifyItemChanged(i); // 更新匹配的项目
                    }
                }
            }
        }
    }

}
