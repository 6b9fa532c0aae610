/*
 * Runs the product-detail page's seven network calls and forwards each result to a view of type T.
 * Every method builds a request body from paramStr and registers the Observable with addDisposable
 * and a BaseObserver that carries showLoading. Each callback logs the outcome and stops when
 * isViewNull() is true. Failures only show the server message as a toast, and no view method here
 * receives a failure flag. Being generic in T lets subclasses such as StudyRecordPresenter reuse
 * all seven calls with a narrower view type.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ClassBean;
import com.pelralia.educationproject.bean.GiftBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.content.contract.ProductDetailContract;
import com.pelralia.educationproject.widget.ToastUtil;

import java.util.List;
import common.log.core.Logger;

public class ProductDetailPresenter<T extends ProductDetailContract.View2> extends BasePresenter<T>
        implements ProductDetailContract.Presenter {
    public ProductDetailPresenter(T view) {
        super(view);
    }

    @Override
    public void loadSummary(boolean showLoading, String paramStr) {
        // Calls shareImage and hands the string to showSummary. This method and loadClassList use
        // the addDisposable overload without a JsonType argument.
        addDisposable(getApi().shareImage(getRequestBody(paramStr)),
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showSummary(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void loadCatalogPage(boolean showLoading, String paramStr, int page) {
        // The request goes to getSystemInfoByKey with JsonType.DATA. page is only kept locally and
        // returned with the string, so loadCatalogPage(true, p, 3) ends in showCatalogPage(3, s).
        addDisposable(getApi().getSystemInfoByKey(getRequestBody(paramStr)),JsonType.DATA,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showCatalogPage(page,s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void submitRequest(boolean showLoading, String paramStr) {
        // Posts to addStudentToFavorite and calls onSubmitted. It then shows the server message
        // through ToastUtil, with the view's Context and 1000 as the last argument, instead of
        // showToast; getContext() is declared in the contract for this call.
        addDisposable(getApi().addStudentToFavorite(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().onSubmitted();
                        ToastUtil.showToastFor(getView().getContext(),s, 1000);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void updateStatus(boolean showLoading, String paramStr, int status) {
        // Sends to getCouponCode. On success the toast comes first, then onStatusUpdated gets the
        // status that was passed to this method.
        addDisposable(getApi().getCouponCode(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showToast(s);
                        getView().onStatusUpdated(status);
                    }

                    // The onError parameter named status hides the method's status inside this
                    // callback, so any use of the requested status here would need that parameter
                    // renamed.
                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void loadGift(boolean showLoading, String paramStr) {
        // Reads the DATA part of getGifProductList as one GiftBean and shows it unchanged.
        addDisposable(getApi().getGifProductList(getRequestBody(paramStr)),JsonType.DATA,
                new BaseObserver<GiftBean>(getView(),showLoading) {
                    @Override
                    public void onSuccess(GiftBean s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showGift(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void loadProductDetail(boolean showLoading, String paramStr) {
        // Reads DATA from getStudentProductDetail as a ProductDetailBean. On failure
        // showProductDetail is not called, so the view receives nothing beyond the toast.
        addDisposable(getApi().getStudentProductDetail(getRequestBody(paramStr)),JsonType.DATA,
                new BaseObserver<ProductDetailBean>(getView(),showLoading) {
                    @Override
                    public void onSuccess(ProductDetailBean s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showProductDetail(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void loadClassList(boolean showLoading, String paramStr) {
        // getClassCombobox results arrive as a list of ClassBean and go straight to showClassList.
        addDisposable(getApi().getClassCombobox(getRequestBody(paramStr)),
                new BaseObserver<List<ClassBean>>(getView(),showLoading) {
                    @Override
                    public void onSuccess(List<ClassBean> s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showClassList(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }
}
