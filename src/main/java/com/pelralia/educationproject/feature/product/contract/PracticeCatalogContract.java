/*
 * Pairs the view callback that receives a list of practice catalog beans with the presenter call
 * that requests that list for a cid.
 */
package com.pelralia.educationproject.feature.product.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PracticeCatalogBean;

import java.util.List;

public class PracticeCatalogContract {
    public interface PracticeCatalogView extends BaseView {
        void showPracticeCatalog( List<PracticeCatalogBean> datas);
    }

    public interface PracticeCatalogPresenter{
        void loadPracticeCatalog(boolean isShowDialog, String cid);

    }
}
