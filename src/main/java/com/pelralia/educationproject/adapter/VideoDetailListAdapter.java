/*
 * Shows a video product's contents as a three-level expandable list: subjects (type 0,
 * UnitFirstBean), catalogs (type 1, UnitSecondBean) and courses (type 2, UnitThirdBean). Subject
 * rows expand or collapse on tap, catalog and course rows are highlighted while playing, and
 * course taps go to the host's child click listener. The playing state lives in the beans.
 * updatePlayingState moves it to the course with a given play id and calls setCatalogPlaying to
 * mark or clear that course's catalog, while getPlayingCourse and findCoursesByCatalogId read
 * courses back. These methods scan only rows present in getData().
 */
package com.pelralia.educationproject.adapter;

import android.view.View;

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

import common.log.core.Logger;

/**
 * 视频播放列表
 */

public class VideoDetailListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public VideoDetailListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_video_detail_list_first_level);
        addItemType(1, R.layout.item_video_detail_list_second_level);
        addItemType(2, R.layout.item_video_detail_list_third_level);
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

    private void bindFirstLevel(BaseViewHolder helper, MultiItemEntity item) {
        UnitFirstBean unitFirstBean = (UnitFirstBean) item;
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) unitFirstBean.getSubjectName()));
        // The arrow's selected state mirrors the expanded flag, and the arrow is hidden when the
        // subject has no children.
        helper.getView(R.id.iv_arrow).setSelected(unitFirstBean.isExpanded());
        helper.setVisible(R.id.iv_arrow, unitFirstBean.getSubItems() != null && unitFirstBean.getSubItems().size() != 0);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time, so the position stays correct after
                // rows above it are inserted or removed by expanding.
                int position = helper.getAdapterPosition();
                if (unitFirstBean.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
                // Refreshes the arrow from the bean's expanded flag after the toggle.
                helper.getView(R.id.iv_arrow).setSelected(unitFirstBean.isExpanded());
            }
        });
    }

    private void bindSecondLevel(BaseViewHolder helper, MultiItemEntity item) {
        UnitSecondBean unitSecondBean = (UnitSecondBean) item;
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) unitSecondBean.getCatalogName()));
        helper.setText(R.id.tv_product_type, AppUtils.toStringSafe((Object) unitSecondBean.getCourseTypeName()));
        // The watch button only logs the catalog id.
        helper.getView(R.id.btn_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("getSecondPosition=======" + unitSecondBean.getCatalogId());
            }
        });
        // Highlights the type label while this catalog is marked as playing.
        helper.getView(R.id.ll_product_type).setSelected(unitSecondBean.isPlaying());
    }


    private void bindThirdLevel(BaseViewHolder helper, MultiItemEntity item) {
        // Registered before the null check, so rows without course data still forward taps.
        helper.addOnClickListener(R.id.ll_third_content);
        UnitThirdBean unitThirdBean = (UnitThirdBean) item;
        ProductDetailCoursesBean coursesBean = unitThirdBean.getCoursesBean();
        if (coursesBean == null) {
            return;
        }
        helper.getView(R.id.ll_third_content).setSelected(coursesBean.isPlaying());
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) coursesBean.getCourseName()));
        // The watch time is hidden when it is null or empty.
        helper.setVisible(R.id.tv_video_watch_time, coursesBean.getDateTimeStr() != null && coursesBean.getDateTimeStr().length() != 0);
        helper.setText(R.id.tv_video_watch_time, AppUtils.toStringSafe((Object) coursesBean.getDateTimeStr()));

    }

    /**
     * Returns the course of the first child of the first catalog row whose id equals playId. It
     * returns null for a null id, when nothing matches, or when the matching catalog has no
     * children.
     */
    public ProductDetailCoursesBean findCoursesByCatalogId(String playId) {
        if (playId == null) {
            return null;
        }
        for (MultiItemEntity item : getData()) {
            if (item instanceof UnitSecondBean) {
                UnitSecondBean unitSecondBean = (UnitSecondBean) item;
                if (unitSecondBean.getCatalogId() == null || !unitSecondBean.getCatalogId().equals(playId) || unitSecondBean.getSubItems() == null || unitSecondBean.getSubItems().size() <= 0) {
                    continue;
                }
                // The first child is cast to UnitThirdBean.
                return ((UnitThirdBean) unitSecondBean.getSubItems().get(0)).getCoursesBean();
            }
        }
        return null;
    }

    public ProductDetailCoursesBean getPlayingCourse() {
        // Returns the course of the first course row whose playing flag is set.
        // Returns null when no course row is playing.
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (!(item instanceof UnitThirdBean)) {
                continue;
            }
            UnitThirdBean unitThirdBean = (UnitThirdBean) item;
            if (unitThirdBean.getCoursesBean() != null && unitThirdBean.getCoursesBean().isPlaying()) {
                return unitThirdBean.getCoursesBean();
            }
        }
        return null;
    }

    public void updatePlayingState(ProductDetailCoursesBean coursesBean) {
        if (coursesBean == null) {
            return;
        }
        // In one pass, clears every playing course along with its catalog (unless that catalog was
        // already marked in this pass), then marks the courses whose play id equals the given one.
        String playingCatalogId = null;
        // Example: course A in catalog c1 is playing, and course B in c1 has the requested play
        // id. If B is reached first, B and c1 are marked and playingCatalogId becomes c1, so
        // clearing A later leaves c1 marked. If A is reached first, c1 is cleared and then marked
        // again at B.
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (!(item instanceof UnitThirdBean)) {
                continue;
            }
            UnitThirdBean unitThirdBean = (UnitThirdBean) item;
            ProductDetailCoursesBean coursesBeanChild = unitThirdBean.getCoursesBean();
            if (coursesBeanChild != null && coursesBeanChild.isPlaying()) {
                coursesBeanChild.setPlaying(false);
                // Keeps this pass from unmarking the catalog it has just marked.
                if (playingCatalogId == null || !playingCatalogId.equals(coursesBeanChild.getCatalogId())) {
                    int catalogPlaying = setCatalogPlaying(coursesBeanChild.getCatalogId(), false);
                    // setCatalogPlaying returns 0 when no catalog row matches, in which case row 0
                    // is refreshed.
                    notifyItemChanged(catalogPlaying);
                }
                notifyItemChanged(i);
            }

            // Courses with a null play id never match. If the requested course was already
            // playing, it is cleared and then marked again in the same iteration.
            if (coursesBeanChild != null && coursesBeanChild.getPlayId() != null && coursesBean.getPlayId() != null && coursesBeanChild.getPlayId().equals(coursesBean.getPlayId())) {
                coursesBeanChild.setPlaying(true);
                notifyItemChanged(i);
                playingCatalogId = coursesBeanChild.getCatalogId();
                int catalogPlaying = setCatalogPlaying(coursesBeanChild.getCatalogId(), true);
                notifyItemChanged(catalogPlaying);
            }

        }
    }

    /**
     * Sets the playing flag on the first catalog row with an equal id and returns that row's
     * index. It returns 0 for a null id or no match, and callers pass the result straight to
     * notifyItemChanged.
     */
    public int setCatalogPlaying(String catalogId, boolean isPlaying) {
        if (catalogId == null) {
            return 0;
        }
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (!(item instanceof UnitSecondBean)) {
                continue;
            }
            UnitSecondBean unitSecondBean = (UnitSecondBean) item;
            String secondCatalogId = unitSecondBean.getCatalogId();
            if (secondCatalogId != null && secondCatalogId.equals(catalogId)) {
                unitSecondBean.setPlaying(isPlaying);
                return i;
            }
        }
        return 0;
    }
}
