/*
 * Drives a paper screen through network requests: each public method wraps its JSON string in a
 * request body and registers the call with addDisposable, along with a JsonType that picks how the
 * reply is unpacked. It then reports the outcome to PaperItemContract.View2, and every callback
 * checks isViewNull before touching the view. Two replies, those of getErrorQuestionList and
 * getErrorQuestion, are regrouped into per-question-type sections before display. loadPaperScore,
 * loadPaperDetailPage and loadPaperDetail chain requests: a first call must succeed before
 * collectPaper or finishPaper fetches the paper items. Those three show the loading dialog
 * themselves and hand false to their own observer.
 */
package com.pelralia.educationproject.paper.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperHistoryAnswerBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.contract2.PaperItemContract;
import com.pelralia.educationproject.utils.AppUtil;

import common.log.core.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the Callback2 side of PaperItemContract and declares no fields, so any state between
 * calls lives in BasePresenter or the view.
 */
public class PaperDetailPresenter extends BasePresenter<PaperItemContract.View2> implements PaperItemContract.Callback2 {
    public PaperDetailPresenter(PaperItemContract.View2 view) {
        super(view);
    }

    @Override
    public void submitPaperAnswers(boolean isLoading, String json) {
        // Posts the JSON to getErrorQuestionList and unpacks the reply per JsonType.DATASTRING
        // into one PaperItemBean that carries a separate list for each question kind.
        addDisposable(getApi().getErrorQuestionList(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<PaperItemBean>(getView(), isLoading) {
                    @Override
                    public void onSuccess(PaperItemBean bean) {
                        Logger.d("onSuccess==" + bean);
                        if (isViewNull()) {
                            return;
                        }
                        // A null bean ends here with no call to the view at all, whereas onError
                        // always answers the view with showPaperMarks(null).
                        if (null != bean) {
                            // Groups are built in a fixed order: radio, check, true-false, then
                            // read questions. Each non-empty list becomes one group tagged with
                            // its type code and name, and null or empty lists add nothing.
                            // Example: 3 radio, 0 check, 2 true-false and 2 read questions that
                            // both have sub-questions give 4 groups: radio(3), true-false(2),
                            // read, read.
                            List<PaperItemBean> list = new ArrayList<>();
                            if (bean.getRadioList() != null && bean.getRadioList().size() > 0) {
                                PaperItemBean bean0 = new PaperItemBean();
                                bean0.setQLList(bean.getRadioList());
                                bean0.setQuestionType(1);
                                bean0.setQuestionTypeName("单选题");
                                list.add(bean0);
                            }
                            if (bean.getCheckList() != null && bean.getCheckList().size() > 0) {
                                PaperItemBean bean1 = new PaperItemBean();
                                bean1.setQLList(bean.getCheckList());
                                bean1.setQuestionType(2);
                                bean1.setQuestionTypeName("多选题");
                                list.add(bean1);
                            }
                            if (bean.getTrueFalseList() != null && bean.getTrueFalseList().size() > 0) {
                                PaperItemBean bean2 = new PaperItemBean();
                                bean2.setQuestionType(6);
                                bean2.setQuestionTypeName("判断题");
                                bean2.setQLList(bean.getTrueFalseList());
                                list.add(bean2);
                            }
                            if (bean.getReadList() != null && bean.getReadList().size() > 0) {
                                //每道带小题的阅读题单独成组
                                for (PaperItemBean.QLListBean qlListBean : bean.getReadList()) {
                                    // Read questions whose sub-question list is null are dropped.
                                    // Each kept one gets its own group with a fresh one-element
                                    // QLList, and every such group takes its name from the first
                                    // entry of the read list.
                                    if (qlListBean.getQSublevelList() != null) {
                                        PaperItemBean item = new PaperItemBean();
                                        item.setQLList(new ArrayList<PaperItemBean.QLListBean>());
                                        item.setQuestionType(12);
                                        item.setQuestionTypeName(bean.getReadList().get(0).getQuestionTypeName());
                                        item.getQLList().add(qlListBean);
                                        list.add(item);
                                    }
                                }
                            }
                            // The grouped result goes to showPaperMarks, while the same grouping
                            // in loadPaperHistory goes to showPaperItems.
                            getView().showPaperMarks(list);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                        // On failure the view is still answered, with null in place of the grouped
                        // marks.
                        getView().showPaperMarks(null);
                    }
                });
    }


    @Override
    public void collectPaper(boolean isLoading, String json) {
        Logger.d("isLoading====" + isLoading + ",json====" + json);
        // Fetches the paper's items from getPaperInfo as a data list and shows them with no paper
        // id. It is also the second step of loadPaperScore, and of loadPaperDetailPage when mode
        // is not 1.
        addDisposable(getApi().getPaperInfo(getRequestBody(json)),
                JsonType.DATALIST, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<PaperItemBean> list) {
                        Logger.d("onSuccess==" + list);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showPaperItems(list, null);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        // Unlike finishPaper and loadPaperHistory, the error path does not call
                        // showPaperItems, so the view keeps what it already shows.
                        getView().showToast(msg);
                    }
                });
    }

