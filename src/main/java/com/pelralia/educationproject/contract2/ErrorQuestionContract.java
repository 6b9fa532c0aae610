/*
 * Pairs the wrong-question view, which shows grouped or flat results and refreshes its list, with
 * the load, clear and remove requests that ErrorQuestionPresenter implements.
 */
package com.pelralia.educationproject.contract2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ErrorQuestionBean;

import java.util.List;

/**
 * 错题集相关接口
 */
public class ErrorQuestionContract {

	public interface View2 extends BaseView {
		/**
		 * On success only one of the two lists is non-null, chosen by the status value passed
		 * first; on failure both are null.
		 */
		void showErrorQuestions(int userWrongQuestionType, List<MultiItemEntity> multiItemEntities, List<ErrorQuestionBean> errorQuestionBeen);

		void refreshErrorList();
	}

	public interface Callback2 {
		void loadErrorQuestions(boolean loading, String ProjectProductID, int userWrongQuestionType, int errorListStatus);

		void clearErrorQuestions(boolean loading, String ExamIDStr);

		void removeErrorQuestion(boolean loading, String ErrorQuestionID);
	}
}
