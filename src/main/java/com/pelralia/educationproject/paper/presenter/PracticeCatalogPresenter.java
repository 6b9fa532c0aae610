/*
 * Loads the practice catalog through getXueYuanProjectAndSubjectList, parsed as
 * JsonType.DATASTRING, and passes the list to the view unchanged, without the index stamping that
 * CatalogPresenter adds. On failure it shows a toast and passes null.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.contract2.PracticeCatalogContract;

import java.util.List;
import common.log.core.Logger;

public class PracticeCatalogPresenter extends BasePresenter<PracticeCatalogContract.View2> implements PracticeCatalogContract.Callback2 {

	public PracticeCatalogPresenter(PracticeCatalogContract.View2 view) {
		super(view);
	}

	@Override
	public void loadPracticeCatalog(boolean loading, String basePostData) {
		addDisposable(getApi().getXueYuanProjectAndSubjectList(getRequestBody(basePostData)), JsonType.DATASTRING, new BaseObserver<List<PracticeCatalogBean>>(getView(), loading) {
			@Override
			public void onSuccess(List<PracticeCatalogBean> practiceCatalogBeans) {
				Logger.d("onSuccess==" + practiceCatalogBeans);
				if (isViewNull()) {
					return;
				}
				getView().showPracticeCatalog(practiceCatalogBeans);
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().showToast(errorMsg);
				// The view receives null here and must accept it.
				getView().showPracticeCatalog(null);
			}
		});
	}
}
