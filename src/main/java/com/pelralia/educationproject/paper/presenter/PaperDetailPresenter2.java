/*
 * Loads, saves and submits exam paper questions for a paper detail view. Every public method wraps
 * its JSON string as a request body, calls one API endpoint, logs the outcome and, unless
 * isViewNull() reports true, forwards the result or error to the view. Question lists reach the
 * view through onPaperLoaded, and only loadDetailStatus also supplies a paper id. loadDetailScore,
 * loadDetailPage and loadDetailItems chain a first request into loadDetailCount or
 * loadDetailStatus; they show loading themselves and give their observers false. loadDetailPage
 * and loadDetailItems first write earlier answers to the local store through saveAnswerList.
 */
package com.pelralia.educationproject.paper.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperHistoryAnswerBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.bean.PaperTimeDbBean;
import com.pelralia.educationproject.contract2.PaperDetailContract;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import common.log.core.Logger;

/**
 * 试题详情列表
 *
 */

public class PaperDetailPresenter2 extends BasePresenter<PaperDetailContract.View2> implements PaperDetailContract.Callback2 {
    public PaperDetailPresenter2(PaperDetailContract.View2 view) {
        super(view);
    }

    /**
     * On success the view is only told to close the page; the response string is just
     * logged.
     */
    @Override
    public void submitPaperRecord(boolean isLoading, String json) {

        // Posts to submitQuestionSave, while reloadDetailSection posts to submitPaperSave. The
        // error path only toasts, so the page stays open.
        addDisposable(getApi().submitQuestionSave(getRequestBody(json)), JsonType.DATASTRING, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().closePage();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }


    /**
     * Loads question groups through getPaperInfo, decoded as a PaperItemBean list, and hands them
     * to onPaperLoaded with a null paper id. Unlike the other loaders, its error path only toasts
     * and never calls onPaperLoaded(null, null). loadDetailScore and loadDetailPage reach this
     * method as the last step of their chains.
     */
    @Override
    public void loadDetailCount(boolean isLoading, String json) {

        Logger.d("isLoading====" + isLoading + ",json====" + json);
        addDisposable(getApi().getPaperInfo(getRequestBody(json)), JsonType.DATALIST, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<PaperItemBean> bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().onPaperLoaded(bean, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }

    /**
     * Saves through submitPaperSave and returns the response string to onPaperSubmitted together
     * with position, which is captured as final for the callback. On error only a toast is shown,
     * without the position.
     */
    @Override
    public void reloadDetailSection(boolean isLoading, String json, final int position) {
        addDisposable(getApi().submitPaperSave(getRequestBody(json)), JsonType.DATASTRING, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().onPaperSubmitted(bean, position);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }


    /**
     * Requests getPaperInfoByCatalogId with JsonType.ALL, so onSuccess gets the raw response
     * string and parses it twice. The first parse uses dealwithResult with JsonType.DATALIST and
     * the list type below, and the second uses parsePaperId. This is the only loader that passes a
     * paper id to onPaperLoaded.
     */
    @Override
    public void loadDetailStatus(boolean isLoading, String json) {
        Logger.d("json=====" + json);
        // The anonymous TypeToken subclass keeps the generic List<PaperItemBean> type at runtime
        // so dealwithResult can decode into it. It is built once per call, before the request.
        final Type type = new TypeToken<List<PaperItemBean>>() {
        }.getType();
        addDisposable(getApi().getPaperInfoByCatalogId(getRequestBody(json)), JsonType.ALL, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) return;

                List<PaperItemBean> beanList = dealwithResult(JsonType.DATALIST, result, type);
                getView().onPaperLoaded(beanList, parsePaperId(result));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // Errors also report an empty load, so the view receives both a null list and a
                // null id.
                getView().onPaperLoaded(null, null);
            }

        });
    }


    /**
     * Loads questions through getErrorQuestion and regroups the one returned bean into the same
     * per-type PaperItemBean list the other loaders deliver.
     */
    @Override
    public void loadDetailHistory(boolean isLoading, String json) {
        Logger.d("json=====" + json);

        addDisposable(getApi().getErrorQuestion(getRequestBody(json)), JsonType.DATASTRING, new BaseObserver<PaperItemBean>(getView(), isLoading) {
            @Override
            public void onSuccess(PaperItemBean bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                // When the bean is null, onPaperLoaded is not called at all. Otherwise only
                // non-empty lists add a group, in this fixed order: type 1, type 2, type 6, then
                // the reading items as type 12. For example, three radio items, an empty check
                // list and two true/false items give two groups, of types 1 and 6.
                if (null != bean) {
                    List<PaperItemBean> beanList = new ArrayList<>();
                    if (bean.getRadioList() != null && bean.getRadioList().size() > 0) {
                        PaperItemBean beanRadio = new PaperItemBean();
                        beanRadio.setQLList(bean.getRadioList());
                        beanRadio.setQuestionType(1);
                        beanRadio.setQuestionTypeName("单选题");
                        beanList.add(beanRadio);
                    }
                    if (bean.getCheckList() != null && bean.getCheckList().size() > 0) {
                        PaperItemBean beanCheck = new PaperItemBean();
                        beanCheck.setQLList(bean.getCheckList());
                        beanCheck.setQuestionType(2);
                        beanCheck.setQuestionTypeName("多选题");
                        beanList.add(beanCheck);
                    }
                    if (bean.getTrueFalseList() != null && bean.getTrueFalseList().size() > 0) {
                        PaperItemBean beanJudge = new PaperItemBean();
                        beanJudge.setQuestionType(6);
                        beanJudge.setQuestionTypeName("判断题");
                        beanJudge.setQLList(bean.getTrueFalseList());
                        beanList.add(beanJudge);
                    }
                    if (bean.getReadList() != null && bean.getReadList().size() > 0) {
                        // Each reading question becomes its own type-12 group holding just that
                        // one item, and items whose QSublevelList is null are skipped. Every such
                        // group takes its type name from the first reading item, not from
                        // readBean.
                        for (PaperItemBean.QLListBean readBean : bean.getReadList()) {
                            if (readBean.getQSublevelList() != null) {
                                PaperItemBean beanRead = new PaperItemBean();
                                beanRead.setQLList(new ArrayList<PaperItemBean.QLListBean>());
                                beanRead.setQuestionType(12);
                                beanRead.setQuestionTypeName(bean.getReadList().get(0).getQuestionTypeName());
                                beanRead.getQLList().add(readBean);
                                beanList.add(beanRead);
                            }
                        }
                    }
                    getView().onPaperLoaded(beanList, null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                getView().onPaperLoaded(null, null);
            }

        });
    }

    /**
     * Reads data.PaperId from the raw response, so {"data":{"PaperId":"7"}} gives "7". When data
     * is absent, org.json's optJSONObject returns null and the next call throws. That exception is
     * logged and null is returned, as it is for text that is not a JSON object.
     */
    private String parsePaperId(String result) {
        String paperId = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            paperId = jsonObject.optJSONObject("data").optString("PaperId");//试卷id
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return paperId;
    }


    /**
     * Sends addXueYuanFormPaper and takes the response string as the new paper id. Loading is
     * shown here when requested, and the observer gets false because loadDetailCount follows with
     * its own request. Only the error path hides the loading indicator.
     */
    @Override
    public void loadDetailScore(final boolean isLoading, String json) {
        if (isLoading)
            //因为走多个接口
            getView().showLoading();
        addDisposable(getApi().addXueYuanFormPaper(getRequestBody(json)), JsonType.DATASTRING, new BaseObserver<String>(getView(), false) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) return;
                getView().onPaperIdChanged(result);

                // The follow-up body is {"XueYuanId": current user id, "PaperId": result,
                // "isSave": 1}. It is serialized with Gson and sent to loadDetailCount with
                // isLoading true.
                Map<String, Object> map = new HashMap<>();
                map.put("XueYuanId", AppUtil.getUserId());
                map.put("PaperId", result);
                map.put("isSave", 1);
                String detailJson = new Gson().toJson(map);
                loadDetailCount(true, detailJson);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast("获取试卷失败!");
                getView().hideLoading();
            }

        });
    }



