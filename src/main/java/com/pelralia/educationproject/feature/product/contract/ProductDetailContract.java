/*
 * Pairs the view callback that receives product detail beans plus a success flag with the
 * presenter call that requests them for a cid.
 */
package com.pelralia.educationproject.feature.product.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ProductDetailBean;

import java.util.List;

public class ProductDetailContract {
    public interface ProductDetailView extends BaseView {
        void showProductDetail(boolean isSuccess, List<ProductDetailBean> datas);
    }

    public interface ProductDetailPresenter{
        void loadProductDetail(boolean isShowDialog, String cid);

    }
}
