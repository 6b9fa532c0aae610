/*
 * Serves the teacher list screen with two requests: one that loads a page of teachers and one that
 * calls addStudentToFavorite for a single teacher. Both go through the base class's addDisposable
 * with a BaseObserver that gets the view and the loading flag. Both stop early when the view is
 * gone.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.content.TeacherListContract;

import java.util.List;
import common.log.core.Logger;

public class TeacherPresenter extends BasePresenter<TeacherListContract.TeacherListView> implements TeacherListContract.TeacherListPresenter
{
	public TeacherPresenter(TeacherListContract.TeacherListView view)
	{
		super(view);
	}

	@Override
	public void loadTeacherList(boolean isShowLoading, String json)
	{
		// The caller builds the paging JSON, and the list is parsed from the ROWS part of the
		// reply.
		addDisposable(getApi().getTeacherList(getRequestBody(json)),
				BasePresenter.JsonType.ROWS,
				new BaseObserver<List<TeacherBean>>(getView(),isShowLoading)
				{
					@Override
					public void onSuccess(List<TeacherBean> bean)
					{
						Logger.d("onSuccess==" + bean);
						if (isViewNull())
						{
							return;
						}
						getView().showTeacherList(true,bean);
					}

					@Override
					public void onError(int errorCode, String message)
					{
						Logger.d("onError==" + message);
						if (isViewNull())
						{
							return;
						}
						// On failure the view gets a toast and then showTeacherList(false, null),
						// so it can finish a pending load even without data.
						getView().showToast(message);
						getView().showTeacherList(false,null);
					}
				});
	}

	@Override
	public void loadTeacherPage(boolean isShowLoading, String json, final int position)
	{
		// This overload takes no JsonType, and the result is typed as Object because only success
		// matters; the list position is passed back so the view can update that one item.
		addDisposable(getApi().addStudentToFavorite(getRequestBody(json)),
				new BaseObserver<Object>(getView(),isShowLoading)
				{
					@Override
					public void onSuccess(Object bean)
					{
						Logger.d("onSuccess==" + bean);
						if (isViewNull())
						{
							return;
						}
						getView().showTeacherCount(position);
					}

					@Override
					public void onError(int errorCode, String message)
					{
						Logger.d("onError==" + message);
						if (isViewNull())
						{
							return;
						}
						getView().showToast(message);
					}
				});
	}
}
