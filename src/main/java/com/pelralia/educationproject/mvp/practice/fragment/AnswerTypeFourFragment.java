/*
 * Shows one question that the user grades by hand: title, optional picture, one QuestionListView
 * per option, the reference answer and analysis as HTML, and a score button. newInstance packs
 * showType, paperId and the question into arguments, onCreate unpacks them and subscribes to
 * PaperDetailEvent, and lazyInit calls bindQuestion to fill the views. The per-question
 * PaperDbBean record, found by paperId and qid through CalendarDbUtils, is shared state:
 * showAnalysis and the score dialog write it, and bindQuestion reads it back to restore whether
 * the analysis was opened and which score was chosen. showType then decides whether the analysis
 * stays behind a button or is forced open with input disabled.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean.QLListBean;
import com.pelralia.educationproject.bean.PaperItemBean.QLListBean.QOptionListsBean;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.QuestionListView;
import com.pelralia.educationproject.widget.ScoreWheelDialog;
import com.yst.education.R;

import java.util.List;

import common.log.core.Logger;
import io.reactivex.functions.Consumer;

public class AnswerTypeFourFragment extends BaseFragment {
    private ImageView titleImage;
    private LinearLayout answerContainer;
    private TextView typeNameView, titleView, scoreView;
    private WebView answerWebView, analysisWebView;
    private View analysisContent, analysisButton, scoreContent;

    private QLListBean question;
    private int showType;
    private String paperId;
    private ScoreWheelDialog scoreDialog;
    private float ratio;
    private int currentIndex;

    /**
     * The dialog is built once per view and reused, with the question's score cast to int as the
     * top of the wheel.
     */
    private void showScoreDialog() {
        if (scoreDialog == null) {
            scoreDialog = new ScoreWheelDialog(mContext, (int) question.getScore());
            scoreDialog.setListener(new ScoreWheelDialog.ScoreSelectListener() {
                @Override
                public void onScoreSelected(int score) {
                    scoreView.setText(score + "分");
                    // An existing record only gets its score changed; a new one also receives the
                    // ids that later lookups match on.
                    PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, question.getQid());
                    // 999 stands for a score of zero, 0 means not scored yet
                    int s = score == 0 ? 999 : score;
                    if (paperDbBean != null) {
                        paperDbBean.setScore(s);
                    } else {
                        paperDbBean = new PaperDbBean();
                        paperDbBean.setScore(s);
                        paperDbBean.setPaperId(paperId);
                        paperDbBean.setQid(question.getQid());
                        paperDbBean.setType(question.getQuestionType());
                        paperDbBean.setUserId(AppUtil.getUserId());
                    }
                    Logger.d("===savePaperDbBean===================");
                    CalendarDbUtils.savePaper(paperDbBean);
                    Logger.d("bean=========" + CalendarDbUtils.findPaper(paperId, question.getQid()).toString());

                }
            });
        }
        // The isShowing check keeps repeated taps from showing the same dialog twice.
        if (!scoreDialog.isShowing()) {
            scoreDialog.show();
        }
    }

    private void bindQuestion() {
        // question is null when the fragment was created without arguments.
        if (question == null) {
            return;
        }
        Logger.d("getPicture============================" + question.getPicture());
        // The picture view is hidden for a null or empty picture URL.
        if (question.getPicture() != null && question.getPicture().length() > 0) {
            titleImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithReload(mContext, titleImage, question.getPicture(), true);
        } else {
            titleImage.setVisibility(View.GONE);
        }
        typeNameView.setText(AppUtils.toStringSafe((Object) question.getQuestionTypeName()));
        titleView.setText(AppUtils.toStringSafe((Object) question.getQuestionTitle()));
        WebViewUtils.loadHtml(answerWebView, buildAnswerHtml());
        WebViewUtils.loadHtml(analysisWebView, buildAnalysisHtml());
        addOptionViews();
        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, question.getQid());
        // With no saved record the views keep their current state, and the showType switch below
        // decides them.
        if (paperDbBean != null) {
            analysisButton.setVisibility(paperDbBean.getIsShowAnalysis() ? View.GONE : View.VISIBLE);
            analysisContent.setVisibility(paperDbBean.getIsShowAnalysis() ? View.VISIBLE : View.GONE);
            scoreContent.setVisibility(paperDbBean.getIsShowAnalysis() ? View.VISIBLE : View.GONE);
            // Mapping of the stored value: 0 shows the tap-to-rate prompt, 999 shows "0分", and any
            // other value such as 7 shows "7分".
            int score = (int) paperDbBean.getScore();
            if (score == 0) {
                scoreView.setText("点击评分");
            } else {
                if (score == 999) {
                    scoreView.setText("0分");
                } else {
                    scoreView.setText(score + "分");
                }
            }
        }
        // Types 1 and 3 reset only when no record exists, so a previously opened analysis stays
        // open; types 2, 4 and 5 force the analysis open and disable scoring and answering; any
        // other value keeps the record-based state.
        switch (showType) {
            case 1:
            case 3:
                if (paperDbBean == null) {
                    analysisButton.setVisibility(View.VISIBLE);
                    analysisContent.setVisibility(View.GONE);
                    scoreContent.setVisibility(View.GONE);
                    scoreContent.setEnabled(true);
                    answerContainer.setEnabled(true);
                }
                break;
            case 2:
                analysisButton.setVisibility(View.GONE);
                analysisContent.setVisibility(View.VISIBLE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setEnabled(false);
                answerContainer.setEnabled(false);
                break;
            case 4:
            case 5:
                analysisButton.setVisibility(View.GONE);
                analysisContent.setVisibility(View.VISIBLE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setEnabled(false);
                answerContainer.setEnabled(false);
                break;
        }
        Logger.d("ll_analysis_content====" + (analysisContent.getVisibility() == View.VISIBLE));
    }

    /**
     * A null value passes through unchanged; otherwise each newline becomes an HTML line break.
     */
    private String formatHtml(String value) {
        if (value == null) {
            return value;
        }
        return value.replace("\n", "<br>");
    }

    /**
     * Without options the raw analysis, or the placeholder, is returned. With options and a
     * separated analysis, text "A", separator, "B" becomes "问题1解析:A<br>问题2解析:B", and a part made
     * only of spaces gets the placeholder. String.split drops trailing empty parts, so a trailing
     * separator adds no extra item.
     */
    private String buildAnalysisHtml() {
        if (question.getQOptionLists() == null || question.getQOptionLists().size() == 0) {
            if (question.getAppAnalysis() != null && question.getAppAnalysis().length() > 0) {
                return question.getAppAnalysis();
            }
            return "暂无解析";
        }
        StringBuilder sb = new StringBuilder();
        String appAnalysis = question.getAppAnalysis();
        // Analyses of several sub-questions are joined by this separator
        if (appAnalysis != null && appAnalysis.contains("\u266f\u273f")) {
            String[] analysisItems = appAnalysis.split("\u266f\u273f");
            for (int i = 0; i < analysisItems.length; i++) {
                sb.append(String.format("问题%s解析:", i + 1));
                if (analysisItems[i] != null && analysisItems[i].replace(" ", "").length() > 0) {
                    sb.append(analysisItems[i]);
                } else {
                    sb.append("暂无解析");
                }
                if (i != analysisItems.length - 1) {
                    sb.append("<br>");
                }
            }
        } else {
            if (question.getAppAnalysis() != null && question.getAppAnalysis().length() > 0) {
                return question.getAppAnalysis();
            }
            return "暂无解析";
        }
        return sb.toString();
    }

    /**
     * No options returns the keywords and one option returns its value without a label. Several
     * options become numbered lines, each ending in <br>: values "x" and "" give
     * "问题1答案:x<br>问题2答案:暂无参考答案<br>", then newlines are converted.
     */
    private String buildAnswerHtml() {
        List<QOptionListsBean> qOptionLists = question.getQOptionLists();
        String emptyAnswer = "暂无参考答案";
        if (qOptionLists == null || question.getQOptionLists().size() == 0) {
            return question.getKeywords() == null || question.getKeywords().length() == 0 ? emptyAnswer : formatHtml(question.getKeywords());
        }
        if (question.getQOptionLists().size() == 1) {
            String value = question.getQOptionLists().get(0).getValue();
            return value == null || value.length() == 0 ? emptyAnswer : formatHtml(value);
        }
        StringBuilder sb = new StringBuilder();
        int index = 1;
        for (QOptionListsBean optionItem : question.getQOptionLists()) {
            sb.append(String.format("问题%s答案:", index++));
            sb.append(optionItem.getValue() == null || optionItem.getValue().length() == 0 ? emptyAnswer : optionItem.getValue());
            sb.append("<br>");

        }
        return formatHtml(sb.toString());
    }

    private void addOptionViews() {
        // Cleared first, because bindQuestion runs again on events and would otherwise add
        // duplicate views.
        answerContainer.removeAllViews();
        List<QOptionListsBean> optionLists = question.getQOptionLists();
        // A question without options still gets one answer view, bound with a null option, a count
        // of 1 and index 0.
        if (optionLists == null || optionLists.size() == 0) {
            QuestionListView questionListView = new QuestionListView(mContext);
            questionListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionListView.bindData(question, null, question.getQuestionType(), 1, 0, paperId, question.getQid());
            answerContainer.addView(questionListView);
            return;
        }
        for (int i = 0; i < optionLists.size(); i++) {
            QuestionListView questionListView = new QuestionListView(mContext);
            questionListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionListView.bindData(question, optionLists.get(i), question.getQuestionType(), optionLists.size(), i, paperId, question.getQid());
            answerContainer.addView(questionListView);
        }
    }


    /**
     * The open state is saved in the record so that later rebinds and recreated views show the
     * analysis again.
     */
    private void showAnalysis() {
        analysisButton.setVisibility(View.GONE);
        analysisContent.setVisibility(View.VISIBLE);
        scoreContent.setVisibility(View.VISIBLE);
        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, question.getQid());
        if (paperDbBean != null) {
            paperDbBean.setIsShowAnalysis(true);
        } else {
            paperDbBean = new PaperDbBean();
            paperDbBean.setIsShowAnalysis(true);
            paperDbBean.setPaperId(paperId);
            paperDbBean.setQid(question.getQid());
            paperDbBean.setType(question.getQuestionType());
            paperDbBean.setUserId(AppUtil.getUserId());
        }
        CalendarDbUtils.savePaper(paperDbBean);
    }

    @Override
    public void initView() {
        titleImage = (ImageView) findViewByIdAndClickListener(R.id.iv_title_image);
        answerContainer = (LinearLayout) findViewById(R.id.ll_question_list_content);
        typeNameView = (TextView) findViewById(R.id.tv_question_type_name);
        titleView = (TextView) findViewById(R.id.tv_question_title);

        answerWebView = (WebView) findViewById(R.id.wv_answer_value);
        analysisWebView = (WebView) findViewById(R.id.wv_analysis);

        scoreView = (TextView) findViewByIdAndClickListener(R.id.btn_score);
        analysisButton = findViewByIdAndClickListener(R.id.btn_analysis);
        analysisContent = findViewById(R.id.ll_analysis_content);
        scoreContent = findViewById(R.id.ll_score_content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments, question stays null and showType stays 0.
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
            paperId = getArguments().getString("paperId");
            question = (QLListBean) getArguments().getSerializable("data");
        }
        super.onCreate(savedInstanceState);
        // Only event type 0 carries a showType and rebinds the page.
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent event) throws Exception {
                Logger.d("getPosition======" + showType);
                // The handler changes showType for every event of type 0, but rebinds only the
                // pages that pass the check below.
                if (event.getType() == 0) {
                    showType = event.getShowType();
                    // Rebind only the visible page and its direct neighbours
                    if (isVisibleToUser || Math.abs(question.getPosition() - event.getPosition()) <= 1) {
                        bindQuestion();
                    }
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        if (answerContainer != null) {
            answerContainer.removeAllViews();
        }
        // Dismissed and cleared, so the next showScoreDialog builds a fresh dialog.
        if (scoreDialog != null) {
            scoreDialog.dismiss();
            scoreDialog = null;
        }

        Logger.d("onDestroyView=================" + question.getPicture());
        super.onDestroyView();

    }

    @Override
    public void lazyInit() {
        bindQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_score:
                showScoreDialog();
                break;
            case R.id.btn_analysis:
                showAnalysis();
                break;
            case R.id.iv_title_image:
                // Preview is skipped when there is no question or the fragment is detached from an
                // activity.
                if (question != null && getActivity() != null) {
                    AppUtil.previewImage(getActivity(), question.getPicture());
                }
                break;
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_answer_type_four_layout;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    /**
     * The bundle keys must match those read in onCreate, and the question travels as a
     * Serializable.
     */
    public static AnswerTypeFourFragment newInstance(int showType, String paperId, QLListBean question) {
        AnswerTypeFourFragment instance = new AnswerTypeFourFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("paperId", paperId);
        bundle.putSerializable("data", question);
        instance.setArguments(bundle);
        return instance;
    }
}
