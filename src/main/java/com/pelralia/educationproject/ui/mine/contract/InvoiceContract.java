/*
 * Links an invoice form screen to its presenter: the presenter submits an InvoiceBean and the view
 * is told when the submission succeeds.
 */
package com.pelralia.educationproject.ui.mine.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.InvoiceBean;

public class InvoiceContract {
    public interface InvoiceView extends BaseView {
        /**
         * 开票申请成功
         */
        void onSuccess();
    }

    public interface InvoicePresenterContract {
        /**
         * 申请开票
         */
        void submitInvoice(InvoiceBean invoiceBean);
    }
}
