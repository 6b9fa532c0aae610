/*
 * Declares the paper detail view and its requests. View2 gets the loaded items with their paper
 * id, id changes, collection changes by position, submission results and page closing, and it
 * exposes its Context. Callback2 covers items, pages, sections, counts, status, history, score,
 * results and record submission, each taking a loading flag first.
 */
package com.pelralia.educationproject.contract2;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperItemBean;

import java.util.List;

public class PaperDetailContract {

	/**
	 * closePage follows the saving of wrong-question answers. getPaperId lets the presenter
	 * read the current paper id from the view.
	 */
	public interface View2 extends BaseView {
		void onPaperLoaded(List<PaperItemBean> items, String paperId);

		void onPaperIdChanged(String paperId);

		/**
		 * The changed item is identified only by its position in the list.
		 */
		void onCollectionChanged(int position);

		void closePage();

		/**
		 * Receives the batch id and paper type of the submitted paper.
		 */
		void onPaperSubmitted(String batchId, int paperType);

		String getPaperId();

		Context getContext();
	}

	public interface Callback2 {
		void loadDetailItems(boolean loading, String userAuthorization, String paperId);

		void loadDetailPage(boolean loading, String userAuthorization, String paperId, int position);

		void loadDetailSection(boolean loading, String userAuthorization, int sectionType);

		void loadDetailCount(boolean loading, String pratice2ID);

		void loadDetailStatus(boolean loading, String paperId);

		void loadDetailHistory(boolean loading, String paperId);

        void loadDetailScore(boolean loading, String paperId);

        void reloadDetailSection(boolean loading, String userAuthorization, int sectionType);

        void loadDetailResult(boolean loading, String paperId);

        void submitPaperRecord(boolean loading, String paperAnswers);
    }
}
