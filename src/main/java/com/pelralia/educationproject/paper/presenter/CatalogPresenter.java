/*
 * Implements the catalog requests. Each request method except downloadImage posts its string
 * through getApi() and addDisposable, then hands the result to CatalogContract.View2 or shows a
 * toast. Catalog papers become a two-level tree of UnitFirstBean groups holding UnitSecondBean
 * children, and practice catalog products are stamped with their indexes before display.
 * downloadImage uses xUtils' x.http() instead and saves the file to the gallery. No callback
 * touches the view once isViewNull() is true.
 */
package com.pelralia.educationproject.paper.presenter;

import android.os.Environment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CatalogPaperBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.contract2.CatalogContract;
import com.pelralia.educationproject.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import common.log.core.Logger;

public class CatalogPresenter extends BasePresenter<CatalogContract.View2> implements CatalogContract.Callback2 {

	public CatalogPresenter(CatalogContract.View2 view) {
		super(view);
	}

	@Override
	public void loadCatalogPaper(boolean loading, String basePostData) {
		// Only this request handles the loading indicator itself: it is shown here and hidden in
		// both callbacks, and the observer gets false instead of the flag.
		if (loading) {
			getView().showLoading();
		}
		addDisposable(getApi().getCatalogPaperList(getRequestBody(basePostData)), new BaseObserver<CatalogPaperBean>(getView(), false) {
			@Override
			public void onSuccess(CatalogPaperBean catalogPaperBean) {
				Logger.d("onSuccess==" + catalogPaperBean);
				if (isViewNull()) {
					return;
				}
				getView().hideLoading();
				// The adapter items are built from the same bean, so the view receives both
				// together with true.
				getView().showCatalogPaper(true, catalogPaperBean, buildCatalogItems(catalogPaperBean));
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().hideLoading();
				getView().showToast(errorMsg);
				// On failure the view still gets a call, with an empty list in place of null
				// items.
				getView().showCatalogPaper(false, null, new ArrayList<>());
			}
		});
	}

	@Override
	public void loadPracticeCatalog(boolean loading, String basePostData) {
		addDisposable(getApi().getXueYuanProjectAndSubjectList(getRequestBody(basePostData)), JsonType.DATASTRING, new BaseObserver<List<PracticeCatalogBean>>(getView(), loading) {
			@Override
			public void onSuccess(List<PracticeCatalogBean> practiceCatalogBeans) {
				Logger.d("onSuccess==" + practiceCatalogBeans);
				if (isViewNull()) {
					return;
				}
				// Stamps each product with its index inside its project (position) and the
				// project's index inside its catalog bean (catalogPosition). For example, the
				// third product of the second project gets position 2 and catalogPosition 1.
				// Indexes restart for every catalog bean, and null project or product lists are
				// skipped.
				for (PracticeCatalogBean practiceCatalogBean : practiceCatalogBeans) {
					List<PracticeCatalogBean.ProjectListBean> projectListBeen = practiceCatalogBean.getProjectList();
					if (projectListBeen != null) {
						for (int catalogPosition = 0; catalogPosition < projectListBeen.size(); catalogPosition++) {
							PracticeCatalogBean.ProjectListBean projectListBean = projectListBeen.get(catalogPosition);
							List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> projectProductistBeans = projectListBean.getProjectProductist();
							if (projectProductistBeans != null) {
								for (int position = 0; position < projectProductistBeans.size(); position++) {
									PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = projectProductistBeans.get(position);
									projectProductistBean.setPosition(position);
									projectProductistBean.setCatalogPosition(catalogPosition);
								}
							}
						}
					}
				}
				getView().showPracticeCatalog(practiceCatalogBeans);
			}

			@Override
			public void onError(int error, String errorMsg) {
				Logger.d("onError==" + errorMsg);
				if (isViewNull()) {
					return;
				}
				getView().showToast(errorMsg);
				// Failure sends null, so showPracticeCatalog must accept a null list.
				getView().showPracticeCatalog(null);
			}
		});
	}

