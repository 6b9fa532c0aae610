/*
 * Pairs a view that displays one IntellectExamBean with a single load request taking a loading
 * flag and a userAuthorization string.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.IntellectExamBean;

public class IntellectExamContract {

	public interface View2 extends BaseView {
		void showIntellectExam(IntellectExamBean intellectExamBean);
	}

	public interface Callback2 {
		void loadIntellectExam(boolean loading, String userAuthorization);
	}
}
