/*
 * Shows a list of items as wrapping text chips and handles taps by a select mode read from XML.
 * The constructors copy styling into fields, then setData stores the list and builds one TextView
 * per entry, tagging each with its index so that child order, tag and dataList position match.
 * Selection lives only in each child's selected flag, which the getters read, and setItemSelected
 * keeps text color in step with that flag.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.pelralia.educationproject.picker.PickerItem;
import com.pelralia.educationproject.bean.HotKeyWordBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class CustomFlexboxLayout extends FlexboxLayout {

    //搜索项点击
    private ItemClickListener itemClickListener;


    //设置的背景模式
    private int backgroundRes;
    //这是文字颜色
    private int textColor;
    //这是选中模式的时候的文字颜色(为0时使用黑色)
    private int selectedTextColor;
    //这是每个item 的上下左右的间距 虽然已经有的
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    //每个item 右边和顶部的边距
    private int itemRightMargin;
    private int itemTopMargin;

    private int itemHeight;
    //1 点击直接回调出去 2多的选中其中一个 3 可以选择多个
    private int selectMode;
    //文字大小
    private int itemTextSize;

    private Context context;
    //当前的数据集合 这个用来为了点击
    private List dataList = new ArrayList();

    /**
     * Attributes are read by their position in the CustomFlexboxLayout styleable array, so each
     * index must match the declared order. When attrs is null, every field keeps its zero default,
     * including selectMode and itemTextSize. With attrs, the margins default to 10dp, the text
     * size to 14sp and selectMode to 1.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFlexboxLayout);
        backgroundRes = typedArray.getResourceId(0, 0);
        textColor = typedArray.getColor(9, 0);
        selectedTextColor = typedArray.getColor(10, 0);
        paddingTop = (int) typedArray.getDimension(7, 0);
        paddingLeft = (int) typedArray.getDimension(5, 0);
        paddingRight = (int) typedArray.getDimension(6, 0);
        paddingBottom = (int) typedArray.getDimension(4, 0);
        itemRightMargin = (int) typedArray.getDimension(2, AppUtils.dpToPx(context, 10));
        itemTopMargin = (int) typedArray.getDimension(3, AppUtils.dpToPx(context, 10));
        itemHeight = (int) typedArray.getDimension(1, 0);
        selectMode = typedArray.getInt(8, 1);
        itemTextSize = typedArray.getDimensionPixelSize(11, AppUtils.spToPx(context, 14));
        typedArray.recycle();
    }

    public CustomFlexboxLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 创建 一个历史 出去
     */
    private TextView createTextView(int position) {
        // The tag carries the position that the click handler uses to look up dataList, so it must
        // equal the child index that setData gives the view.
        TextView textView = new TextView(context);
        textView.setTag(position);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        textView.setBackgroundResource(R.drawable.item_search_shape);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = itemTopMargin;
        layoutParams.rightMargin = itemRightMargin;

        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        //这个要指定，除非指定了item高度
        if (itemHeight == 0) {
            // A zero right or bottom padding mirrors the left or top one. For example, left 12px
            // with right 0 gives 12px on both sides.
            textView.setPadding(paddingLeft, paddingTop, paddingRight == 0 ? paddingLeft : paddingRight, paddingBottom == 0 ? paddingTop : paddingBottom);
        } else {
            // With a fixed height, no padding is applied and the text is centred by gravity.
            layoutParams.height = itemHeight;
        }
        // This call replaces the shape set earlier, so the chip shows backgroundRes, or a white
        // color resource when backgroundRes is 0.
        textView.setBackgroundResource(backgroundRes == 0 ? com.ddt.videosdk.R.color.white : backgroundRes);
        setItemSelected(textView, false);
        //创建当前的背景的时候就要为了测量，然后根据文字大小。
        textView.setLayoutParams(layoutParams);
        // The item's type decides the text: a PickerItem shows its wheel text, a HotKeyWordBean
        // its keywords plus an optional left icon, and a String its value; any other type leaves
        // the chip empty.
        Object item = dataList.get(position);
        if (item instanceof PickerItem) {
            String wheelText = ((PickerItem) item).getWheelText();
            textView.setText(AppUtils.toStringSafe((Object) wheelText));
        } else if (item instanceof HotKeyWordBean) {
            HotKeyWordBean itemSearchTxtBean = (HotKeyWordBean) item;
            String keywords = itemSearchTxtBean.getKeywords();
            if (keywords != null)
                textView.setText(keywords);
            int imgId = itemSearchTxtBean.getImgId();
            if (imgId != 0) {
                //左侧图标
                Drawable drawable = getResources().getDrawable(imgId);
                // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
                // width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(AppUtils.dpToPx(context, 4));
            }
        } else if (item instanceof String) {
            String itemSearchText = (String) item;
            textView.setText(itemSearchText + "");
        }

        //按选择模式处理点击
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Mode 1 passes the data object to the listener and leaves selection unchanged.
                if (selectMode == 1) {
                    if (tag instanceof Integer) {
                        int resultPosition = (int) tag;//当前选择的位置
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(dataList.get(resultPosition));
                    }
                } else if (selectMode == 2) {
                    // Mode 2 goes through setViewSelect, so tapping the already selected chip
                    // leaves none selected.
                    if (tag instanceof Integer) {
                        int resultPosition = (int) tag;//当前选择的位置
                        setViewSelect(resultPosition);
                    }
                } else if (selectMode == 3) {
                    // Mode 3 toggles only the tapped chip, so any number of chips can be selected.
                    setItemSelected(view, !view.isSelected());
                }
            }
        });
        return textView;
    }

    //获取选中的数量
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    //设置选中
    private void setViewSelect(int resultPosition) {
        //暂时这里只是 单选 和多选然后防止弄错。正常只需判断最好判断下子view数量
        int childCount = getChildCount();
        // Every other child is cleared first and then the target flips. For example, with chip 0
        // selected, tapping chip 2 leaves only chip 2 selected, and tapping it again clears it.
        if (selectMode == 2) { //这是单个选中的时候
            for (int i = 0; i < childCount; i++) {
                if (i != resultPosition) {
                    View childAt = getChildAt(i);
                    setItemSelected(childAt, false);
                }
            }
            View childAt = getChildAt(resultPosition);
            boolean selected = childAt.isSelected();
            setItemSelected(childAt, !selected);//切换到相反
        } else if (selectMode == 3) {//这是多选
            // The position is bounds-checked, the flag is flipped, and then setItemSelected
            // updates the text color to match.
            if (childCount > resultPosition) {
                View childAt = getChildAt(resultPosition);
                boolean selected = childAt.isSelected();
                childAt.setSelected(!selected);
                setItemSelected(childAt, childAt.isSelected());

            }
        }
    }

    /**
     * 获取选中的内容
     */
    public List getSelectDataList() {
        // A selected child's index is mapped back to dataList, which relies on setData adding one
        // child per entry in list order.
        List selectDataList = new ArrayList();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                selectDataList.add(dataList.get(i));
            }
        }
        return selectDataList;
    }

    /**
     * 获取一个位置
     */
    public int getSelectPosition() {
        // Returns the first selected index, which in mode 2 is the only one; -1 means none is
        // selected.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.isSelected()) {
                return i;
            }
        }
        return -1;
    }

    //创建的数据源
    public void setData(List list) {
        // A null list keeps the current chips, and an empty list clears them. dataList is filled
        // before the views are built because createTextView reads it by position.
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

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                setItemSelected(textView, false);
            }
        }
    }

    /**
     * The flag is set first and the color second. A chosen color of 0 falls back to black, so a
     * configured fully transparent color also shows black.
     */
    private void setItemSelected(View view, boolean isSelect) {
        view.setSelected(isSelect);
        if (view instanceof TextView) {
            if (isSelect) {
                ((TextView) view).setTextColor(selectedTextColor != 0 ? selectedTextColor : Color.BLACK);
            } else {
                ((TextView) view).setTextColor(textColor != 0 ? textColor : Color.BLACK);
            }
        }
    }

    /**
     * In mode 1 this receives the raw object from setData, which the caller casts back to its own
     * type.
     */
    public interface ItemClickListener {
        void onItemClick(Object object);
    }
}
