/*
 * Displays one free-response question of a paper, which is either a section-title guide page or
 * the question content, and records the learner's progress on it. onCreate reads the arguments and
 * subscribes to PaperDetailEvent. initView binds the views. lazyInit and later events call
 * bindQuestion, which fills texts, the picture, two WebViews (reference answer and analysis) and
 * one QuestionListView per option. bindQuestion then restores the analysis-shown flag and the
 * self-score from the CalendarDbUtils record keyed by paperId and qid. showAnalysis and the score
 * dialog write that record back, and a drag handle resizes the top pane.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.SectionTitleEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.QuestionListView;
import com.pelralia.educationproject.widget.ScoreWheelDialog;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.List;
import common.log.core.Logger;

public class AnswerTypeTwoFragment extends BaseFragment {

    /*-------题目----------*/
    private PaperItemBean.QLListBean question;
    /**
     * Holds one QuestionListView per option; bindQuestion rebuilds it on every call and showType
     * 2, 4 and 5 disable it.
     */
    private LinearLayout questionListContainer;
    private TextView questionTypeName, questionTitle;
    private TextView questionTypeTwo;
    private TextView sectionTitle;//题型描述
    private WebView answerValueWebView, analysisWebView;
    private ImageView titleImage;//标题图片

    private String paperId;//试卷id
    private int showType;//练习类型

    /*-------评分----------*/
    private ScoreWheelDialog scoreDialog;
    /**
     * Shown together with the analysis once it is revealed, either by the button, by a saved
     * record or by showType 2, 4 or 5.
     */
    private View scoreContent, analysisContent;
    /*---------上下滑动--------*/
    private float baseHeight;
    private View topView, touchView, analysisButton;
    private TextView scoreButton;
    private int touchStartY;
    /**
     * Set during a gesture on the guide page when the finger moves more than 25px to the left, and
     * read when the finger lifts.
     */
    private boolean guideSwiped;//左右滑动
    private float touchStartX;

    /**
     * Shows the content when the guide was already dismissed or the section title is null or
     * empty, and the guide page otherwise. Example: title "abc" with the flag still false gives
     * show=false, so the guide is visible and SectionTitleEvent(true) is posted.
     */
    private void updateContentVisibility() {
        if (question == null)
            return;
        boolean show = question.isShowSectionTitle() || question.getSectionTitle() == null || question.getSectionTitle().length() <= 0;
        findViewById(R.id.ll_guide_content).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_content).setVisibility(show ? View.VISIBLE : View.GONE);
        postSectionTitleEvent(!show);
    }

    /**
     * The keys written here are the ones onCreate reads back, and the question travels as a
     * Serializable.
     */
    public static AnswerTypeTwoFragment newInstance(int showType, String paperId, PaperItemBean.QLListBean data) {
        AnswerTypeTwoFragment fragment = new AnswerTypeTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("paperId", paperId);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_answer_type_two_layout;
    }

    /**
     * The arguments are copied into fields before super.onCreate runs, and the event subscription
     * is registered with addDisposable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
            paperId = getArguments().getString("paperId");
            question = (PaperItemBean.QLListBean) getArguments().getSerializable("data");
        }
        super.onCreate(savedInstanceState);
        addDisposable(RxBus.getInstance().subscribe(
                PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
                    @Override
                    public void accept(PaperDetailEvent paperDetailEvent) throws Exception {
                        // Only type-0 events carry a showType.
                        if (paperDetailEvent.getType() == 0) {
                            showType = paperDetailEvent.getShowType();
                        }
                        Logger.d("getPosition======" + showType);
                        // Only type-0 events rebuild the question, and only when this page is
                        // visible or sits next to the event's position. Example: an event for
                        // position 5 refreshes the questions at 4, 5 and 6.
                        if (paperDetailEvent.getType() == 0 && (isVisibleToUser || Math.abs(question.getPosition() - paperDetailEvent.getPosition()) <= 1)) {//刷新简答题内容
                            bindQuestion();
                        }
                    }
                }));
    }

    /**
     * initTouchListeners must run last because its listeners use topView, touchView and
     * questionTitle, which are assigned above.
     */
    @Override
    public void initView() {
        titleImage = findViewByIdAndClickListener(R.id.iv_title_image);
        topView = findViewById(R.id.sv_top_view);
        questionListContainer = findViewById(R.id.ll_question_list_content);//题目容器布局
        questionTypeName = findViewById(R.id.tv_question_type_name);
        questionTitle = findViewById(R.id.tv_question_title);
        answerValueWebView = findViewById(R.id.wv_answer_value);
        analysisWebView = findViewById(R.id.wv_analysis);
        scoreButton = findViewByIdAndClickListener(R.id.btn_score);
        analysisButton = findViewByIdAndClickListener(R.id.btn_analysis);
        touchView = findViewById(R.id.btn_touch);
        analysisContent = findViewById(R.id.ll_analysis_content);
        scoreContent = findViewById(R.id.ll_score_content);
        questionTypeTwo = findViewById(R.id.tv_question_type2);
        sectionTitle = findViewById(R.id.tv_sectiontitle);
        findViewByIdAndClickListener(R.id.btn_start);

        initTouchListeners();
    }

    /**
     * Installs two gestures: a vertical drag on touchView that resizes topView, and a left swipe
     * on the guide page that dismisses it.
     */
    private void initTouchListeners() {
        baseHeight = AppUtils.dpToPx(mContext, 200.0F);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds the offset from the press point to topView's current
                        // height, so the pane keeps growing while the finger stays away from where
                        // it went down.
                        int offset = (int) event.getY() - touchStartY;
                        int newHeight = topView.getHeight() + offset;
                        // Growth stops at 2*baseHeight and shrinking stops at 0.3*baseHeight; a
                        // move past either limit is consumed without a resize. Example: with
                        // baseHeight 600px, height 1150 and offset +60 give 1210, which is at
                        // least 1200, so nothing changes.
                        if (offset > 0) {
                            int lastHeight = newHeight - questionTitle.getHeight() - AppUtils.dpToPx(mContext, 20.0F);
                            if (newHeight >= 2 * baseHeight) {
                                return true;
                            }
                        } else {
                            if (newHeight <= baseHeight * 0.3) {
                                return true;
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        layoutParams.height = newHeight;
                        topView.setLayoutParams(layoutParams);
                        break;
                }
                // Returning true for every action keeps the touch stream, including MOVE events,
                // coming to this listener.
                return true;
            }
        });

        // Only a leftward move counts as a swipe. Example: a press at x=300 followed by a move to
        // x=270 gives -30, past the 25px threshold. The guide is dismissed on UP or CANCEL, after
        // the gesture ends, by setting the question's flag and refreshing visibility.
        findViewById(R.id.ll_guide_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        guideSwiped = false;
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        if((currentX-touchStartX)<0&&Math.abs(currentX-touchStartX)>25) guideSwiped = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (guideSwiped) {
                            if(question!=null) {
                                question.setShowSectionTitle(true);
                                updateContentVisibility();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * First bind, run lazily; later rebinds come from PaperDetailEvent.
     */
    @Override
    public void lazyInit() {
        bindQuestion();
    }

    /**
     * Converts plain-text line breaks to HTML breaks for the WebViews; null passes through
     * unchanged.
     */
    private String newlineToBr(String str) {
        if (str == null) {
            return str;
        } else {
            return str.replace("\n", "<br>");
        }
    }

    /**
     * Fills the views in this order: visibility, texts, the picture, both WebViews and the option
     * views. The saved record then sets the analysis and score state, and showType may override
     * that state last.
     */
    private void bindQuestion() {
        if (question == null)
            return;
        updateContentVisibility();

        questionTypeTwo.setText(AppUtils.toStringSafe(question.getQuestionTypeName()));
        // The section title arrives with <br> tags, which are turned back into newlines for the
        // TextView.
        sectionTitle.setText(AppUtils.toStringSafe(question.getSectionTitle()).replace("<br>", "\n"));
        Logger.d("getPicture============================" + question.getPicture());
        if (question.getPicture() != null && question.getPicture().length() > 0) {
            titleImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithReload(mContext, titleImage, question.getPicture(), true);
        } else {
            titleImage.setVisibility(View.GONE);
        }
        questionTypeName.setText(AppUtils.toStringSafe(question.getQuestionTypeName()));
        questionTitle.setText(AppUtils.toStringSafe(question.getQuestionTitle()));
        WebViewUtils.loadHtml(answerValueWebView, buildAnswerHtml());

        WebViewUtils.loadHtml(analysisWebView, buildAnalysisHtml());

        fillOptionViews();

        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, question.getQid());
        if (paperDbBean != null) {
            analysisButton.setVisibility(paperDbBean.getIsShowAnalysis() ? View.GONE : View.VISIBLE);
            analysisContent.setVisibility(paperDbBean.getIsShowAnalysis() ? View.VISIBLE : View.GONE);
            scoreContent.setVisibility(paperDbBean.getIsShowAnalysis() ? View.VISIBLE : View.GONE);

            // A stored 0 means "not scored yet", and 999 is how a real score of 0 is stored (see
            // onScoreSelected), so both are translated back here.
            int score = (int) paperDbBean.getScore();
            if (score == 0) {
                scoreButton.setText("点击评分");
            } else if (score == 999) {
                scoreButton.setText("0分");
            } else {
                scoreButton.setText(score + "分");
            }
        }
        // For showType 1 and 3 the views are reset only when no record exists, so a saved reveal
        // survives. Types 2, 4 and 5 always show the analysis and disable scoring and the options.
        // Other values keep whatever the record set.
        switch (showType) {
            case 1:
            case 3:
                if (paperDbBean == null) {
                    analysisButton.setVisibility(View.VISIBLE);
                    analysisContent.setVisibility(View.GONE);
                    scoreContent.setVisibility(View.GONE);
                    scoreContent.setEnabled(true);
                    questionListContainer.setEnabled(true);
                }
                break;
            case 2:
                analysisButton.setVisibility(View.GONE);
                analysisContent.setVisibility(View.VISIBLE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setEnabled(false);
                questionListContainer.setEnabled(false);
                break;
            case 4://不能答题
            case 5:
                analysisButton.setVisibility(View.GONE);
                analysisContent.setVisibility(View.VISIBLE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setEnabled(false);
                questionListContainer.setEnabled(false);
                break;
        }
        Logger.d("ll_analysis_content===="+(analysisContent.getVisibility() == View.VISIBLE));
    }

    /**
     * Without options, returns the whole analysis or a placeholder. With options, an analysis
     * containing the two-character separator is split into numbered parts, a part with only spaces
     * becomes a placeholder, and the parts are joined by <br>. Example: "A<sep> <sep>C" gives
     * 问题1解析:A<br>问题2解析:暂无解析<br>问题3解析:C. String.split drops trailing empty parts.
     */
    private String buildAnalysisHtml() {
        if (question.getQOptionLists() == null || question.getQOptionLists().size() == 0) {
            if (question.getAppAnalysis() != null && question.getAppAnalysis().length() > 0) {
                return question.getAppAnalysis();
            } else {
                return "暂无解析";
            }
        } else {
            StringBuilder sb = new StringBuilder();
            String appAnalysis = question.getAppAnalysis();
            if (appAnalysis != null && appAnalysis.contains("\u266f\u273f")){
                String[] appAnalyses = appAnalysis.split("\u266f\u273f");
                for (int i = 0; i < appAnalyses.length; i++) {
                    int position = i+1;
                    sb.append(String.format("问题%s解析:",position));
                    if (appAnalyses[i] != null && appAnalyses[i].replace(" ", "").length() > 0) {
                        sb.append(appAnalyses[i]);
                    } else {
                        sb.append("暂无解析");
                    }
                    if(i!=appAnalyses.length-1) sb.append("<br>");
                }
                return sb.toString();
            }else{
                if (question.getAppAnalysis() != null && question.getAppAnalysis().length() > 0) {
                    return question.getAppAnalysis();
                } else {
                    return "暂无解析";
                }
            }
        }
    }

    /**
     * Without options, uses the keywords. With one option, uses that option's value. With more,
     * numbers each value and ends each with <br>. Example: values "x" and "" give
     * 问题1答案:x<br>问题2答案:暂无参考答案<br>.
     */
    private String buildAnswerHtml() {
        if (question.getQOptionLists() == null || question.getQOptionLists().size() == 0) {
            if(question.getKeywords()==null||question.getKeywords().length()==0) return "暂无参考答案";
            return newlineToBr(question.getKeywords());
        } else if (question.getQOptionLists().size() == 1) {
            String optionValue = question.getQOptionLists().get(0).getValue();
            if (optionValue == null || optionValue.length() == 0) {
                return "暂无参考答案";
            }
            return newlineToBr(optionValue);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            List<PaperItemBean.QLListBean.QOptionListsBean> qOptionLists = question.getQOptionLists();
            int count = 1;
            for (PaperItemBean.QLListBean.QOptionListsBean qOption : qOptionLists) {
                stringBuilder.append(String.format("问题%s答案:", count));
                if (qOption.getValue() == null || qOption.getValue().length() == 0) {
                    stringBuilder.append("暂无参考答案");
                } else {
                    stringBuilder.append(qOption.getValue());
                }
                stringBuilder.append("<br>");
                count++;
            }
            return newlineToBr(stringBuilder.toString());
        }
    }

    /**
     * 添加选项列表
     */
    private void fillOptionViews() {
        // Cleared first because bindQuestion can run many times for the same fragment, and the
        // views would otherwise pile up.
        questionListContainer.removeAllViews();
        List<PaperItemBean.QLListBean.QOptionListsBean> optionListsBeans = question.getQOptionLists();
        // Without options, one view is still added, with a null option, a count of 1 and index 0.
        if (optionListsBeans == null || optionListsBeans.size() == 0) {
            QuestionListView questionListView = new QuestionListView(mContext);
            questionListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionListView.bindData(question, null, question.getQuestionType(), 1, 0, paperId, question.getQid());
            questionListContainer.addView(questionListView);
        } else {
            for (int i = 0; i < optionListsBeans.size(); i++) {
                QuestionListView questionListView = new QuestionListView(mContext);
                questionListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                questionListView.bindData(question, optionListsBeans.get(i), question.getQuestionType(), optionListsBeans.size(), i, paperId, question.getQid());
                questionListContainer.addView(questionListView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_score://评分
                showScoreDialog();
                break;
            // Same effect as the left swipe on the guide page.
            case R.id.btn_start:
                if(question!=null) {
                    question.setShowSectionTitle(true);
                    updateContentVisibility();
                }
                break;
            case R.id.iv_title_image://点击标题图片
                if (question != null && getActivity() != null)
                    AppUtil.previewImage(getActivity(), question.getPicture());
                break;
            case R.id.btn_analysis:
                showAnalysis();
                break;
        }
    }


    /**
     * 展示解析
     */
    private void showAnalysis() {
        // Reveals the analysis and saves the flag so bindQuestion restores it later. An existing
        // record keeps its score, and a new one is filled with the paper, question, type and user
        // ids.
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

    /**
     * 显示评分弹窗
     */
    private void showScoreDialog() {
        // Built once with the question's score and reused until onDestroyView clears it.
        if (scoreDialog == null) {
            scoreDialog = new ScoreWheelDialog(mContext, (int) question.getScore());
            scoreDialog.setListener(new ScoreWheelDialog.ScoreSelectListener() {
                @Override
                public void onScoreSelected(int score) {
                    // The button shows the chosen score before the 0-to-999 mapping below, so a 0
                    // still reads "0分".
                    scoreButton.setText(score + "分");
                    PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, question.getQid());
                    // bindQuestion treats a stored 0 as unscored, so choosing 0 is saved as 999.
                    if (score == 0) score = 999;//防止0分没有保存
                    if (paperDbBean != null) {
                        paperDbBean.setScore(score);
                    } else {
                        paperDbBean = new PaperDbBean();
                        paperDbBean.setScore(score);
                        paperDbBean.setPaperId(paperId);
                        paperDbBean.setQid(question.getQid());
                        paperDbBean.setType(question.getQuestionType());
                        paperDbBean.setUserId(AppUtil.getUserId());
                    }
                    Logger.d("===savePaperDbBean===================");
                    CalendarDbUtils.savePaper(paperDbBean);
                    // Reads the saved record back only to log it.
                    Logger.d("bean=========" + CalendarDbUtils.findPaper(paperId, question.getQid()).toString());

                }
            });
        }
        if (!scoreDialog.isShowing()) {
            scoreDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes the option views and dismisses the dialog. Nulling the dialog means the next
     * showScoreDialog builds a new one for the recreated view.
     */
    @Override
    public void onDestroyView() {
        if (questionListContainer != null) {
            questionListContainer.removeAllViews();
        }
        if (scoreDialog != null) {
            scoreDialog.dismiss();
            scoreDialog = null;
        }
        Logger.d("onDestroyView=================" + question.getPicture());
        super.onDestroyView();
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    /**
     * Tells subscribers whether the guide page is now showing (true) or the content is (false).
     */
    private void postSectionTitleEvent(boolean isEnter) {
        RxBus.getInstance().post(new SectionTitleEvent(isEnter));
    }
}
