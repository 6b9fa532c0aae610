/*
 * Implements the wrong-question requests. Loading picks an endpoint by type and a parse mode by
 * status, then gives the view either a two-level tree of UnitFirstBean groups with UnitSecondBean
 * children or the flat bean list. Clearing and removing post their string, toast the server
 * message and ask the view to refresh its list. Each callback returns early once isViewNull() is
 * true.
 */
package com.pelralia.educationproject.paper.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ErrorQuestionBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.contract2.ErrorQuestionContract;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class ErrorQuestionPresenter extends BasePresenter<ErrorQuestionContract.View2>
		implements ErrorQuestionContract.Callback2 {

	public ErrorQuestionPresenter(ErrorQuestionContract.View2 view) {
		super(view);
	}

	/**
	 * 获取错题集
	 *
	 * @param loading                  是否显示加载动画
	 * @param PostData                 整个请求的内容BasePostData
	 * @param userWrongQuestionType    用户错题集分类
	 * @param userWrongQuestionRemarks 错题集状态
	 */
	@Override
	public void loadErrorQuestions(boolean loading, String PostData, int userWrongQuestionType,
			int userWrongQuestionRemarks) {
		// The error endpoint is the default. Only type 1 switches to getFavoriteQuestion; any
		// other value, including 0 or a negative one, keeps getErrorQuestionInfo.
		Observable<String> fetchTask = getApi().getErrorQuestionInfo(getRequestBody(PostData));
		if (userWrongQuestionType == 1) {
			fetchTask = getApi().getFavoriteQuestion(getRequestBody(PostData));
		}
		// 状态为1时按目录解析，否则按类型分组解析
		JsonType toModel = (userWrongQuestionRemarks != 1) ? JsonType.TYPEGROUP : JsonType.CATELOGLIST;
		addDisposable(fetchTask, toModel, new BaseObserver<List<ErrorQuestionBean>>(getView(), loading) {
			@Override
			public void onSuccess(List<ErrorQuestionBean> mObj) {
				Logger.d("onSuccess==" + mObj);
				if (isViewNull()) {
					return;
				}
				// The view receives the status value, not userWrongQuestionType, as its first
				// argument. Status 1 gets only the built tree and any other status gets only the
				// raw list; the unused argument is null.
				if (userWrongQuestionRemarks == 1) {
					getView().showErrorQuestions(userWrongQuestionRemarks, buildErrorItems(mObj), null);
				} else {
					getView().showErrorQuestions(userWrongQuestionRemarks, null, mObj);
				}
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().showToast(errorMsg);
				// On failure both lists are null, so the view must handle that case for either
				// status.
				getView().showErrorQuestions(userWrongQuestionRemarks, null, null);
			}
		});
	}

	/**
	 * 清空错题集
	 *
	 * @param loading          是否显示加载动画
	 */
	@Override
	public void clearErrorQuestions(boolean loading, String ExamIDStr) {
		// Posts ExamIDStr to clearFavoriteQuestion and shows the MSGCONTENT string as the success
		// message.
		addDisposable(getApi().clearFavoriteQuestion(getRequestBody(ExamIDStr)), JsonType.MSGCONTENT, new BaseObserver<String>(getView(), loading) {
			@Override
			public void onSuccess(String mObj) {
				Logger.d("onSuccess==" + mObj);
				if (isViewNull()) {
					return;
				}
				getView().showToast(mObj);
				getView().refreshErrorList();
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().showToast(errorMsg);
			}
		});
	}

	/**
	 * 删除错误试题
	 *
	 * @param loading            是否显示加载动画
	 */
	@Override
	public void removeErrorQuestion(boolean loading, String ErrorQuestionGuIDS) {
		// Posts the id string to clearErrorQuestion; success and failure are handled as in
		// clearErrorQuestions.
		addDisposable(getApi().clearErrorQuestion(getRequestBody(ErrorQuestionGuIDS)), JsonType.MSGCONTENT, new BaseObserver<String>(getView(), loading) {
			@Override
			public void onSuccess(String mObj) {
				Logger.d("onSuccess==" + mObj);
				if (isViewNull()) {
					return;
				}
				getView().showToast(mObj);
				getView().refreshErrorList();
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().showToast(errorMsg);
			}
		});
	}

	/**
	 * 创建目录Item列表库
	 */
	private List<MultiItemEntity> buildErrorItems(List<ErrorQuestionBean> examBean) {
		List<MultiItemEntity> res = new ArrayList<>();
		// A null input yields an empty list, so on success with status 1 the view always gets a
		// list.
		if (examBean == null) {
			return res;
		}
		for (ErrorQuestionBean first : examBean) {
			UnitFirstBean firstBean = new UnitFirstBean(first);
			List<ErrorQuestionBean.CatalogQuestionNumBean> catalogQuestionNums = first.getCatalogQuestionNum();
			if (catalogQuestionNums != null) {
				for (int j = 0; j < catalogQuestionNums.size(); j++) {
					ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNum = catalogQuestionNums.get(j);
					// Only the last catalog entry is marked end; for example, with two entries
					// index 0 gets false and index 1 gets true. Unlike the catalog tree, no
					// position indexes are set.
					catalogQuestionNum.setEnd(j == catalogQuestionNums.size() - 1);
					firstBean.addSubItem(new UnitSecondBean(catalogQuestionNum));
				}
			}
			res.add(firstBean);
		}
		return res;
	}

}
