/*
 * Rotates article titles one at a time, advancing every 5 seconds with custom in and out
 * animations, and reports a tapped article to an OnArticleClickListener. setDatas copies the list,
 * builds one single-line title view per article, attaches click handlers and then starts flipping.
 * Each view's tag holds its index into datas.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelralia.educationproject.bean.ArticleBean;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewFLipper extends ViewFlipper {
    private Context context;
    private List<ArticleBean> datas = new ArrayList<>();
    private OnArticleClickListener clickListener;

    public ListViewFLipper(Context context) {
        super(context);
        initFlipper(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    public void setDatas(List<ArticleBean> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            removeAllViews();
            // Children are added in list order, so the child index, the tag and the datas index
            // all match.
            for (int i = 0; i < this.datas.size(); i++) {
                TextView textView = createItemView(i);
                addView(textView);
            }

            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                childAt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or non-Integer tag falls back to the first article. The check
                        // against the child count keeps datas.get in range, because datas and the
                        // children have the same size.
                        int index;
                        if (v.getTag() instanceof Integer) {
                            index = (int) v.getTag();
                        } else {
                            index = 0;
                        }
                        if (clickListener != null && index < getChildCount())
                            clickListener.onArticleClick(ListViewFLipper.this.datas.get(index));
                    }
                });
            }
            // Flipping restarts after every rebuild, while a null list returns early and keeps the
            // old views.
            startFlipping();
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
    }

    public void setOnClickCallBack(OnArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void startFlipping() {
        super.startFlipping();
    }

    private void initFlipper(Context context) {
        this.context = context;
        setFlipInterval(5000);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_viewflipper_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_viewflipper_out));
    }

    public ListViewFLipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipper(context);
    }

    private TextView createItemView(int index) {
        TextView textView = new TextView(context);
        // Each title fills the flipper so only one item shows at a time. A null title becomes
        // empty text, and long titles are cut with an ending ellipsis.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        String title = datas.get(index).getTitle();
        if (title == null) title = "";
        textView.setText(title);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(context.getResources().getColor(R.color.home_info_title_text_color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTag(index);
        return textView;
    }

    public interface OnArticleClickListener {
        //提供当前点击项数据
        void onArticleClick(ArticleBean articleBean);
    }
}
