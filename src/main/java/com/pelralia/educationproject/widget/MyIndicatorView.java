/*
 * Builds a horizontal strip of equal-width tabs, each paired by position with a popup (a
 * PopupWindow or Dialog) kept in the popups list. Tapping a tab reads its tag as that index and
 * calls showTab, which first closes every popup and clears every tab's selected state, then
 * selects the tab and opens its popup below the strip. Selections made inside a popup rewrite that
 * tab's label and are passed on, either to the OnIndicatorListener given to addTabs or to the
 * TabCallBack. Tabs must be added only through the add methods so that child index and list index
 * stay in step.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.listener.OnIndicatorListener;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class MyIndicatorView extends LinearLayout {

    /**
     * Popups in the same order as the tab children; the index of an entry is the index of its tab,
     * so adding a child view any other way shifts the pairing.
     */
    private List<Object> popups = new ArrayList<>();

    private Context context;

    /**
     * Receives selections from the popups built by addCategoryTab and addRightTab; addTabs reports
     * through its own listener instead.
     */
    public interface TabCallBack{

        void onCategorySelected(String subjectId,
                                          String majorId,
                                          String courseId);

        void onProductSelected(CourseCategoryRightBean.TypeBean typeBean,
                                         CourseCategoryRightBean.ProductNaturesBean productNaturesBean,
                                         String sortOrder,
                                         String activityType);

    }

    private TabCallBack callBack;

    /**
     * May stay null: both selection handlers that use it check for null before calling it.
     */
    public void setCallBack(TabCallBack callBack) {
        this.callBack = callBack;
    }





    /**
     * Returns the list index of the first popup whose isShowing() is true, or -1 when none is
     * open; entries that are neither PopupWindow nor Dialog are skipped. Here its result feeds
     * only a log line.
     */
    private int getShowPopuWindowPosition(){
        for (int i=0;i<popups.size();i++){
            if (popups.get(i) instanceof PopupWindow){
                if(((PopupWindow)popups.get(i)).isShowing()){
                    return i;
                }
            }else if (popups.get(i) instanceof Dialog){
                if(((Dialog)popups.get(i)).isShowing()){
                    return i;
                }
            }


        }
        return -1;
    }


    public MyIndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public MyIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Expects the popup at index 1 to be a CourseFilterPopup, as when addCategoryTab is followed
     * by addRightTab; with fewer than two popups, or another type in that slot, the get or the
     * cast throws.
     */
    public void setRightData(CourseCategoryRightBean courseCategoryRightBean) {
        ((CourseFilterPopup)popups.get(1)).bindData(courseCategoryRightBean);
    }


    /**
     * The tag is the child count before this tab is added, which is the index the tab gets once
     * added and the index of the popup each add method has already appended. For example, the
     * second tab added gets tag 1 and opens popups.get(1).
     */
    private MyIndicatorTextView createTab(String strTabText) {
        MyIndicatorTextView indiatorTextView = new MyIndicatorTextView(getContext());
        indiatorTextView.setText(strTabText);
        indiatorTextView.setTag(getChildCount());
        indiatorTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();

                Logger.d("position==1==="+position);

                Logger.d("position==2==="+getShowPopuWindowPosition());

                showTab(position);
            }
        });
        return indiatorTextView;
    }

    /**
     * Adds two tabs, each with its own PaperRecordPopupWindow built from a string array and a
     * numeric flag (0, then 1). The first popup forwards only left-item picks and the second only
     * right-item picks to the caller's listener, after relabeling tabs 0 and 1, so these must be
     * the first two tabs in the strip.
     */
    public void addTabs(Context context,OnIndicatorListener listener){
        PaperRecordPopupWindow paperRecordPopupWindow = new PaperRecordPopupWindow(context,R.array.PaperRecordTabLeftArrays,0);
        paperRecordPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the whole strip is reset so no tab stays highlighted.
                dismissAll();
            }
        });
        paperRecordPopupWindow.setListener(new OnIndicatorListener() {
            @Override
            public void onLeftItemSelected(int position, String title) {
                setTabText(0,title);
                listener.onLeftItemSelected(position,title);
            }

            @Override
            public void onRightItemSelected(int position, String title) {

            }
        });
        popups.add(paperRecordPopupWindow);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(createTab("章节练习"), layoutParams);



        // The variable is reused for the second popup; the first is already held in popups and
        // keeps its own listeners.
        paperRecordPopupWindow = new PaperRecordPopupWindow(context, R.array.PaperRecordTabRightArrays,1);
        popups.add(paperRecordPopupWindow);
        paperRecordPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAll();
                // Besides the reset, closing the second popup also hides the soft keyboard for
                // this view's context.
                AppUtils.hideSoftKeyboard(MyIndicatorView.this.context);
            }
        });
        paperRecordPopupWindow.setListener(new OnIndicatorListener() {
            @Override
            public void onRightItemSelected(int position, String title) {
                setTabText(1,title);
                listener.onRightItemSelected(position,title);
            }

            @Override
            public void onLeftItemSelected(int position, String title) {

            }
        });
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(createTab("未完成"), layoutParams);




    }

    /**
     * 课程分类tab
     *
     * @param data    顶级分类列表数据
     */
    public void addCategoryTab(String tabText, List<CourseCategoryBean> data,
                               String  currentFirstSubjectId,
                               String  currentSecondSubjectId,
                               String  currentThirdSubjectId) {

        // The popup gets the data widened by buildCategories plus the three current subject ids,
        // so it can show the caller's existing choice. Its handlers relabel tab 0, so this is
        // meant to be the first tab.
        CourseCategoryPopup popup = new CourseCategoryPopup(getContext());
        popup.setData(buildCategories(data),
                currentFirstSubjectId,
                currentSecondSubjectId,
                currentThirdSubjectId);
        popup.setListener(new CourseCategoryPopup.CategorySelectListener() {

            @Override
            public void onSelectionConfirmed(String subjectId,
                                             String majorId,
                                             String courseId,
                                             String showTitle) {
                Logger.d("contentName===="+showTitle);
                // Tab 0 shows the confirmed title; only the ids go to the callback.
                setTabText(0, showTitle);

                if(MyIndicatorView.this.callBack!=null){
                    callBack.onCategorySelected(subjectId,
                            majorId,
                            courseId);
                }


            }

            @Override
            public void onFirstLevelSelected(String firstLevelName) {
                // A first-level pick relabels the tab at once, before any confirmation, and does
                // not reach the callback.
                setTabText(0, firstLevelName);
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAll();
            }
        });
        popups.add(popup);

        LayoutParams tabParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(createTab(tabText), tabParams);
    }

    public void addRightTab(String tabText) {
        // The filter popup starts without data; its data arrives later through setRightData.
        CourseFilterPopup popup = new CourseFilterPopup(getContext());



        popup.setOnFilterSelectedListener(new CourseFilterPopup.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(CourseCategoryRightBean.TypeBean type, CourseCategoryRightBean.ProductNaturesBean category, String sortOrder, String activityType) {


                if(MyIndicatorView.this.callBack!=null){
                    callBack.onProductSelected(type,category,sortOrder,activityType);
                }




            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAll();
            }
        });
        popups.add(popup);

        LayoutParams tabParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(createTab(tabText), tabParams);
    }

    /**
     * Every popup is closed first, so at most one is open after this call. Positions at or past
     * the popup count are ignored; a negative position is not checked.
     */
    public void showTab(int position) {
        dismissAll();

        if (position >= popups.size()) {
            return;
        }
        ((MyIndicatorTextView) getChildAt(position)).setSelected(true);
        Object popup = popups.get(position);
        // A PopupWindow drops below the whole strip, not below the tapped tab; a Dialog is shown
        // on its own.
        if (popup instanceof PopupWindow) {
            ((PopupWindow) popup).showAsDropDown(this);
        } else if (popup instanceof Dialog) {
            ((Dialog) popup).show();
        }
    }




    // ------------------------------------ private ------------------------------------

    private void setTabText(int position, String newText) {
        // Out-of-range positions are ignored, so a label update for a tab that was never added
        // does nothing.
        if (position >= getChildCount()) {
            return;
        }
        ((MyIndicatorTextView) getChildAt(position)).setText(newText);
    }

    /**
     * Dismiss is called on every popup, open or not, and every child is unselected, so the strip
     * returns to its idle look.
     */
    private void dismissAll() {
        for (Object popup : popups) {
            if (popup instanceof PopupWindow) {
                ((PopupWindow) popup).dismiss();
            } else if (popup instanceof Dialog) {
                ((Dialog) popup).dismiss();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * Returns a new list that starts with a synthetic entry whose only set field is the name 全部,
     * followed by the given entries, which are modified in place: each gets a synthetic
     * second-level entry with that name at index 0, and each of its other second-level entries
     * gets a synthetic third-level entry with that name at index 0. Null level lists are replaced
     * by new lists first. For example, one entry with two second-level items yields a list of two,
     * and that entry now holds three second-level items. Calling it again on the same data inserts
     * the synthetic entries again.
     */
    private List<CourseCategoryBean> buildCategories(List<CourseCategoryBean> data) {
        List<CourseCategoryBean> categories = new ArrayList<>();
        CourseCategoryBean allCategory = new CourseCategoryBean();
        allCategory.setProjectTypeName("全部");
        categories.add(allCategory);

        if(data!=null){
            CourseCategoryBean courseCategoryBean;
            List<CourseCategoryBean.SecondLevelBean> result;
            for (int i=0;i<data.size();i++){
                courseCategoryBean = data.get(i);
                result = courseCategoryBean.getProjectList();
                if (result == null) {
                    result = new ArrayList<>();
                    courseCategoryBean.setProjectList(result);
                }
                CourseCategoryBean.SecondLevelBean secondLevelBean = new CourseCategoryBean.SecondLevelBean();
                secondLevelBean.setProjectName("全部");
                result.add(0, secondLevelBean);
                // Index 0 is the synthetic entry just inserted; it is skipped, so it gets no
                // third-level list.
                for (int j=0;j<result.size();j++){
                    if(j!=0){
                        List<CourseCategoryBean.SecondLevelBean.ThirdLeveBean> thirdLeveBeans =  result.get(j).getProjectLeveList();
                        if (thirdLeveBeans == null) {
                            thirdLeveBeans = new ArrayList<>();
                            result.get(j).setProjectLeveList(thirdLeveBeans);
                        }
                        CourseCategoryBean.SecondLevelBean.ThirdLeveBean thirdLeveBean = new CourseCategoryBean.SecondLevelBean.ThirdLeveBean();
                        thirdLeveBean.setProjectLevelName("全部");
                        thirdLeveBeans.add(0, thirdLeveBean);
                    }
                }

                categories.add(courseCategoryBean);
            }

        }

        return categories;
    }


}