    /**
     * Loads questions from getXueYuanFavoriteQuestion, decoded with JsonType.DATA straight into a
     * PaperItemBean list, and passes them to onPaperLoaded with no paper id.
     */
    @Override
    public void loadDetailResult(boolean isLoading, String json) {
        Logger.d("json=====" + json);

        addDisposable(getApi().getXueYuanFavoriteQuestion(getRequestBody(json)), JsonType.DATA, new BaseObserver<List<PaperItemBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<PaperItemBean> beanList) {
                Logger.d("onSuccess==" + beanList);
                if (isViewNull()) return;
                getView().onPaperLoaded(beanList, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                getView().onPaperLoaded(null, null);
            }

        });
    }

    /**
     * Fetches earlier answers with getNewPaperAnswerInfo and stores them with the elapsed exam
     * time in the local store. It then loads the questions: type 1 continues with
     * loadDetailStatus(jsonNext), and any other value with loadDetailCount(jsonNext). A null
     * response or an error hides loading, shows a toast and stops the chain.
     */
    @Override
    public void loadDetailPage(boolean isLoading, String json, final String jsonNext, final int type) {
        Logger.d("json====" + json);
        if (isLoading)
            //因为走多个接口
            getView().showLoading();
        addDisposable(getApi().getNewPaperAnswerInfo(getRequestBody(json)), JsonType.DATASTRING, new BaseObserver<PaperHistoryAnswerBean>(getView(), false) {
            @Override
            public void onSuccess(PaperHistoryAnswerBean historyAnswerBean) {
                Logger.d("onSuccess==" + historyAnswerBean);
                if (isViewNull()) return;
                if (historyAnswerBean == null) {
                    getView().hideLoading();
                    getView().showToast("获取试卷失败!");
                    return;
                }

                // The four answer lists are tagged and saved one by one; saveAnswerList skips a
                // null list.
                saveAnswerList(historyAnswerBean.getAnswerPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getCheckPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getMaterialPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getRadioPaperList(), historyAnswerBean);
                //保存考试记录时间
                int millis = historyAnswerBean.getSecond() + historyAnswerBean.getMinute() * 60 + historyAnswerBean.getHour() * 60 * 60;
                // millis holds a total in seconds: 1 h 2 min 3 s gives 3 + 2*60 + 1*3600 = 3723.
                // Both the paper id and the qid are set from the view's paper id.
                PaperTimeDbBean timeDbBean = new PaperTimeDbBean();
                timeDbBean.setPaperId(getView().getPaperId());
                timeDbBean.setQid(getView().getPaperId());
                timeDbBean.setUserId(AppUtil.getUserId());
                timeDbBean.setMillis(millis);
                // The time record is written before the next load starts, so whether that request
                // succeeds does not affect it.
                CalendarDbUtils.savePaperTime(timeDbBean);

                // Both follow-ups run with isLoading true, whatever this call was given.
                if (type == 1)
                    loadDetailStatus(true, jsonNext);
                else
                    loadDetailCount(true, jsonNext);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().hideLoading();
                getView().showToast("获取试卷失败!");
            }

        });
    }

    /**
     * The success string is shown as a 1000 ms toast, then type goes to onCollectionChanged. On
     * failure only the error toast appears.
     */
    @Override
    public void loadDetailSection(boolean isLoading, String json, final int type) {

        // type plays no part in the request. It is only captured for onCollectionChanged after
        // saveFavoriteQuestion succeeds.
        addDisposable(getApi().saveFavoriteQuestion(getRequestBody(json)), JsonType.MSGCONTENT, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) return;
                ToastUtil.showToastFor(getView().getContext(), result, 1000);
                getView().onCollectionChanged(type);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }

    /**
     * 保存答案列表
     */
    private void saveAnswerList(List<PaperDbBean> answerList, PaperHistoryAnswerBean historyAnswerBean) {
        // Every entry gets the current user id and the response's paper id before the whole list
        // goes to CalendarDbUtils.savePapers. An empty list is passed on as it is.
        if (answerList != null) {
            for (PaperDbBean bean : answerList) {
                bean.setUserId(AppUtil.getUserId());
                bean.setPaperId(historyAnswerBean.getPaperId());
            }
            CalendarDbUtils.savePapers(answerList);
        }
    }

    /**
     * Does the same save step as loadDetailPage without the time record, then always continues
     * with loadDetailStatus(statusJson). On failure loading is hidden and a toast is shown.
     */
    @Override
    public void loadDetailItems(boolean isLoading, final String paperJson, final String statusJson) {
        Logger.d("json=====" + paperJson);
        if (isLoading)
            //因为走多个接口
            getView().showLoading();
        addDisposable(getApi().getNewPaperAnswerInfo(getRequestBody(paperJson)), JsonType.DATASTRING, new BaseObserver<PaperHistoryAnswerBean>(getView(), false) {
            @Override
            public void onSuccess(PaperHistoryAnswerBean historyAnswerBean) {
                Logger.d("onSuccess==" + historyAnswerBean);
                if (isViewNull()) return;
                if (historyAnswerBean == null) {
                    getView().hideLoading();
                    getView().showToast("获取试卷失败!");
                    return;
                }

                saveAnswerList(historyAnswerBean.getAnswerPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getCheckPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getMaterialPaperList(), historyAnswerBean);
                saveAnswerList(historyAnswerBean.getRadioPaperList(), historyAnswerBean);

                // Unlike loadDetailPage, the next load gets this call's isLoading value rather
                // than true.
                loadDetailStatus(isLoading, statusJson);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().hideLoading();
                getView().showToast("获取试卷失败!");
            }

        });
    }
}
