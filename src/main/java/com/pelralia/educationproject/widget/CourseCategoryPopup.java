/*
 * Lets the user drill down through a three-level course category tree shown in three side-by-side
 * RecyclerViews inside a full-width popup. setData copies the top-level list, selects the first-
 * and second-level rows whose codes match the ones given, and fills the second and third columns
 * from those rows. Tapping a first- or second-level row either fills the next column and reports
 * the row's name through onFirstLevelSelected, or, when the row has no children, dismisses and
 * calls onSelectionConfirmed with the codes chosen so far. A third-level tap always dismisses and
 * confirms with all three codes. The selected indices live in the first two adapters, and
 * getSelectedFirstCode/getSelectedSecondCode read them back, so each click handler updates the
 * selection before building its result.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryPopup extends PopupWindow {
    private View contentView;
    private FirstLevelAdapter firstLevelAdapter;
    private SecondLevelAdapter secondLevelAdapter;
    private ThirdLevelAdapter thirdLevelAdapter;
    private Context context;
    private LinearLayout contentLayout;

    private RecyclerView firstLevelList;
    private RecyclerView secondLevelList;
    private RecyclerView thirdLevelList;
    /**
     * A private copy of the list passed to setData. First-level clicks index into it by adapter
     * position, which relies on it holding the same items in the same order as firstLevelAdapter.
     */
    private List<CourseCategoryBean> categories = new ArrayList<>();
    /**
     * Makes showAsDropDown set the popup height on the first call only. Later calls keep that
     * height.
     */
    private boolean sizeInitialized;

    public CourseCategoryPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_course_category_left_popuwindow_layout, null);
        setContentView(contentView);
        //设置Popupwindow的宽和高
        // 设置 Popupwindow 弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置 Popupwindow 弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置进出动画
        this.setAnimationStyle(R.style.CustomPopupWindowStyle);
        // Touches outside the popup dismiss it, and tapping the ll_pop_content area dismisses it
        // as well (see below).
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        contentLayout = contentView.findViewById(R.id.ll_content);
        firstLevelList = contentView.findViewById(R.id.rv_frist);
        firstLevelList.setLayoutManager(new LinearLayoutManager(context));
        firstLevelAdapter = new FirstLevelAdapter();
        firstLevelList.setAdapter(firstLevelAdapter);
        secondLevelList = contentView.findViewById(R.id.rv_second);
        secondLevelList.setLayoutManager(new LinearLayoutManager(context));
        secondLevelAdapter = new SecondLevelAdapter();
        secondLevelList.setAdapter(secondLevelAdapter);
        thirdLevelList = contentView.findViewById(R.id.rv_third);
        thirdLevelList.setLayoutManager(new LinearLayoutManager(context));
        thirdLevelAdapter = new ThirdLevelAdapter();
        thirdLevelList.setAdapter(thirdLevelAdapter);


        contentView.findViewById(R.id.ll_pop_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        firstLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selects the tapped row, then resets the second column to that category's
                // children with index 0. setDataWithSelection does not check that index against
                // the list.
                firstLevelAdapter.setSelectedPosition(position);
                secondLevelAdapter.setDataWithSelection(categories.get(position).getProjectList(), 0);
                // With selection index 0, this branch needs at least one child. For example, a
                // category with 3 children fills the third column from child 0. A null or empty
                // child list falls through to the else branch, which dismisses and confirms.
                if (categories.size() > position && categories.get(position).getProjectList() != null
                        && categories.get(position).getProjectList().size() > secondLevelAdapter.getSelectedIndex()) {
                    thirdLevelAdapter.setNewData(categories.get(position).getProjectList().get(secondLevelAdapter.getSelectedIndex()).getProjectLeveList());
                    if (listener != null) {
                        CourseCategoryBean selectedItem = firstLevelAdapter.getSelectedItem();
                        listener.onFirstLevelSelected(selectedItem.getProjectTypeName());
                    }

                } else {
                    //没有第二级、直接确定修改
                    dismiss();
                    // Both lower columns are emptied, so reopening the popup shows no leftover
                    // children from the previous category.
                    secondLevelAdapter.setNewData(new ArrayList<>());
                    thirdLevelAdapter.setNewData(new ArrayList<>());
                    // getSelectedFirstCode reads the index set just above, so the confirmed first
                    // code is the tapped category's code, and the second and third codes are null.
                    CourseCategoryBean selectedItem = firstLevelAdapter.getSelectedItem();
                    if (listener != null && firstLevelAdapter.getSelectedItem() != null)
                        listener.onSelectionConfirmed(getSelectedFirstCode(), null, null,selectedItem.getProjectTypeName());
                }
            }
        });
        secondLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the previously selected row and the newly selected row are redrawn
                // (notifyItemChanged), rather than the whole list.
                secondLevelAdapter.setSelectedPosition(position);
                CourseCategoryBean.SecondLevelBean secondLevelBean = secondLevelAdapter.getData().get(position);
                // A second-level row without children ends the selection. The third column is
                // emptied, and the confirmation carries the first and second codes, a null third
                // code, and this row's name as the title.
                if (secondLevelBean.getProjectLeveList() == null || secondLevelBean.getProjectLeveList().size() <= 0) {
                    //没下级、直接确定
                    thirdLevelAdapter.setNewData(new ArrayList<>());
                    dismiss();
                    CourseCategoryBean.SecondLevelBean selectedItem = secondLevelAdapter.getSelectedItem();
                    if (listener != null)
                        listener.onSelectionConfirmed(getSelectedFirstCode(), getSelectedSecondCode(), null,selectedItem.getProjectName());
                } else {
                    // The second-level name is reported through the same onFirstLevelSelected
                    // callback that first-level taps use.
                    thirdLevelAdapter.setNewData(secondLevelBean.getProjectLeveList());
                    if (listener != null) listener.onFirstLevelSelected(secondLevelBean.getProjectName());
                }

            }
        });
        thirdLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Third-level rows keep no selection state. The first and second codes come from
                // whatever the other two adapters currently have selected.
                CourseCategoryBean.SecondLevelBean.ThirdLeveBean thirdLeveBean = thirdLevelAdapter.getData().get(position);
                dismiss();
                if (listener != null)
                    listener.onSelectionConfirmed(getSelectedFirstCode(), getSelectedSecondCode(), thirdLeveBean.getProjectLevelCode(),thirdLeveBean.getProjectLevelName());
            }
        });

    }

    /**
     * On the first call only, the height is set to the screen height minus 102dp. On API 24
     * (VERSION_CODES.N) the popup is placed with showAtLocation at x 0 and a y of the anchor's top
     * in its window plus the anchor's height; other versions use the default drop-down. Any
     * exception thrown while showing is caught and printed, so the caller is not told of it.
     */
    @Override
    public void showAsDropDown(final View view) {
        if (!sizeInitialized) {
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            setHeight(AppUtils.getScreenHeight(context) - AppUtils.dpToPx(context, 102));
            sizeInitialized =true;
        }


        try {
            if (Build.VERSION.SDK_INT== Build.VERSION_CODES.N) {
                //7.0特殊处理
                int[] windowLocation = new int[2];
                view.getLocationInWindow(windowLocation);
                showAtLocation(view, Gravity.NO_GRAVITY, 0, windowLocation[1] + view.getHeight());
            } else {
                 super.showAsDropDown(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no second-level item is selected.
     */
    private String getSelectedSecondCode() {
        if (secondLevelAdapter.getSelectedItem() != null) {
            return secondLevelAdapter.getSelectedItem().getProjectCode();
        }
        return null;
    }

    /**
     * Returns null when the first-level index lies beyond the data, for example when the list is
     * empty.
     */
    private String getSelectedFirstCode() {
        if (firstLevelAdapter.getSelectedItem() != null) {
            return firstLevelAdapter.getSelectedItem().getProjectTypeCode();
        }
        return null;
    }

    /**
     * A null list is ignored. contentLayout gets 50dp of height for each first-level category: 6
     * categories give 6 × dpToPx(50). If no code matches, each adapter keeps its previous
     * selectedIndex, which starts at 0.
     */
    public void setData(List<CourseCategoryBean> courseCategoryBeans,String firstCode,String secondCode,String threCode) {
        if (courseCategoryBeans == null) return;
        categories.clear();
        categories.addAll(courseCategoryBeans);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = AppUtils.dpToPx(context, 50) * courseCategoryBeans.size();
        contentLayout.setLayoutParams(layoutParams);

        firstLevelAdapter.setDataByCode(courseCategoryBeans,firstCode);
        int firstIndex = firstLevelAdapter.getSelectedIndex();
        // Only fills the second column when the selected first index lies within the list.
        if (courseCategoryBeans.size() > firstIndex) {
            secondLevelAdapter.setDataByCode(courseCategoryBeans.get(firstIndex).getProjectList(),secondCode);
        }
        // The third column is replaced only when the second-level index is in range and that row
        // has a non-null child list. Otherwise the third column keeps its earlier data.
        if (secondLevelAdapter.getSelectedIndex() < secondLevelAdapter.getData().size() && secondLevelAdapter.getData().get(secondLevelAdapter.getSelectedIndex()).getProjectLeveList() != null)
            thirdLevelAdapter.setNewData(secondLevelAdapter.getData().get(secondLevelAdapter.getSelectedIndex()).getProjectLeveList());
    }

    private CategorySelectListener listener;

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public interface CategorySelectListener {
        void onFirstLevelSelected(String title);

        void onSelectionConfirmed(String firstCode, String secondCode, String thirdCode,String selectedTitle);
    }

    private static class ThirdLevelAdapter extends BaseQuickAdapter<CourseCategoryBean.SecondLevelBean.ThirdLeveBean, BaseViewHolder> {

        private ThirdLevelAdapter() {
            super(R.layout.item_pop_course_category_third_layout);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CourseCategoryBean.SecondLevelBean.ThirdLeveBean item) {
            helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProjectLevelName()));
        }
    }

    private static class SecondLevelAdapter extends BaseQuickAdapter<CourseCategoryBean.SecondLevelBean, BaseViewHolder> {
        /**
         * Index into getData() of the highlighted row, starting at 0. The popup reads it to build
         * the confirmed second code.
         */
        private int selectedIndex = 0;

        /**
         * Replaces the data and sets the index as given, with no range check and no per-row notify
         * beyond what setNewData does.
         */
        public void setDataWithSelection(List<CourseCategoryBean.SecondLevelBean> data, int selectIndex) {
            //直接赋值选中、不做判断
            super.setNewData(data);
            selectedIndex = selectIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        private SecondLevelAdapter() {
            super(R.layout.item_pop_course_category_second_layout);
        }
        /**
         * The first row whose code equals selectSecondCode becomes selected. With a null code or
         * no match, the index stays as it was. A null list returns before touching either the data
         * or the index.
         */
        public void setDataByCode(List<CourseCategoryBean.SecondLevelBean> data, String selectSecondCode) {
            if(data ==null) return;
            for (int i = 0; i < data.size(); i++) {
                CourseCategoryBean.SecondLevelBean secondLevelBean = data.get(i);
                if(selectSecondCode !=null && secondLevelBean.getProjectCode() !=null && secondLevelBean.getProjectCode().equals(selectSecondCode)){
                    selectedIndex = i;
                    break;
                }
            }
            super.setNewData(data);
        }

        public void setSelectedPosition(int position) {
            if (selectedIndex != position) {
                int previousPosition = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedIndex);
            }
        }


        public CourseCategoryBean.SecondLevelBean getSelectedItem() {
            return getData().get(selectedIndex);
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, CourseCategoryBean.SecondLevelBean item) {

            helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProjectName()));
            // No header views are added to these adapters, so getAdapterPosition matches the data
            // index that selectedIndex refers to.
            helper.getView(R.id.tv_title).setSelected(helper.getAdapterPosition() == selectedIndex);
        }

    }

    private static class FirstLevelAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {
        private int selectedIndex = 0;

        public void setDataWithSelection(List<CourseCategoryBean> data, int selectIndex) {
            //直接赋值选中、不做判断
            super.setNewData(data);
            selectedIndex = selectIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        private FirstLevelAdapter() {
            super(R.layout.item_pop_course_category_first_layout);
        }
        /**
         * Despite its name, selectIndex is matched against getProjectTypeCode; the first match
         * wins. With no match, the earlier index is kept.
         */
        public void setDataByCode(List<CourseCategoryBean> data, String selectIndex) {
            if(data ==null) return;
            for (int i = 0; i < data.size(); i++) {
                CourseCategoryBean courseCategoryBean = data.get(i);
                if(selectIndex !=null && courseCategoryBean.getProjectTypeCode() !=null && courseCategoryBean.getProjectTypeCode().equals(selectIndex)){
                    selectedIndex = i;
                    break;
                }
            }
            super.setNewData(data);
        }


        /**
         * Unlike the second-level adapter, this one redraws every row when the selection changes.
         */
        public void setSelectedPosition(int position) {
            if (selectedIndex != position) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        }

        public CourseCategoryBean getSelectedItem() {
            if(selectedIndex < getData().size()) return getData().get(selectedIndex);
            return null;
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, CourseCategoryBean item) {

            helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProjectTypeName()));
            // Only the selected row gets both the selected background state and the visible
            // indicator.
            helper.getView(R.id.ll_content).setSelected(helper.getAdapterPosition() == selectedIndex);
            helper.setVisible(R.id.view_indicator,helper.getAdapterPosition() == selectedIndex);
        }

    }
}