	@Override
	public void loadCatalogData(boolean loading, String examId) {
		// Posts examId to getSystemInfoByKey, parses the response as JsonType.DATA into a string,
		// and passes that string to view.showError.
		addDisposable(getApi().getSystemInfoByKey(getRequestBody(examId)), JsonType.DATA, new BaseObserver<String>(getView(), loading) {
			@Override
			public void onSuccess(String error) {
				Logger.d("onSuccess==" + error);
				if (isViewNull()) {
					return;
				}
				getView().showError(error);
			}

			@Override
			public void onError(int error, String errorMsg) {
				// Failures are only logged, and the view receives nothing.
				Logger.d("onError==" + errorMsg);
			}
		});
	}

	@Override
	public void downloadImage(String imageUrl, String FolderName, String imageName) {
		// Nothing is downloaded, and no message is shown, unless external storage is in the
		// MEDIA_MOUNTED state.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡状态
			RequestParams params = new RequestParams(imageUrl);
			// Builds the target from the folder, a separator, the name and a fixed .jpg suffix.
			// For example, folder a/b and name q1 give a/b/q1.jpg.
			String imagePath = FolderName + File.separator + imageName + ".jpg";
			params.setSaveFilePath(imagePath);
			x.http().get(params, new Callback.ProgressCallback<File>() {
				@Override
				public void onWaiting() {
					//等待后的事件
				}

				@Override
				public void onStarted() {
					//开始下载后的事件
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					//下载时候的事件
				}

				@Override
				public void onSuccess(File result) {
					//下载成功后的操作
					if (isViewNull()) {
						return;
					}
					getView().showToast("图片下载成功!");
					// The gallery save reads the same imagePath that the download wrote to, and it
					// needs the view's Context, so it runs only while the view is attached.
					AppUtils.saveImageToGallery(getView().getContext(), imagePath);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					//下载失败后的操作
					Logger.d(ex.toString());
					// The throwable is logged before this check, so the failure is recorded even
					// after the view is gone.
					if (isViewNull()) {
						return;
					}
					getView().showToast("图片下载失败!");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Logger.d("");
					//下载取消后的操作
				}

				@Override
				public void onFinished() {
					//下载完成后的操作（无论失败还是成功都会执行）
				}
			});
		}
	}

	@Override
	public void submitAnswers(boolean loading, String questionPost) {
		// Posts questionPost to clearPaperSubmitHistory and shows the MSGCONTENT string as the
		// success message.
		addDisposable(getApi().clearPaperSubmitHistory(getRequestBody(questionPost)), JsonType.MSGCONTENT, new BaseObserver<String>(getView(), loading) {
			@Override
			public void onSuccess(String s) {
				Logger.d("onSuccess==" + s);
				if (isViewNull()) {
					return;
				}
				getView().showToast(s);
				// The catalog is refreshed only on success; a failure only shows a toast.
				getView().refreshCatalog();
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
	 * 创建目录Item列表数据
	 */
	private List<MultiItemEntity> buildCatalogItems(CatalogPaperBean mObj) {
		List<MultiItemEntity> res = new ArrayList<>();
		List<CatalogPaperBean.DataBean> dataBean = mObj.getData();
		// Each data entry becomes one UnitFirstBean group, added even when its children list is
		// null. Unlike children, the data list is not null-checked.
		for (int i = 0; i < dataBean.size(); i++) {
			CatalogPaperBean.DataBean first = dataBean.get(i);
			UnitFirstBean firstBean = new UnitFirstBean(first);
			List<CatalogPaperBean.DataBean.ChildrenBean> childrenBeen = first.getChildren();
			if (childrenBeen != null) {
				for (int j = 0; j < childrenBeen.size(); j++) {
					CatalogPaperBean.DataBean.ChildrenBean childrenBean = childrenBeen.get(j);
					// Only the last child is marked end, and each child records its index j and
					// its group index i. For example, with three children only j = 2 gets end
					// true, and all three get catalogPosition i.
					childrenBean.setEnd(j == childrenBeen.size() - 1);
					childrenBean.setPosition(j);
					childrenBean.setCatalogPosition(i);
					firstBean.addSubItem(new UnitSecondBean(childrenBean));
				}
			}
			res.add(firstBean);
		}
		return res;
	}
}