    @Override
    public void startPaper(boolean isLoading, String json, final int position) {
        // Posts to saveFavoriteQuestion. The reply's message text becomes a toast, and the
        // caller's position is handed back through showPaperIndex so the view knows which entry
        // the reply belongs to.
        addDisposable(getApi().saveFavoriteQuestion(getRequestBody(json)),
                JsonType.MSGCONTENT, new BaseObserver<String>(getView(), isLoading) {
                    @Override
                    public void onSuccess(String str) {
                        Logger.d("onSuccess==" + str);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(str);
                        getView().showPaperIndex(position);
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
    public void finishPaper(boolean isLoading, String json) {
        Logger.d("json=====" + json);
        // Requests the whole raw reply (JsonType.ALL) because two values are read from the same
        // text: the item list and the paper id.
        addDisposable(getApi().getPaperInfoByCatalogId(getRequestBody(json)),
                JsonType.ALL, new BaseObserver<String>(getView(), isLoading) {
                    @Override
                    public void onSuccess(String str) {
                        Logger.d("onSuccess==" + str);
                        if (isViewNull()) {
                            return;
                        }
                        Type type = new TypeToken<List<PaperItemBean>>() {
                        }.getType();
                        // dealwithResult re-parses the raw string as a data list, and the
                        // TypeToken supplies the generic List<PaperItemBean> type, which a plain
                        // Class object cannot express.
                        List<PaperItemBean> list = (List<PaperItemBean>) dealwithResult(JsonType.DATALIST, str, type);
                        // parsePaperId yields null when the id cannot be read, so the view may
                        // receive items together with a null id.
                        getView().showPaperItems(list, parsePaperId(str));
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                        getView().showPaperItems(null, null);
                    }
                });
    }

    /**
     * 加载试卷历史记录
     * isLoading 是否显示加载框
     */
    @Override
    public void loadPaperHistory(boolean isLoading, String json) {
        Logger.d("json=====" + json);
        // Same request shape and grouping as submitPaperAnswers but against getErrorQuestion; the
        // groups go to showPaperItems with a null paper id, and an error clears the items with
        // null.
        addDisposable(getApi().getErrorQuestion(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<PaperItemBean>(getView(), isLoading) {
                    @Override
                    public void onSuccess(PaperItemBean bean) {
                        Logger.d("onSuccess==" + bean);
                        if (isViewNull()) {
                            return;
                        }
                        if (null != bean) {
                            List<PaperItemBean> list = new ArrayList<>();//分类排序
                            if (bean.getRadioList() != null && bean.getRadioList().size() > 0) {
                                PaperItemBean bean0 = new PaperItemBean();
                                bean0.setQLList(bean.getRadioList());
                                bean0.setQuestionType(1);
                                bean0.setQuestionTypeName("单选题");
                                list.add(bean0);
                            }
                            if (bean.getCheckList() != null && bean.getCheckList().size() > 0) {
                                PaperItemBean bean1 = new PaperItemBean();
                                bean1.setQLList(bean.getCheckList());
                                bean1.setQuestionType(2);
                                bean1.setQuestionTypeName("多选题");
                                list.add(bean1);
                            }
                            if (bean.getTrueFalseList() != null && bean.getTrueFalseList().size() > 0) {
                                PaperItemBean bean2 = new PaperItemBean();
                                bean2.setQuestionType(6);
                                bean2.setQuestionTypeName("判断题");
                                bean2.setQLList(bean.getTrueFalseList());
                                list.add(bean2);
                            }
                            // As in submitPaperAnswers, only read questions with a sub-question
                            // list are kept, one group each, named after the first read question.
                            if (bean.getReadList() != null && bean.getReadList().size() > 0) {
                                //每道带小题的阅读题单独成组
                                for (PaperItemBean.QLListBean qlListBean : bean.getReadList()) {
                                    if (qlListBean.getQSublevelList() != null) {
                                        PaperItemBean item = new PaperItemBean();
                                        item.setQLList(new ArrayList<PaperItemBean.QLListBean>());
                                        item.setQuestionType(12);
                                        item.setQuestionTypeName(bean.getReadList().get(0).getQuestionTypeName());
                                        item.getQLList().add(qlListBean);
                                        list.add(item);
                                    }
                                }
                            }
                            getView().showPaperItems(list, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                        getView().showPaperItems(null, null);
                    }
                });
    }


    @Override
    public void loadPaperScore(boolean isLoading, String json) {
        // The dialog is shown here and the observer gets false, because this request is only the
        // first of two. This method hides the dialog only on error, and on success the chained
        // collectPaper call runs with its loading flag set to true.
        if (isLoading)
            getView().showLoading();
        addDisposable(getApi().addXueYuanFormPaper(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<String>(getView(), false) {
                    @Override
                    public void onSuccess(String paperId) {
                        Logger.d("onSuccess==" + paperId);
                        if (isViewNull()) {
                            return;
                        }
                        // The reply's data string is taken as the paper id: it is shown as the
                        // title and then keys the follow-up item request.
                        getView().showPaperTitle(paperId);
                        // The follow-up body is a JSON object with XueYuanId set to the current
                        // user id, PaperId set to the returned id and isSave set to 1, serialized
                        // by Gson.
                        Map<String, Object> map = new HashMap<>();
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperId);
                        map.put("isSave", 1);
                        collectPaper(true, new Gson().toJson(map));//获取试卷中题目
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        // A fixed failure message replaces the server text. hideLoading is called
                        // explicitly because the dialog was opened by this method, not through the
                        // observer.
                        getView().showToast("获取试卷失败!");
                        getView().hideLoading();
                    }
                });
    }

    /**
     * 查看试卷结果
     */
    @Override
    public void loadPaperResult(boolean isLoading, String json) {
        Logger.d("json=====" + json);
        // Unpacks the getXueYuanFavoriteQuestion reply with JsonType.DATA rather than DATALIST; on
        // error the view's items are cleared with null.
        addDisposable(getApi().getXueYuanFavoriteQuestion(getRequestBody(json)),
                JsonType.DATA, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
                    @Override
                    public void onSuccess(List<PaperItemBean> list) {
                        Logger.d("onSuccess==" + list);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showPaperItems(list, null);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().showToast(msg);
                        getView().showPaperItems(null, null);
                    }
                });
    }

    /**
     * Reads data.PaperId from the raw reply. If there is no data object, optJSONObject returns
     * null and the chained call throws, and the catch turns that into a null id. Text that is not
     * a JSON object fails the same way.
     */
    private String parsePaperId(String str) {
        try {
            String paperId = new JSONObject(str).optJSONObject("data").optString("PaperId");
            return paperId;
        } catch (Exception e) {
            Logger.d(e.toString());
            return null;
        }
    }


    @Override
    public void loadPaperDetailPage(boolean isLoading, String json, String url, final int mode) {
        Logger.d("json====" + json);
        // The first request only checks that answer info comes back; the bean's content is not
        // used beyond the null check.
        if (isLoading)
            getView().showLoading();
        addDisposable(getApi().getNewPaperAnswerInfo(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<PaperHistoryAnswerBean>(getView(), false) {
                    @Override
                    public void onSuccess(PaperHistoryAnswerBean bean) {
                        Logger.d("onSuccess==" + bean);
                        if (isViewNull()) {
                            return;
                        }
                        if (null == bean) {
                            getView().hideLoading();
                            getView().showToast("获取试卷失败!");
                        } else {
                            // Mode 1 continues with finishPaper, which also yields the paper id,
                            // and any other mode continues with collectPaper. Both reuse url as
                            // the request JSON and force the loading flag to true.
                            if (mode == 1) {
                                finishPaper(true, url);
                            } else {
                                collectPaper(true, url);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast("获取试卷失败!");
                    }
                });
    }


    @Override
    public void loadPaperDetail(boolean isLoading, String json, String url) {
        Logger.d("json=====" + json);
        if (isLoading)
            getView().showLoading();
        addDisposable(getApi().getNewPaperAnswerInfo(getRequestBody(json)),
                JsonType.DATASTRING, new BaseObserver<PaperHistoryAnswerBean>(getView(), false) {
                    @Override
                    public void onSuccess(PaperHistoryAnswerBean bean) {
                        Logger.d("onSuccess==" + bean);
                        if (isViewNull()) {
                            return;
                        }
                        if (null == bean) {
                            // A null bean is handled like a failed request: the dialog is hidden
                            // and the fixed failure message is shown.
                            getView().hideLoading();
                            getView().showToast("获取试卷失败!");
                        } else {
                            finishPaper(isLoading, url);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Logger.d("onError==" + msg);
                        if (isViewNull()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast("获取试卷失败!");
                    }
                });
    }


}
