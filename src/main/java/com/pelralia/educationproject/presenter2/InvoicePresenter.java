/*
 * Checks an InvoiceBean field by field and stops at the first empty required field with a toast.
 * Only when every check passes does it post the bean as JSON to applyForInvoice. The reply is read
 * as JsonType.MSGCONTENT with the loading indicator on. Success shows a fixed toast and then calls
 * the view's onSuccess, and errors show the server's message.
 */
package com.pelralia.educationproject.presenter2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.InvoiceBean;
import com.pelralia.educationproject.ui.mine.contract.InvoiceContract;
import common.log.core.Logger;

public class InvoicePresenter extends BasePresenter<InvoiceContract.InvoiceView>
        implements InvoiceContract.InvoicePresenterContract {
    public InvoicePresenter(InvoiceContract.InvoiceView baseView) {
        super(baseView);
    }

    @Override
    public void submitInvoice(InvoiceBean invoiceBean) {
        // Checks stop at the first failure, so one call shows at most one toast: with an empty
        // title and an empty phone, only the title message appears. These calls use getView()
        // without the isViewNull() guard, so the view must be attached when submitInvoice is
        // called.
        if (TextUtils.isEmpty(invoiceBean.getInvoiceTitle())) {
            getView().showToast("抬头不能为空");
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getPhone())) {
            getView().showToast("联系电话不能为空");
            return;
        }
        // The identifier is required in both branches; the invoice type only chooses which toast
        // text names it. getInvoiceType() is dereferenced, so it must not be null.
        if (invoiceBean.getInvoiceType().equals("公司")) {
            if (TextUtils.isEmpty(invoiceBean.getIdentifier())) {
                getView().showToast("纳税人识别号不能为空");
                return;
            }
        } else {
            if (TextUtils.isEmpty(invoiceBean.getIdentifier())) {
                getView().showToast("身份证号码不能为空");
                return;
            }
        }
        // Type "1" needs only an email; any other type needs the recipient name, delivery address
        // and delivery phone instead. getType() is dereferenced, so it must not be null.
        if (invoiceBean.getType().equals("1")){
            if (TextUtils.isEmpty(invoiceBean.getEmail())){
                getView().showToast("邮箱不能为空");
                return;
            }
        }else{
            if (TextUtils.isEmpty(invoiceBean.getName())) {
                getView().showToast("收件人不能为空");
                return;
            }
            if (TextUtils.isEmpty(invoiceBean.getDeliveryAddress())) {
                getView().showToast("收件地址不能为空");
                return;
            }
            if (TextUtils.isEmpty(invoiceBean.getDeliveryPhone())) {
                getView().showToast("收件电话不能为空");
                return;
            }
        }
        // Gson serializes the whole bean, so fields that were not checked are sent as they are.
        addDisposable(getApi().applyForInvoice(getRequestBody(new Gson().toJson(invoiceBean))),
                JsonType.MSGCONTENT, new BaseObserver<String>(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        Logger.d("onSuccess==" + response);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast("申请成功");
                        getView().onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.d("onError==" + message);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(message);
                    }
                });
    }

}
