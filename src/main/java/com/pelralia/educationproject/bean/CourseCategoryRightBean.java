/*
 * Holds the filter options of the course lists: category types and teaching types. Both are
 * PickerItem, so each can fill a wheel by its ItemName.
 */
package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;
import java.util.List;

/**
 * Filter options of the course lists: categories and teaching types.
 */
public class CourseCategoryRightBean implements Serializable {

    private List<TypeBean> Type;
    private List<ProductNaturesBean> ProductNatures;

    public List<TypeBean> getType() {
        return Type;
    }

    public List<ProductNaturesBean> getProductNatures() {
        return ProductNatures;
    }

    /**
     * ItemName has no getter here, so it can be read only through getWheelText.
     */
    public static class TypeBean implements Serializable, PickerItem {

        private String ItemId;
        private String ItemName;

        public String getItemId() {
            return ItemId;
        }

        @Override
        public String getWheelText() {
            return ItemName;
        }
    }

    /**
     * Same shape as TypeBean, but it also exposes getItemName.
     */
    public static class ProductNaturesBean implements Serializable, PickerItem {

        private String ItemId;
        private String ItemName;

        public String getItemId() {
            return ItemId;
        }

        public String getItemName() {
            return ItemName;
        }

        @Override
        public String getWheelText() {
            return ItemName;
        }
    }
}
