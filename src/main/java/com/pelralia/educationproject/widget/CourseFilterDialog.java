/*
 * A bottom dialog for filtering courses by category, teaching type and price. Categories and
 * teaching types come from setFilterData, while the price chips are a fixed six-entry list. Typing
 * in either price box clears the chip selection, which makes getLowPrice and getHighPrice fall
 * back to the typed values. On confirm it checks the typed range, takes the first selected
 * category and nature (or null if none), turns the price choice into two strings, passes
 * everything to FilterConfirmListener and dismisses.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;
import common.log.core.Logger;

import java.util.Arrays;
import java.util.List;

public class CourseFilterDialog extends Dialog {


    private CustomFlexboxLayout categoryLayout;
    private CustomFlexboxLayout teachTypeLayout;
    private CustomFlexboxLayout priceLayout;

    /**
     * The index of each option is what getLowPrice and getHighPrice map to price bounds, so the
     * order here must stay aligned with those two methods.
     */
    private static String[] priceOptions = {"免费", "50以下", "50到100", "100到500", "500到1000","1000以上"};
    private boolean isLoaded =false;
    private EditText lowPriceInput;
    private EditText highPriceInput;
    private Context context;
    public CourseFilterDialog(@NonNull Context context) {
        super(context, R.style.CourseCategoryRightDialogStyle);
        setupViews(context);
    }

    private void setupViews(@NonNull Context context) {
        setContentView(R.layout.view_course_category_right_popuwindow_layout);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        if(window!=null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setWindowAnimations(R.style.CustomPopupWindowStyle);//添加动画
            window.setBackgroundDrawableResource(android.R.color.transparent);
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置高度
            attributes.height = AppUtils.getScreenHeight(this.context)-AppUtils.dpToPx(this.context,202);

            attributes.gravity= Gravity.BOTTOM;//设置dialog显示的位置
            window.setAttributes(attributes);
        }

        lowPriceInput = ((EditText) findViewById(R.id.et_low_price));
        highPriceInput = ((EditText) findViewById(R.id.et_high_price));

        categoryLayout = ((CustomFlexboxLayout) findViewById(R.id.cfl_category));
        teachTypeLayout = ((CustomFlexboxLayout) findViewById(R.id.cfl_teach_type));
        priceLayout = ((CustomFlexboxLayout) findViewById(R.id.cfl_price));
        priceLayout.setData(Arrays.asList(priceOptions));



        //点击整个pop隐藏
        findViewById(R.id.ll_pop_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //阻止点击内容 隐藏
        findViewById(R.id.ll_content).setOnClickListener(null);
        //重置选项
        findViewById(R.id.btn_clear_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.clearSelection();
                teachTypeLayout.clearSelection();
                priceLayout.clearSelection();
                // Clearing the boxes also fires PriceTextWatcher, which clears the price chips
                // again.
                lowPriceInput.setText("");
                highPriceInput.setText("");
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is checked only when both boxes are filled. For example, low 500 and
                // high 100 shows a toast and keeps the dialog open without calling the listener.
                if(highPriceInput.length()>0 && lowPriceInput.length() >0){
                    if(AppUtils.toIntSafe(lowPriceInput.getText().toString())>AppUtils.toIntSafe(highPriceInput.getText().toString())){
                        ToastUtil.showToast(context,"亲,您的数据范围填错了!");
                        return ;
                    }
                }

                // Without a listener the dialog just dismisses.
                if(listener !=null){
                    List<CourseCategoryRightBean.TypeBean> selectTypes = categoryLayout.getSelectDataList();
                    CourseCategoryRightBean.TypeBean typeBean = null;
                    // Only the first selected entry of each list is passed on. null means nothing
                    // was selected in that group.
                    if(selectTypes.size() >0){
                        typeBean = selectTypes.get(0);
                    }

                    List<CourseCategoryRightBean.ProductNaturesBean> selectNatures = teachTypeLayout.getSelectDataList();
                    CourseCategoryRightBean.ProductNaturesBean productNaturesBean = null;
                    if(selectNatures.size() >0){
                        productNaturesBean = selectNatures.get(0);
                    }

                    listener.onFilterConfirmed(typeBean,productNaturesBean,getLowPrice(),getHighPrice());
                }
                dismiss();
            }
        });

        lowPriceInput.addTextChangedListener(new PriceTextWatcher());
        highPriceInput.addTextChangedListener(new PriceTextWatcher());

    }

    /**
     * A chosen chip takes priority over the typed value. Chips 0 and 1 give "0", and chip 2
     * ("50到100") gives "50". With no chip (-1), the typed low value is used, or "-1" when the box
     * is empty.
     */
    private String getLowPrice() {
        int selectPosition = priceLayout.getSelectPosition();
        Logger.debug("getLowPrice======"+selectPosition);

        if(selectPosition !=-1){
            if(selectPosition ==0 || selectPosition == 1) return  "0";
            if(selectPosition == 2) return  "50";
            if(selectPosition == 3) return  "100";
            if(selectPosition == 4) return  "500";
            if(selectPosition == 5) return  "1000";
        }
        if(lowPriceInput.length() >0) return lowPriceInput.getText().toString();
        return "-1";
    }
    /**
     * Chip 0 gives an upper bound of "0", so together with its low "0" it selects only zero-priced
     * courses. Chip 5 returns "-1", the same value an empty box yields.
     */
    private String getHighPrice() {
        int selectPosition = priceLayout.getSelectPosition();
        Logger.debug("getHighPrice======"+selectPosition);
        if(selectPosition !=-1) {
            if (selectPosition == 0) return "0";
            if (selectPosition == 1) return "50";
            if (selectPosition == 2) return "100";
            if (selectPosition == 3) return "500";
            if (selectPosition == 4) return "1000";
            if (selectPosition == 5) return "-1";
        }
        if(highPriceInput.length() >0) return highPriceInput.getText().toString();
        return "-1";
    }

    public void setFilterData(CourseCategoryRightBean dataBean){
        if(dataBean ==null) return;
        categoryLayout.setData(dataBean.getType());
        teachTypeLayout.setData(dataBean.getProductNatures());
    }
    public interface FilterConfirmListener{
        void onFilterConfirmed(CourseCategoryRightBean.TypeBean typeBean, CourseCategoryRightBean.ProductNaturesBean productNaturesBean, String lowPrice,String highPrice);
    }
    private FilterConfirmListener listener;

    public void setListener(FilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Any edit to either price box, including clearing it from the reset button, removes the chip
     * selection.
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

            priceLayout.clearSelection();
        }
    }
}
