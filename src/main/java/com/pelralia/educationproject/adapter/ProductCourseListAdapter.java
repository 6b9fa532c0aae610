/*
 * Displays a course catalog as an expandable tree whose visible rows live in getData(): subject
 * rows (UnitFirstBean, type 0), catalog rows (UnitSecondBean, type 1) and course rows
 * (UnitThirdBean, type 2). When the list has no subject row, which hasFirstLevel detects, only
 * catalogs and courses are used. The library's expand and collapse insert and remove a parent's
 * sub-items in that list, so collapsed children exist only inside their parent beans. Row clicks
 * collapse the other open rows of the same level. Public methods mark the playing course, set a
 * course's speed to 80, open the rows leading to a course, and look up a course's row or a
 * catalog's first course. They change the shared beans but refresh only rows currently in the
 * list, so hidden rows show the new state when they are next bound.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.bean.UnitThirdBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class ProductCourseListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    //显示状态
    private boolean showStatus = false;
    //是否已购买
    private boolean hasPurchased = false;

    /**
     * showStatus is fixed here and decides which course-row fields bindThirdLevel shows; the three
     * item types match the three levels of the tree.
     */
    public ProductCourseListAdapter(List<MultiItemEntity> data,boolean showStatus) {
        super(data);
        this.showStatus = showStatus;
        addItemType(0, R.layout.item_course_detail_list_first_level);
        addItemType(1, R.layout.item_course_detail_list_second_level);
        addItemType(2, R.layout.item_course_detail_list_third_level);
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
            case 2:
                bindThirdLevel(helper, item);
                break;
        }
    }

    private void bindFirstLevel(final BaseViewHolder holder, MultiItemEntity item) {
        final UnitFirstBean firstBean = (UnitFirstBean) item;
        holder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) firstBean.getSubjectName()));
        View view = holder.getView(R.id.iv_arrow);
        view.setSelected(firstBean.isExpanded());
        // The arrow is shown only for a subject with at least one catalog; a null or empty catalog
        // list hides it.
        holder.setVisible(R.id.iv_arrow, firstBean.getSubItems() != null && firstBean.getSubItems().size() != 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because expanding or collapsing
                // other rows can shift this row after it was bound.
                int pos = holder.getAdapterPosition();
                if (firstBean.isExpanded()) {
                    collapse(pos);
                } else {
                    // Expanding first uses pos while it is still correct; collapseOtherFirst then
                    // finds each other subject by indexOf, so rows removed above this one do no
                    // harm. In the reverse order, collapsing an open subject above this row would
                    // leave pos pointing at the wrong row.
                    expand(pos);
                    collapseOtherFirst(firstBean);
                }

                holder.getView(R.id.iv_arrow).setSelected(firstBean.isExpanded());
            }
        });
    }

    private void bindSecondLevel(final BaseViewHolder holder, MultiItemEntity item) {
        final UnitSecondBean secondBean = (UnitSecondBean) item;
        holder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) secondBean.getCatalogName()));
        View view = holder.getView(R.id.iv_arrow);
        view.setSelected(secondBean.isExpanded());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (secondBean.isExpanded()) {
                    collapse(pos);
                } else {
                    // Same order as the subject click: expand at the current position, then find
                    // and close the other catalogs by lookup.
                    expand(pos);
                    collapseOtherSecond(secondBean);
                }
            }
        });
    }

    private void bindThirdLevel(BaseViewHolder holder, MultiItemEntity item) {
        //注册课程条目点击
        holder.addOnClickListener(R.id.ll_third_content);
        UnitThirdBean thirdBean = (UnitThirdBean) item;
        ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
        // The click area is registered before this return, so a course row without a
        // ProductDetailCoursesBean still reports taps but shows no course data.
        if (coursesBean == null) return;

        // Both views take their selected state from isPlaying, which setPlayingCourse,
        // findCourseIndex and expandToCourse set.
        holder.getView(R.id.ll_third_content).setSelected(coursesBean.isPlaying());
        holder.getView(R.id.tv_video_watch_time).setSelected(coursesBean.isPlaying());

        holder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) coursesBean.getCourseName()));
        if (showStatus) {
            // With showStatus on, the free-watch label needs a position of 2 or lower, no purchase
            // and course type 2. The status icon needs type 2, a purchase and a speed of at least
            // 80, which is the value markCourseSpeed writes. For example, a row with position 1,
            // type 2 and no purchase shows only the label; after setPurchased(true),
            // markCourseSpeed and a rebind, the same row shows only the icon.
            holder.setVisible(R.id.tv_free_watch,
                    coursesBean.getPosition() <= 2 && !hasPurchased && coursesBean.getCourseType() == 2);
            holder.setVisible(R.id.iv_status, coursesBean.getCourseType() == 2 && hasPurchased && coursesBean.getSpeed() >= 80);
        } else {
            // Without showStatus, the row shows the course type name instead.
            holder.setVisible(R.id.ll_product_type, true);
            holder.setText(R.id.tv_product_type, AppUtils.toStringSafe((Object) coursesBean.getCourseTypeName()));
        }
    }


    /**
     * Marks the course whose id equals the selected one as playing, together with its catalog, and
     * clears the flag on any other playing course. It walks each subject's nested catalogs and
     * courses, or each catalog row when there are no subjects, so collapsed entries are updated
     * too. A null selection returns at once, and a null id on either side never matches.
     */
    public void setPlayingCourse(ProductDetailCoursesBean selectedCourseBean) {
        if (selectedCourseBean == null) return;
        boolean hasFirstLevel = hasFirstLevel();
        boolean foundSelected = false;
        // These flags persist across catalogs. Once both are set, the next break ends only the
        // current catalog's course loop, and the catalog and subject loops keep scanning.
        boolean foundPlaying = false; // 标记是否已取消之前的播放项
        UnitSecondBean selectedSecond = null;

        for (MultiItemEntity item : getData()) {
            // Only subject rows are walked in this mode. Catalog rows that also sit in getData()
            // under an open subject are skipped here and reached through their subject instead.
            if (hasFirstLevel) {
                if (item instanceof UnitFirstBean) {
                    UnitFirstBean firstBean = (UnitFirstBean) item;
                    List<UnitSecondBean> items = firstBean.getSubItems();
                    if (items != null) {
                        for (UnitSecondBean secondBean : items) {
                            List<UnitThirdBean> thirdBeans = secondBean.getSubItems();
                            if (thirdBeans != null) {
                                for (UnitThirdBean thirdBean : thirdBeans) {
                                    ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                                    if (coursesBean.getCourseId() != null && selectedCourseBean.getCourseId() != null
                                            && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                                        coursesBean.setPlaying(true);
                                        secondBean.setPlaying(true);
                                        selectedSecond = secondBean;
                                        foundSelected = true;

                                        // The catalog row is in getData() only under an open
                                        // subject, and the course row only when its catalog is
                                        // also open, so each is refreshed only in that case.
                                        if (firstBean.isExpanded()) {
                                            int secondPosition = getData().indexOf(secondBean);
                                            notifyItemChanged(secondPosition);
                                            Logger.d("secondPosition=====" + secondPosition);
                                            if (secondBean.isExpanded()) {
                                                int position = getData().indexOf(thirdBean);
                                                Logger.d("position=====" + position);
                                                notifyItemChanged(position);
                                            }
                                        }

                                        if (foundPlaying) break;

                                        continue;
                                    }

                                    if (coursesBean.isPlaying()) {
                                        coursesBean.setPlaying(false);
                                        // A catalog keeps its playing flag if the new course is in
                                        // it and was found first. If the old course comes earlier
                                        // in the same catalog, the flag is cleared here and set
                                        // again when the match is reached, which gives the same
                                        // result.
                                        if (secondBean != selectedSecond) secondBean.setPlaying(false);
                                        if (firstBean.isExpanded()) {
                                            notifyItemChanged(getData().indexOf(secondBean));
                                            if (secondBean.isExpanded()) {
                                                notifyItemChanged(getData().indexOf(thirdBean));
                                            }
                                        }
                                        foundPlaying = true; // 找到并取消了之前的播放项
                                        if (foundSelected) break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (item instanceof UnitSecondBean) {
                    UnitSecondBean secondBean = (UnitSecondBean) item;
                    List<UnitThirdBean> items = secondBean.getSubItems();
                    if (items != null) {
                        for (UnitThirdBean thirdBean : items) {
                            ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                            if (coursesBean.getCourseId() != null && selectedCourseBean.getCourseId() != null
                                    && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                                coursesBean.setPlaying(true);
                                secondBean.setPlaying(true);
                                selectedSecond = secondBean;

                                foundSelected = true;
                                // Without subjects every catalog is a row, so only the course
                                // row's visibility is checked before refreshing.
                                if (secondBean.isExpanded()) {
                                    int position = getData().indexOf(thirdBean);
                                    Logger.d("position=====" + position);
                                    notifyItemChanged(position);
                                }

                                if (foundPlaying) break;

                                continue;
                            }

                            if (coursesBean.isPlaying()) {
                                coursesBean.setPlaying(false);
                                if (secondBean != selectedSecond) secondBean.setPlaying(false);
                                if (secondBean.isExpanded()) {
                                    notifyItemChanged(getData().indexOf(thirdBean));
                                }
                                foundPlaying = true; // 找到并取消了之前的播放项
                                if (foundSelected) break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any row in getData() is a subject. An empty list gives false, which selects the
     * two-level paths elsewhere.
     */
    private boolean hasFirstLevel(){
        boolean hasFirstLevel = false;
        for (MultiItemEntity item : getData()) {
            if (item instanceof UnitFirstBean) {
                hasFirstLevel = true;
                break;
            }
        }
        return hasFirstLevel;
    }

    private void collapseOtherFirst(UnitFirstBean currentFirstLevel) {
        // Walks from the end because collapsing a subject removes only rows after it, so the
        // indices still to be visited stay unchanged.
        for (int i = getData().size() - 1; i >= 0; i--) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof UnitFirstBean) {
                UnitFirstBean firstBean = (UnitFirstBean) item;
                // A null subjectId on either side counts as a different subject, and only subjects
                // that are open are collapsed.
                if (!(currentFirstLevel.getSubjectId() != null && firstBean.getSubjectId() != null
                        && currentFirstLevel.getSubjectId().equals(firstBean.getSubjectId())) && firstBean.isExpanded()) {
                    collapse(getData().indexOf(firstBean));
                }
            }
        }
    }

    /**
     * Marks the matching course as playing and returns its row index. Only catalog rows currently
     * in getData() are searched, but their course lists are read whether open or not, so a match
     * whose course row is not in the list returns indexOf's -1. No match, a null selection or a
     * null id returns 0, the same value as the first row.
     */
    public int findCourseIndex(ProductDetailCoursesBean selectedCourseBean) {
        if (selectedCourseBean == null || selectedCourseBean.getCourseId() == null) return 0;

        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof UnitSecondBean){
                UnitSecondBean unitSecondBean = (UnitSecondBean) item;
                List<UnitThirdBean> items = unitSecondBean.getSubItems();
                if (items != null) {
                    for (UnitThirdBean thirdBean : items) {
                        ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                        if (coursesBean.getCourseId() != null && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                            coursesBean.setPlaying(true);
                            return getData().indexOf(thirdBean);
                        }
                    }
                }
            }
        }
        Logger.d("secondBean==================0");
        return 0;
    }

    /**
     * Sets speed 80 on the course with the selected id, which is the threshold bindThirdLevel
     * checks for the status icon. The subject is passed only in three-level mode; a null subject
     * tells markCourseSpeedInSecond to check only the catalog's expansion before refreshing.
     */
    public void markCourseSpeed(ProductDetailCoursesBean selectedCourseBean) {
        if (selectedCourseBean == null) return;
        boolean hasFirstLevel = hasFirstLevel();

        for (MultiItemEntity item : getData()) {
            if (hasFirstLevel) {
                if (item instanceof UnitFirstBean) {
                    UnitFirstBean firstBean = (UnitFirstBean) item;
                    List<UnitSecondBean> items = firstBean.getSubItems();
                    if (items != null) {
                        for (UnitSecondBean secondBean : items) {
                            markCourseSpeedInSecond(firstBean, secondBean, selectedCourseBean);
                        }
                    }
                }
            } else {
                if (item instanceof UnitSecondBean) {
                    UnitSecondBean secondBean = (UnitSecondBean) item;
                    markCourseSpeedInSecond(null, secondBean, selectedCourseBean);
                }
            }
        }
    }

    private void markCourseSpeedInSecond(UnitFirstBean firstBean, UnitSecondBean secondBean, ProductDetailCoursesBean selectedCourseBean) {
        List<UnitThirdBean> thirdBeans = secondBean.getSubItems();
        if (thirdBeans != null) {
            for (UnitThirdBean thirdBean : thirdBeans) {
                ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                if (coursesBean.getCourseId() != null && selectedCourseBean.getCourseId() != null
                        && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                    coursesBean.setSpeed(80);
                    if (firstBean != null) {
                        // In three-level mode the course row is in the list only when both its
                        // subject and its catalog are open.
                        if (firstBean.isExpanded() && secondBean.isExpanded()) {
                            int position = getData().indexOf(thirdBean);
                            Logger.d("position=====" + position);
                            notifyItemChanged(position);
                        }
                    } else {
                        if (secondBean.isExpanded()) {
                            int position = getData().indexOf(thirdBean);
                            Logger.d("position=====" + position);
                            notifyItemChanged(position);
                        }
                    }
                    // 找到对应的ProductDetailCoursesBean后，退出循环
                    break;
                }
            }
        }
    }

    public void expandDefault() {
        // 默认展开首个目录
        try {
            // With subjects, expand(0) opens the first subject and places its first catalog at row
            // 1, which expand(1) then opens. Without subjects, row 0 is the first catalog. Any
            // exception from these calls is logged and ignored.
            boolean hasFirstLevel = hasFirstLevel();
            if (hasFirstLevel) {
                expand(0);
                expand(1);
            }else {
                expand(0);
            }
        }catch (Exception e){
            Logger.d(e.toString());
        }
    }

    /**
     * Sets the selected course to playing and opens the rows down to it without animation, leaving
     * other open rows open. A null selection or a null id does nothing.
     */
    public void expandToCourse(ProductDetailCoursesBean selectedCourseBean) {
        if (selectedCourseBean == null) return;
        boolean hasFirstLevel = hasFirstLevel();
        if (hasFirstLevel) {
            // getData().size() is read on every pass, so rows inserted by expand are visited too.
            // They are catalogs or courses, so they fail the subject check.
            for (int i = 0; i < getData().size(); i++) {
                MultiItemEntity item = getData().get(i);
                if (item instanceof UnitFirstBean) {
                    List<UnitSecondBean> items = ((UnitFirstBean) item).getSubItems();

                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            List<UnitThirdBean> thirdBeans = items.get(j).getSubItems();
                            if (thirdBeans != null) {
                                for (UnitThirdBean thirdBean : thirdBeans) {
                                    ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                                    if (coursesBean.getCourseId() != null && selectedCourseBean.getCourseId() != null
                                            && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                                        coursesBean.setPlaying(true);
                                        expand(i, false);
                                        // Once subject i is expanded, catalog j's row is looked
                                        // up by indexOf, since earlier catalogs may be expanded.
                                        expand(getData().indexOf(items.get(j)), false);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // Course rows inserted by expand(i) come after index i and are skipped by the catalog
            // check.
            for (int i = 0; i < getData().size(); i++) {
                MultiItemEntity item = getData().get(i);
                if (item instanceof UnitSecondBean) {
                    UnitSecondBean secondBean = (UnitSecondBean) item;
                    List<UnitThirdBean> thirdBeans = secondBean.getSubItems();
                    if (thirdBeans != null) {
                        for (UnitThirdBean thirdBean : thirdBeans) {
                            ProductDetailCoursesBean coursesBean = thirdBean.getCoursesBean();
                            if (coursesBean.getCourseId() != null && selectedCourseBean.getCourseId() != null
                                    && coursesBean.getCourseId().equals(selectedCourseBean.getCourseId())) {
                                coursesBean.setPlaying(true);
                                expand(i, false);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Collapses every open catalog other than the one just expanded. In three-level mode only
     * catalogs of open subjects are rows, which is why closed subjects are skipped. The backward
     * walk keeps earlier indices valid as rows are removed, and a null catalogId counts as a
     * different catalog.
     */
    private void collapseOtherSecond(UnitSecondBean currentExpandedSecond) {
        boolean hasFirstLevel = hasFirstLevel();
        for (int i = getData().size() - 1; i >= 0; i--) {
            MultiItemEntity item = getData().get(i);
            if (hasFirstLevel) {
                if (item instanceof UnitFirstBean) {
                    UnitFirstBean firstBean = (UnitFirstBean) item;
                    if (firstBean.isExpanded()) { // 确保仅在一级目录展开的情况下操作
                        List<UnitSecondBean> items = firstBean.getSubItems();
                        if (items != null) {
                            for (UnitSecondBean secondBean : items) {
                                if (!(currentExpandedSecond.getCatalogId() != null && secondBean.getCatalogId() != null
                                        && currentExpandedSecond.getCatalogId().equals(secondBean.getCatalogId())) && secondBean.isExpanded()) {
                                    collapse(getData().indexOf(secondBean));
                                }
                            }
                        }
                    }
                }
            } else {
                if (item instanceof UnitSecondBean) {
                    UnitSecondBean secondBean = (UnitSecondBean) item;
                    if (!(currentExpandedSecond.getCatalogId() != null && secondBean.getCatalogId() != null
                            && currentExpandedSecond.getCatalogId().equals(secondBean.getCatalogId())) && secondBean.isExpanded()) {
                        collapse(getData().indexOf(secondBean));
                    }
                }
            }
        }
    }


    /**
     * The value is only stored and nothing is notified, so rows already bound keep their
     * free-watch and status visibility until they are bound again.
     */
    public void setPurchased(boolean purchased) {
        this.hasPurchased = purchased;
    }

    /**
     * Converts seconds to mm:ss, with hh: added in front only when the hours are above zero. For
     * example, 3725 gives hour 1, minute 2 and second 5, so "01:02:05"; 65 gives "01:05"; hours of
     * 10 or more are not padded.
     */
    private String formatDuration(int duration) {
        int hour = duration / (60 * 60);
        int minute = ((duration - hour * 60 * 60) / 60);
        int second = duration - hour * 60 * 60 - minute * 60;
        String timeStr;
        if (minute < 10) {
            timeStr = "0" + minute + "";
        } else {
            timeStr = minute + "";
        }
        timeStr = String.format("%s:%s", timeStr, (second < 10 ? "0" + second : second + ""));
        if (hour > 0) {
            timeStr = (hour < 10 ? "0" + hour : hour) + ":" + timeStr;
        }
        return timeStr;
    }

    /**
     * 根据目录ID查找该目录下的第一个课程
     */
    public ProductDetailCoursesBean findFirstCourseByCatalog(String selectedCatalog) {
        if(selectedCatalog==null){
            return null;
        }
        // Only catalog rows in getData() are checked, so in three-level mode a catalog under a
        // collapsed subject is not found. The first catalog with this id and at least one course
        // wins; otherwise the method returns null.
        for (MultiItemEntity item : getData()) {
            if (item instanceof UnitSecondBean) {
                UnitSecondBean secondBean = (UnitSecondBean) item;
                if(secondBean.getCatalogId() != null && secondBean.getCatalogId().equals(selectedCatalog)
                        && secondBean.getSubItems() != null && secondBean.getSubItems().size() > 0){
                    return secondBean.getSubItems().get(0).getCoursesBean(); // 返回第一个课程
                }
            }
        }
        return null;
    }
}
