/*
 * Pairs a view that displays one PaperSummaryBean with a single load request taking a loading flag
 * and userAuthorization.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperSummaryBean;

/**
 * 查询试卷方案相关接口
 */
public class PaperSummaryContract {

	public interface View2 extends BaseView {
		void showPaperSummary(PaperSummaryBean paperSummaryBean);
	}

	public interface Callback2 {
		void loadPaperSummary(boolean loading, String userAuthorization);
	}
}
