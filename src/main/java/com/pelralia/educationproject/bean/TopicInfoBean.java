/*
 * Read-only topic page data: a title, a description and a list of product entries. Its nested
 * ProductListBean differs from TopicDetailBean: it names its id Id, carries a teacher name and a
 * title, and counts SellCount instead of StudySum.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic with its products.
 */
public class TopicInfoBean implements Serializable {

    private String Title;
    private String Describe;
    private List<ProductListBean> ProductList;

    public String getTitle() {
        return Title;
    }

    public String getDescribe() {
        return Describe;
    }

    public List<ProductListBean> getProductList() {
        return ProductList;
    }

    /**
     * Serializable, so the outer list can be serialized with the topic; its Title is its own,
     * separate from the topic's Title.
     */
    public static class ProductListBean implements Serializable {

        private String Id;
        private String Name;
        private String ProductImgUrl;
        private String TechName;
        private String Title;
        private double Price;
        private int SellCount;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getProductImgUrl() {
            return ProductImgUrl;
        }

        public String getTechName() {
            return TechName;
        }

        public String getTitle() {
            return Title;
        }

        public double getPrice() {
            return Price;
        }

        public int getSellCount() {
            return SellCount;
        }
    }
}
