/*
 * Pairs a view that shows a list of PracticeCatalogBean with one load request. CatalogContract
 * declares both methods as well, and PracticeCatalogPresenter implements this one.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PracticeCatalogBean;

import java.util.List;

/**
 * 目录与章节练习相关接口
 */
public class PracticeCatalogContract {

	public interface View2 extends BaseView {
		void showPracticeCatalog(List<PracticeCatalogBean> practiceCatalogBeans);
	}

	public interface Callback2 {
		void loadPracticeCatalog(boolean loading, String ProjectProductID);
	}
}
