/*
 * Declares seven product-detail requests and their view callbacks, which receive strings, beans or
 * lists, plus page or status numbers handed back from the request. The view also exposes its
 * Android Context, which the presenter uses to show a timed toast after submitRequest.
 */
package com.pelralia.educationproject.content.contract;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ClassBean;
import com.pelralia.educationproject.bean.GiftBean;
import com.pelralia.educationproject.bean.ProductDetailBean;

import java.util.List;

public class ProductDetailContract {

    public interface Presenter {
        void loadSummary(boolean showLoading,String paramStr);
        /**
         * page is not put into the request body; it is returned in showCatalogPage so the view can
         * tell which page the string belongs to.
         */
        void loadCatalogPage(boolean showLoading,String paramStr,int page);
        void submitRequest(boolean showLoading,String paramStr);
        void updateStatus(boolean showLoading,String paramStr,int status);
        void loadGift(boolean showLoading,String paramStr);
        void loadProductDetail(boolean showLoading,String paramStr);
        void loadClassList(boolean showLoading,String paramStr);
    }

    public interface View2 extends BaseView {
        void showSummary(String html);
        void showCatalogPage(int page, String html);
        void onSubmitted();
        void onStatusUpdated(int status);
        void showGift(GiftBean giftBean);
        void showProductDetail(ProductDetailBean detail);
        void showClassList(List<ClassBean> classBeans);

        Context getContext();
    }

}
