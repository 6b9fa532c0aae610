/*
 * Declares the paper item view and its requests. View2 shows the items with a paper type title,
 * the paper name, the current index and marked items. Callback2 loads the detail, pages, score,
 * results and history, and starts, answers, finishes and collects papers, each taking a loading
 * flag first.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperItemBean;

import java.util.List;

public class PaperItemContract {

	public interface View2 extends BaseView {
		void showPaperItems(List<PaperItemBean> items, String paperTypeTitle);

		void showPaperTitle(String paperName);

		void showPaperIndex(int position);

		void showPaperMarks(List<PaperItemBean> marks);
	}

	public interface Callback2 {
		void loadPaperDetail(boolean loading, String userAuthorization, String paper2ID);

		/**
		 * Unlike loadPaperDetail, this also takes a paperRecordID as an int, the same type that
		 * startPaper takes.
		 */
		void loadPaperDetailPage(boolean loading, String userAuthorization, String paper2ID, int paperRecordID);

		void loadPaperScore(boolean loading, String userAuthorization);

		void loadPaperResult(boolean loading, String userAuthorization);

		void startPaper(boolean loading, String userAuthorization, int paperRecordID);

		void submitPaperAnswers(boolean loading, String contentString);

		void finishPaper(boolean loading, String userAuthorization);

		void loadPaperHistory(boolean loading, String userAuthorization);

		void collectPaper(boolean loading, String contentString);
	}
}
