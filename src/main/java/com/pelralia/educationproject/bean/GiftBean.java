/*
 * Lists the gifts that come with a product and how many a buyer may pick. Each gift can appear in
 * a wheel picker through PickerItem and keeps its own selection flag.
 */
package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;
import java.util.List;

/**
 * Gifts that come with a product, and how many of them may be chosen.
 */
public class GiftBean implements Serializable {

    /**
     * Count is not enforced here: nothing stops more entries than Count from having select set.
     */
    private int Count;
    private List<GifProductListBean> GifProductList;

    public int getCount() {
        return Count;
    }

    public List<GifProductListBean> getGifProductList() {
        return GifProductList;
    }

    public static class GifProductListBean implements Serializable, PickerItem {

        private String Id;
        private String Name;
        private String ProjectId;
        private boolean select;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getProjectId() {
            return ProjectId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * The picker shows the gift name, so a null Name gives null wheel text.
         */
        @Override
        public String getWheelText() {
            return Name;
        }
    }
}
