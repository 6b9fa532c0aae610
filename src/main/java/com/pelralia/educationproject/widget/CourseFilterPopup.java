/*
 * Shows a full-width popup of course filters: two flexbox lists filled from a category bean, six
 * fixed price-range chips and two typed price fields. The confirm button first checks the typed
 * range. It then takes the first selected category and teach type, turns the chip or the typed
 * prices into low and high strings, passes them to the listener and dismisses. Typing in either
 * price field clears the chip selection, but a chip chosen after typing still takes precedence,
 * because the price getters check the chip position first. Call bindData to fill the two lists and
 * setOnFilterSelectedListener before the user confirms.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.Arrays;
import java.util.List;
import common.log.core.Logger;

public class CourseFilterPopup extends PopupWindow {

    private View contentView;
    private Context context;
    private EditText lowPriceInput;
    private EditText highPriceInput;
    private final CustomFlexboxLayout categoryLayout;
    private final CustomFlexboxLayout teachTypeLayout;
    private final CustomFlexboxLayout priceLayout;
    /**
     * Order matters: getLowPriceParam and getHighPriceParam map positions 0 to 5 of this array to
     * bounds, so reordering or adding entries means changing both methods.
     */
    private static String[] priceRanges = {"免费", "50以下", "50到100", "100到500", "500到1000", "1000以上"};
    private OnFilterSelectedListener listener;
    /**
     * Set after the first show shrinks the height, so later shows reuse that height instead of
     * recomputing it.
     */
    private boolean heightAdjusted;

    public CourseFilterPopup(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_course_category_right_popuwindow_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.CustomPopupWindowStyle);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        lowPriceInput = contentView.findViewById(R.id.et_low_price);
        highPriceInput = contentView.findViewById(R.id.et_high_price);
        categoryLayout = contentView.findViewById(R.id.cfl_category);
        teachTypeLayout = contentView.findViewById(R.id.cfl_teach_type);
        priceLayout = contentView.findViewById(R.id.cfl_price);

        // The price chips are fixed at construction, while the category and teach-type chips
        // arrive later through bindData.
        priceLayout.setData(Arrays.asList(priceRanges));

        // Taps on the outer container close the popup, which lets it act as a tap-outside-to-close
        // backdrop.
        contentView.findViewById(R.id.ll_pop_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Registering a listener, even a null one, marks the inner view clickable, so taps inside
        // the filter panel are consumed instead of reaching the outer dismiss container.
        contentView.findViewById(R.id.ll_content).setOnClickListener(null);
        contentView.findViewById(R.id.btn_clear_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.clearSelection();
                teachTypeLayout.clearSelection();
                priceLayout.clearSelection();
                lowPriceInput.setText("");
                highPriceInput.setText("");
            }
        });
        contentView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check runs only when both fields hold text; for example, low "200" and
                // high "100" shows the toast and returns early, leaving the popup open.
                if (highPriceInput.length() != 0 && lowPriceInput.length() != 0) {
                    if (AppUtils.toIntSafe(lowPriceInput.getText().toString()) > AppUtils.toIntSafe(highPriceInput.getText().toString())) {
                        ToastUtil.showToast(context, "亲,您的数据范围填错了!");
                        return;
                    }
                }
                if (listener != null) {
                    List<CourseCategoryRightBean.TypeBean> typeList = categoryLayout.getSelectDataList();
                    // Only the first selected item is passed on, and null is passed when nothing
                    // is selected.
                    CourseCategoryRightBean.TypeBean typeBean = typeList.size() > 0 ? typeList.get(0) : null;
                    List<CourseCategoryRightBean.ProductNaturesBean> productNaturesBeanList = teachTypeLayout.getSelectDataList();
                    CourseCategoryRightBean.ProductNaturesBean productNaturesBean = productNaturesBeanList.size() > 0 ? productNaturesBeanList.get(0) : null;
                    // Each price value comes from the selected chip if there is one, otherwise
                    // from the typed field, with "-1" for an empty field.
                    listener.onFilterSelected(typeBean, productNaturesBean, getLowPriceParam(), getHighPriceParam());
                }
                // The popup closes after a confirm even when no listener is set.
                dismiss();
            }
        });

        // Each field gets its own watcher, and both clear the chip selection, so a typed price
        // replaces a previously chosen range.
        lowPriceInput.addTextChangedListener(new PriceTextWatcher());
        highPriceInput.addTextChangedListener(new PriceTextWatcher());

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Focus is enabled before showing so the price fields can receive keyboard input.
        this.setFocusable(true);
        if (!heightAdjusted) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The new height is the screen height minus AppUtils.dpToPx of 102, applied once and
            // kept by heightAdjusted.
            setHeight(AppUtils.getScreenHeight(context) - AppUtils.dpToPx(context, 102.0F));
            heightAdjusted = true;
        }
        try {
            // Android 7.0 (API 24) 下手动计算位置，显示在锚点下方
            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // Places the popup at the window's left edge, with its top at the anchor's window
                // y plus the anchor's height, directly below the anchor.
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the chip position to an upper bound: 0 gives "0", 1 gives "50", 2 gives "100", 3 gives
     * "500", 4 gives "1000" and 5 gives "-1". With no chip selected (-1), an empty high field
     * gives "-1"; otherwise the raw text is returned.
     */
    private String getHighPriceParam() {
        int position = priceLayout.getSelectPosition();
        Logger.d("getHighPrice======" + position);
        if (position != -1) {
            if (position == 0) {
                return "0";
            } else if (position == 1) {
                return "50";
            } else if (position == 2) {
                return "100";
            } else if (position == 3) {
                return "500";
            } else if (position == 4) {
                return "1000";
            } else if (position == 5) {
                return "-1";
            }
        }
        if (highPriceInput.length() == 0) {
            return "-1";
        }
        return highPriceInput.getText().toString();
    }

    /**
     * Maps the chip position to a lower bound, one step behind the upper bound: positions 0 and 1
     * both give "0", 2 gives "50" and 5 gives "1000". Without a chip, an empty low field gives
     * "-1"; otherwise the raw text is returned.
     */
    private String getLowPriceParam() {
        int position = priceLayout.getSelectPosition();
        Logger.d("getLowPrice======" + position);
        if (position != -1) {
            if (position == 0) {
                return "0";
            } else if (position == 1) {
                return "0";
            } else if (position == 2) {
                return "50";
            } else if (position == 3) {
                return "100";
            } else if (position == 4) {
                return "500";
            } else if (position == 5) {
                return "1000";
            }

        }
        if (lowPriceInput.length() == 0) {
            return "-1";
        }
        return lowPriceInput.getText().toString();
    }

    public void bindData(CourseCategoryRightBean data) {
        // A null bean leaves both lists with whatever they held before.
        if (data == null) {
            return;
        }
        categoryLayout.setData(data.getType());
        teachTypeLayout.setData(data.getProductNatures());
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(CourseCategoryRightBean.TypeBean typeBean, CourseCategoryRightBean.ProductNaturesBean teachBean, String lowPrice, String highPrice);
    }

    /**
     * Shared by both price fields; only afterTextChanged acts.
     */
    private class PriceTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on any text change, including the setText("") calls from the clear button,
            // where the chips are cleared anyway.
            priceLayout.clearSelection();
        }
    }

}
