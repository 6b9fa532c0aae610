package com.pelralia.educationproject.contract2;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperItemBean;

import java.util.List;

public class PaperDetailContract {

	/**
	 * showDetailEmpty is a separate call for the no-item case. getDetailTitle lets the presenter
	 * read the current title from the view.
	 */
	public interface View2 extends BaseView {
		void showDetailItems(List<PaperItemBean> items, String paperTypeTitle);

		void showDetailHeader(String currentQuestion);

		void showDetailPosition(int currentPosition);

		void showDetailEmpty();

		void showDetailResult(String message, int type);

		String getDetailTitle();

		Context getContext();
	}

	/**
	 * paperId is a String, while position is an int index into the paper's items.
	 * submitPaperRecord sends the answers as one string.
	 */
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
