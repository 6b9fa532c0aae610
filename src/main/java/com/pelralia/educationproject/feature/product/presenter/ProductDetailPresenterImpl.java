/*
 * Requests student orders for a cid, has addDisposable parse the response into ProductDetailBean
 * objects, and reports them to the view with a success flag of true. On error the view gets a
 * toast with the message, then a new empty list with the flag false. Both callbacks log and return
 * early when the view is gone.
 */
package com.pelralia.educationproject.feature.product.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.feature.product.contract.ProductDetailContract;

import java.util.ArrayList;
import java.util.List;

import common.log.core.Logger;

public class ProductDetailPresenterImpl extends BasePresenter<ProductDetailContract.ProductDetailView> implements ProductDetailContract.ProductDetailPresenter {

    public ProductDetailPresenterImpl(ProductDetailContract.ProductDetailView view) {
        super(view);
    }


    @Override
    public void loadProductDetail(boolean isShowDialog,final String cid){
        // ROWS selects a different parsing mode in addDisposable from the DATASTRING mode used by
        // the catalog request.
        addDisposable(getApi().getStudentOrders(getRequestBody(cid)), JsonType.ROWS,  new BaseObserver<List<ProductDetailBean>>(getView(), isShowDialog) {
            @Override
            public void onSuccess( List<ProductDetailBean> data) {
                Logger.d("onSuccess=="+data);
                if(ProductDetailPresenterImpl.this.isViewNull())return;
                ProductDetailPresenterImpl.this.getView().showProductDetail(true,data);
            }

            @Override
            public void onError(int code,String errorMsg) {
                Logger.d("onError=="+errorMsg);
                if(ProductDetailPresenterImpl.this.isViewNull())return;
                ProductDetailPresenterImpl.this.getView().showToast(errorMsg);
                ProductDetailPresenterImpl.this.getView().showProductDetail(false,new ArrayList<>());
            }
        });
    }
}
