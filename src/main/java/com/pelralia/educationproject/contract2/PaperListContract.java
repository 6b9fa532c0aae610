/*
 * Pairs a paper list view, which shows papers, the current position and a result message with a
 * type, with requests for sections, counts, pages and status.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperItemBean;

import java.util.List;

public class PaperListContract {

	public interface View2 extends BaseView {
		void showPaperList(List<PaperItemBean> papers);

		void showPaperPosition(int currentPosition);

		void showPaperResult(String message, int type);
	}

	public interface Callback2 {
		void loadPaperSection(boolean loading, String userAuthorization, int sectionType);

		void loadPaperCount(boolean loading, String pratice2ID);

		void reloadPaperSection(boolean loading, String userAuthorization, int sectionType);

		/**
		 * Takes an authorUserID and a catalogSubType beside userAuthorization.
		 */
		void loadPaperPage(boolean loading, String userAuthorization, String authorUserID, int catalogSubType);

		void loadPaperStatus(boolean loading, String PaperID);
	}
}
