/*
 * Declares the view and request interfaces for catalog screens. View2 receives catalog papers,
 * practice catalogs, error text and a refresh call, and supplies a Context. Callback2 lists the
 * requests, which CatalogPresenter implements.
 */
package com.pelralia.educationproject.contract2;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CatalogPaperBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;

import java.util.List;

/**
 * 目录与章节练习相关接口
 */
public class CatalogContract {

	public interface View2 extends BaseView {
		/**
		 * CatalogPresenter calls this with true, the bean and its built tree on success, and with
		 * false, null and an empty list on failure.
		 */
		void showCatalogPaper(boolean success, CatalogPaperBean bean, List<MultiItemEntity> entities);

		void showError(String error);

		void refreshCatalog();

		void showPracticeCatalog(List<PracticeCatalogBean> practiceCatalogBeans);

		Context getContext();
	}

	public interface Callback2 {
		void loadCatalogPaper(boolean loading, String pratice2ID);

		void loadPracticeCatalog(boolean loading, String ProjectProductID);

		void loadCatalogData(boolean loading, String ExamID);

		void downloadImage(String url, String folderName, String imageName);

		void submitAnswers(boolean loading, String questionPost);
	}
}
