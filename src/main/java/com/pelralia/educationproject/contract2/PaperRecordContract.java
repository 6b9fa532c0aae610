/*
 * Pairs a view that shows a list of PaperRecordBean with a single load request taking a loading
 * flag and userAuthorization.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.PaperRecordBean;

import java.util.List;

/**
 * 查询试卷记录相关接口
 */
public class PaperRecordContract {

	public interface View2 extends BaseView {
		void showPaperRecords(List<PaperRecordBean> paperRecordBeens);
	}

	public interface Callback2 {
		void loadPaperRecords(boolean loading, String userAuthorization);
	}
}
