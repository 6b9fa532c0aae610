/*
 * Pairs a view that displays one PracticeScoreBean with a single load request taking a loading
 * flag and userAuthorization.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PracticeScoreBean;

/**
 * 做题统计详情相关接口
 */
public class PracticeScoreContract {

	public interface View2 extends BaseView {
		void showPracticeScore(PracticeScoreBean practiceScoreBean);
	}

	public interface Callback2 {
		void loadPracticeScore(boolean loading, String userAuthorization);
	}
}
