/*
 * Lays out strings as wrapping, tappable chips and reports the tapped string to a
 * StringClickListener. setData copies the strings and builds one TextView per entry through
 * createTextView. Each chip's style depends on the type field, which is read only there, so
 * setType must be called before setData for it to take effect. Each chip's tag holds its index,
 * which the click handler uses to read the string back from dataList.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class CustomFlexboxLayout2 extends FlexboxLayout {
    //当前页面类型
    private int type = 0;
    //item点击回调
    private StringClickListener itemClickListener;
    //当前的数据集合 这个用来为了点击
    private List<String> dataList = new ArrayList<>();

    private Context context;

    /**
     * Chips start with the text_15 size and the search shape, and type 1 overrides both.
     */
    private TextView createTextView(int position) {
        TextView textView = new TextView(context);
        textView.setTag(position);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_15));
        textView.setBackgroundResource(R.drawable.item_search_shape);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 1 gives compact chips: 11sp single-line text, 9dp horizontal padding and right
        // margin, 3dp vertical padding, a 5dp top margin and the teacher shape.
        if (type == 1) {
            //机构老师列表
            int margin = AppUtils.dpToPx(context, 9f);
            int dp3 = AppUtils.dpToPx(context, 3f);
            int dp5 = AppUtils.dpToPx(context, 5f);
            layoutParams.topMargin = dp5;
            layoutParams.rightMargin = margin;
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(context, 11));
            textView.setPadding(margin, dp3, margin, dp3);
            textView.setBackgroundResource(R.drawable.item_teacher_title_shape);
        } else {
            //搜索等其他 列表
            int dpToPx = AppUtils.dpToPx(context, 10f);
            // Any other type uses 10dp for the right margin, the top margin and all four paddings.
            layoutParams.rightMargin = dpToPx;
            layoutParams.topMargin = dpToPx;
            textView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        }
        //创建当前的背景的时候就要为了测量，然后根据文字大小。
        textView.setLayoutParams(layoutParams);
        // The string is read by position, so dataList must already hold the new list, which
        // setData ensures by filling it before building views.
        String itemSearchText = dataList.get(position);
        textView.setText(itemSearchText);

        //点击后回调当前项
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    int resultPosition = (int) tag;//当前选择的位置
                    String itemSearchTextBean = dataList.get(resultPosition);
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(itemSearchTextBean);
                }
            }
        });
        return textView;
    }

    //创建的数据源
    public void setData(List<String> list) {
        // A null list leaves the current chips in place, and an empty list removes them all. Old
        // views are removed so that the tags restart at 0.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView textView = createTextView(i);
                addView(textView);
            }
        }
    }

    public void setItemClickListener(StringClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    //item点击回调
    public interface StringClickListener {
        //提供当前点击项数据
        void onItemClick(String itemSearchTextBean);
    }

    /**
     * Every constructor stores the context here, and createTextView builds its chips with it.
     */
    private void initContext(Context context) {
        this.context = context;
    }

    public CustomFlexboxLayout2(Context context) {
        super(context);
        initContext(context);
    }

    public CustomFlexboxLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CustomFlexboxLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }
}
