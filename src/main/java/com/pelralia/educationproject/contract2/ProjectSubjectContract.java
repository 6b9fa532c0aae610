/*
 * Pairs a view that receives an error flag with a list of ProjectSubjectBean, and a single load
 * request taking a loading flag and userAuthorization.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ProjectSubjectBean;

import java.util.List;

/**
 * 查询项目科目相关接口
 */
public class ProjectSubjectContract {

	public interface View2 extends BaseView {
		void showProjectSubjects(boolean error, List<ProjectSubjectBean> projectSubjectBeens);
	}

	public interface Callback2 {
		void loadProjectSubjects(boolean loading, String userAuthorization);
	}
}
