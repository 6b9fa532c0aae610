package com.pelralia.educationproject.mvp.practice.event;

import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;

import java.util.List;

/**
 * RxBus message named after its sender (a class name or simple name): products just bought, a
 * paper to open with its fee, or a favourite state changed on a detail screen.
 */
public class PracticeBuyEvent {
    private String from;
    private PaperDataBean paperData;
    private int fee;
    private List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> productList;
    private boolean favorite;

    public PracticeBuyEvent(String from) {
        this.from = from;
    }

    public PracticeBuyEvent(String from, PaperDataBean paperData, int fee) {
        this.from = from;
        this.paperData = paperData;
        this.fee = fee;
    }

    public PracticeBuyEvent(String from, List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> productList) {
        this.from = from;
        this.productList = productList;
    }

    public PracticeBuyEvent(String from, boolean favorite) {
        this.from = from;
        this.favorite = favorite;
    }

    public String getFrom() {
        return from;
    }

    public PaperDataBean getPaperData() {
        return paperData;
    }

    public int getFee() {
        return fee;
    }

    public List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> getProductList() {
        return productList;
    }

    public boolean getFavorite() {
        return favorite;
    }
}
