/*
 * Pairs a view that displays one ExercisesStatisticsBean with a single load request taking a
 * projectProductID.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ExercisesStatisticsBean;

/**
 * 做题统计相关接口
 */
public class StatisticsContract {

	public interface View2 extends BaseView {
		void showStatistics(ExercisesStatisticsBean statistics);
	}

	public interface Callback2 {
		void loadStatistics(boolean loading, String projectProductID);
	}
}
