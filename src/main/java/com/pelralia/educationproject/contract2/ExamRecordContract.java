/*
 * Pairs a view that shows a record count, or an error message with a code, with two requests,
 * refresh and load, that each take a loadIndex.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;

/**
 * 考试记录查询相关接口
 */
public class ExamRecordContract {

	public interface View2 extends BaseView {
		void showRecordCount(int count);

		void showRecordError(String message, int code);
	}

	public interface Callback2 {
		void refreshRecords(boolean loading, String pratice2ID, int loadIndex);

		void loadRecords(boolean loading, String pratice2ID, int loadIndex);
	}
}
