/*
 * Drives a paper list screen through network requests, each reporting to PaperListContract.View2
 * after an isViewNull check. loadPaperPage is the chained entry: it fetches a paper's answer
 * history and stores four answer lists in the local database, tagged with the current user and
 * paper. Only after those save calls does it load the list through loadPaperStatus or
 * loadPaperCount, depending on mode. The other methods are single requests whose results go
 * straight to the view, with a list position handed back where the caller supplies one.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperHistoryAnswerBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.contract2.PaperListContract;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;

import common.log.core.Logger;

import java.util.List;

public class PaperHistoryPresenter extends BasePresenter<PaperListContract.View2> implements PaperListContract.Callback2 {
    public PaperHistoryPresenter(PaperListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPaperCount(boolean isLoading, String url) {
        Logger.d(url);
        // Unpacks the getPaperInfo reply as a data list. On error the view only gets a toast and
        // keeps its current list.
        addDisposable(getApi().getPaperInfo(getRequestBody(url)),
                JsonType.DATALIST, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<PaperItemBean> list) {
                        Logger.d("onSuccess==" + list);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showPaperList(list);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    @Override
    public void loadPaperSection(boolean isLoading, String url, final int position) {
        // Posts to saveFavoriteQuestion; the server's message text becomes the toast, and position
        // is passed back so the view is told which entry the reply belongs to.
        addDisposable(getApi().saveFavoriteQuestion(getRequestBody(url)),
                JsonType.MSGCONTENT, new BaseObserver<String>(getView(), isLoading) {
                    @Override
                    public void onSuccess(String str) {
                        Logger.d("onSuccess==" + str);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(str);
                        getView().showPaperPosition(position);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    @Override
    public void reloadPaperSection(boolean isLoading, String url, final int position) {
        // Posts to submitPaperSave; the reply's data string goes to showPaperResult together with
        // the caller's position.
        addDisposable(getApi().submitPaperSave(getRequestBody(url)),
                JsonType.DATASTRING, new BaseObserver<String>(getView(), isLoading) {
                    @Override
                    public void onSuccess(String str) {
                        Logger.d("onSuccess==" + str);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showPaperResult(str, position);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    @Override
    public void loadPaperStatus(boolean isLoading, String url) {
        // Loads the list from getPaperInfoByCatalogId. On error it calls showPaperList(null),
        // unlike loadPaperCount, which leaves the list alone.
        addDisposable(getApi().getPaperInfoByCatalogId(getRequestBody(url)),
                JsonType.DATALIST, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<PaperItemBean> list) {
                        Logger.d("onSuccess==" + list);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showPaperList(list);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                        getView().showPaperList(null);
                    }
                });
    }

    /**
     * 加载试卷所有的历史答案，记录在数据库
     */
    @Override
    public void loadPaperPage(boolean isLoading, final String json, String url, final int mode) {
        // A null bean only shows the fixed failure message; no save and no list request follow.
        addDisposable(getApi().getNewPaperAnswerInfo(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<PaperHistoryAnswerBean>(getView(), isLoading) {
                    @Override
                    public void onSuccess(PaperHistoryAnswerBean bean) {
                        Logger.d("onSuccess==" + bean);
                        if (isViewNull()) {
                            return;
                        }
                        if (null == bean) {
                            getView().showToast("获取试卷失败!");
                        } else {
                            // The four answer lists are saved before the list request is issued,
                            // and each save stamps its records with the user id and the reply's
                            // paper id.
                            saveAnswerPapers(bean.getAnswerPaperList(), bean);
                            saveAnswerPapers(bean.getCheckPaperList(), bean);
                            saveAnswerPapers(bean.getMaterialPaperList(), bean);
                            saveAnswerPapers(bean.getRadioPaperList(), bean);
                            // Mode 1 continues with loadPaperStatus and any other mode with
                            // loadPaperCount. url becomes the request JSON of that second call,
                            // which reuses the caller's isLoading.
                            if (mode == 1) {
                                loadPaperStatus(isLoading, url);
                            } else {
                                loadPaperCount(isLoading, url);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast("获取试卷失败!");
                    }
                });
    }

    /**
     * 把网络获取的试卷记录保存本地
     */
    private void saveAnswerPapers(List<PaperDbBean> list, PaperHistoryAnswerBean resultBean) {
        // A null list is skipped; an empty list still reaches savePapers.
        if (list != null) {
            for (PaperDbBean paperDbBean : list) {
                // Each record is given the current user id and the reply's paper id before saving,
                // so every stored row carries both.
                paperDbBean.setUserId(AppUtil.getUserId());
                paperDbBean.setPaperId(resultBean.getPaperId());
            }
            CalendarDbUtils.savePapers(list);
        }
    }

}
