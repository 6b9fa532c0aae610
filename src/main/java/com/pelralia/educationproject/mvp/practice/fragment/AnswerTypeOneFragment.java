/*
 * Shows one practice question as a tagged title, an option list, an optional picture, a
 * section-title guide screen and an analysis panel. onCreate reads the arguments and subscribes to
 * bus events, and initView binds the views and builds the option adapter. refreshView runs from
 * initView when the page is visible, from lazyInit, or on a mode event; it sets the lock state and
 * then calls updateByShowType, which chooses between updateAnswerState, showAnalysisOnly or hiding
 * the analysis. The stored PaperDbBean for paperId and the question's qid is the shared state: if
 * it exists, the analysis button is enabled, and its analysis flag and saved optionId decide what
 * the panel shows.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.adapter.PaperAnswerListOneAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.SectionTitleEvent;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import io.reactivex.functions.Consumer;
import common.log.core.Logger;

public class AnswerTypeOneFragment extends BaseFragment {

    /**
     * Together with the question's qid, this is the key for every CalendarDbUtils lookup and save.
     */
    private String paperId;
    /**
     * Display mode from the arguments; a type-0 PaperDetailEvent can replace it later.
     */
    private int showType;
    private String from;
    private TextView questionTypeView;
    private TextView questionTitleView;
    private TextView sectionTitleView;
    private TextView rightAnswerView;
    private TextView answerResultView;
    private ImageView titleImageView;
    private RecyclerView optionRecyclerView;
    private PaperAnswerListOneAdapter adapter;
    private PaperItemBean.QLListBean questionItem;
    private WebView analysisWebView;
    private View analysisButton;
    /**
     * When true, the section-title guide is never shown and no SectionTitleEvent is posted.
     */
    private boolean isChild;
    /**
     * The guide and content layouts are shown one at a time, switched in updateSectionTitleView.
     */
    private View guideLayout;
    private View contentLayout;


    /**
     * Packs the arguments under keys that onCreate reads back, so the two must stay in step; the
     * question travels as a Serializable.
     */
    public static AnswerTypeOneFragment newInstance(boolean isChild, String type, int showType, String paperId,
                                                    PaperItemBean.QLListBean qlListBean) {
        AnswerTypeOneFragment fragment = new AnswerTypeOneFragment();
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        args.putString("paperId", paperId);
        args.putString("from", type);
        args.putBoolean("isChild", isChild);
        args.putSerializable("data", qlListBean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_answer_type_one_layout;
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.ll_content);
        guideLayout = findViewById(R.id.ll_guide_content);
        questionTitleView = (TextView) findViewById(R.id.tv_question_title);
        optionRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        optionRecyclerView.setNestedScrollingEnabled(false);
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built from fields filled in onCreate, so it depends on the arguments
        // having been read first.
        adapter = new PaperAnswerListOneAdapter(isChild, paperId, questionItem);
        optionRecyclerView.setAdapter(adapter);
        analysisWebView = (WebView) findViewById(com.umeng.R.id.webView);
        analysisButton = findViewByIdAndClickListener(R.id.btn_analysis);
        answerResultView = (TextView) findViewById(R.id.tv_answer);
        rightAnswerView = (TextView) findViewById(R.id.tv_right_answer);
        titleImageView = (ImageView) findViewByIdAndClickListener(R.id.iv_title_image);
        findViewByIdAndClickListener(R.id.btn_start);

        questionTypeView = (TextView) findViewById(R.id.tv_question_type2);
        sectionTitleView = (TextView) findViewById(R.id.tv_sectiontitle);
        setupGuideTouch();
        // An already visible page refreshes at once; otherwise lazyInit does it later.
        if (isVisibleToUser) {
            refreshView();
        }
    }

    @Override
    public void lazyInit() {
        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_image:
                //查看图片
                if (questionItem == null || getActivity() == null) {
                    return;
                }
                AppUtil.previewImage(getActivity(), questionItem.getPicture());
                break;
            case R.id.btn_start: {
                // 开始答题
                if (questionItem == null) {
                    return;
                }
                // The seen flag is stored on the shared question object, so later refreshes keep
                // the content shown instead of the guide.
                questionItem.setShowSectionTitle(true);
                updateSectionTitleView();
            }
            break;
            case R.id.btn_analysis: {
                // 查看解析
                v.setVisibility(View.GONE);
                PaperDbBean paperDbBean =
                        CalendarDbUtils.findPaper(paperId, questionItem.getQid());
                if (paperDbBean != null) {
                    paperDbBean.setIsShowAnalysis(true);
                    CalendarDbUtils.savePaper(paperDbBean);
                    if (showType == 1) {
                        adapter.setLocked(true);
                    }
                }
                updateAnswerState();
                adapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean isSpecial() {
        return false;
    }




    /**
     * 更新视图
     */
    private void refreshView() {
        // Returns without doing anything until the arguments are read and the views are bound.
        if (questionItem == null || questionTitleView == null) {
            return;
        }
        updateSectionTitleView();
        questionTypeView.setText(AppUtils.toStringSafe(questionItem.getQuestionTypeName()));
        sectionTitleView.setText(AppUtils.toStringSafe(questionItem.getSectionTitle()).replace("<br>", "\n"));
        Logger.d(isVisibleToUser + "===type=====" + questionItem.getPosition());
        Logger.d("getQuestionTitle xxx===============" + questionItem.getQuestionTitle());
        PaperDbBean paperDbBean =
                CalendarDbUtils.findPaper(paperId, questionItem.getQid());
        questionTitleView.setText(buildTitleSpan());
        // Analysis is enabled only after an answer has been stored for this question.
        analysisButton.setEnabled(paperDbBean == null ? false : true);
        // Lock rule: mode 1 locks only once analysis has been shown, modes 4 and 5 are always
        // locked, and every other mode is unlocked.
        if (showType == 1) {
            adapter.setLocked((paperDbBean == null ? false : paperDbBean.getIsShowAnalysis()));
        } else if (showType == 4 || showType == 5) {
            adapter.setLocked(true);
        } else {
            adapter.setLocked(false);
        }

        adapter.setPaperType(from);
        adapter.setAnswerMode(showType);
        adapter.setPosition(questionItem.getPosition());
        // On the first fill, the options load and updateByShowType is posted so it runs after the
        // RecyclerView takes the new data; later refreshes redraw and update straight away.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            findViewById(R.id.rl_progress_content).setVisibility(View.VISIBLE);
            adapter.setNewData(questionItem.getQOptionLists());
            optionRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateByShowType();
                }
            });


        } else {
            findViewById(R.id.rl_progress_content).setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            updateByShowType();
        }

        // The progress overlay ends up hidden whichever branch ran.
        findViewById(R.id.rl_progress_content).setVisibility(View.GONE);

        // Only a non-empty picture path loads an image; otherwise the view is hidden and the
        // loader is not called.
        boolean showImage = questionItem.getPicture() != null && questionItem.getPicture().length() > 0;
        if (showImage) {
            ImageLoader.loadImage(mContext, titleImageView, questionItem.getPicture());
        }

        titleImageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
    }


    /**
     * Mode dispatch: 1, 4 and 5 go to updateAnswerState, 2 shows the analysis only, and 3 hides
     * the analysis completely. Any other value leaves the panel as it is.
     */
    private void updateByShowType() {
        findViewById(R.id.rl_progress_content).setVisibility(View.GONE);
        Logger.d("showType===" + showType);
        if (showType == 1) {
            updateAnswerState();
        } else if (showType == 2) {
            showAnalysisOnly();
        } else if (showType == 3) {
            analysisButton.setVisibility(View.GONE);
            findViewById(R.id.ll_analysis_content).setVisibility(View.GONE);
        } else if (showType == 5 || showType == 4) {
            updateAnswerState();
        }

    }

    /**
     * Reads the stored record fresh on each call, which leads to four outcomes. A record with the
     * analysis flag set, or in mode 4 or 5, gives the full panel. Any other record gives an
     * enabled button. No record in mode 4 or 5 gives a wrong verdict with the panel. No record
     * otherwise gives a disabled button.
     */
    private void updateAnswerState() {
        PaperDbBean bean =
                CalendarDbUtils.findPaper(paperId, questionItem.getQid());
        findViewById(R.id.rl_progress_content).setVisibility(View.GONE);
        answerResultView.setVisibility(View.GONE);
        boolean showAnalysis = showType == 5 || showType == 4;
        if (bean != null) {
            if (bean.getIsShowAnalysis() || showAnalysis) {
                //显示解析
                analysisButton.setVisibility(View.GONE);
                findViewById(R.id.ll_analysis_content).setVisibility(View.VISIBLE);

                // A verdict and the right answer appear only for question types 1, 2 and 6; other
                // types get only the analysis HTML.
                if (questionItem.getQuestionType() == 1
                        || questionItem.getQuestionType() == 2
                        || questionItem.getQuestionType() == 6) {
                    //答案
                    if (bean.getOptionId() != null && bean.getOptionId().length() > 0 && questionItem
                            .getKeywords()
                            != null
                            && bean.getOptionId().equals(questionItem.getKeywords())) {
                        answerResultView.setText("回答正确");
                        answerResultView.setTextColor(Color.parseColor("#26C85F"));
                    } else {
                        answerResultView.setText("回答错误");
                        answerResultView.setTextColor(Color.parseColor("#ffdf235d"));
                    }
                    answerResultView.setVisibility(View.VISIBLE);
                    rightAnswerView.setText(replaceOptionValues(questionItem.getKeywords()));
                }

                WebViewUtils.loadHtml(analysisWebView, AppUtils.toStringSafe(questionItem.getAppAnalysis()));
            } else {
                analysisButton.setVisibility(View.VISIBLE);
                analysisButton.setEnabled(true);
                analysisButton.setSelected(true);
                findViewById(R.id.ll_analysis_content).setVisibility(View.GONE);
            }
        } else {
            //未回答展示正确答案
            if (showAnalysis) {
                answerResultView.setText("回答错误");
                answerResultView.setTextColor(Color.parseColor("#ffdf235d"));
                answerResultView.setVisibility(View.VISIBLE);
                analysisButton.setVisibility(View.GONE);
                findViewById(R.id.ll_analysis_content).setVisibility(View.VISIBLE);
                rightAnswerView.setText(replaceOptionValues(questionItem.getKeywords()));
                WebViewUtils.loadHtml(analysisWebView, AppUtils.toStringSafe(questionItem.getAppAnalysis()));
            } else {
                analysisButton.setVisibility(View.VISIBLE);
                analysisButton.setEnabled(false);
                analysisButton.setSelected(false);
                findViewById(R.id.ll_analysis_content).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the prefix label: type 2 gives the multi-select label, type 6 the true/false label,
     * and anything else the single-choice label. The rounded span covers only the prefix. For a
     * two-character prefix it spans 0 to 2, and the question text after it is left plain.
     */
    private SpannableString buildTitleSpan() {
        if (questionItem == null) {
            return new SpannableString("");
        }
        String tempTitle;
        if (questionItem.getQuestionType() == 2) {
            tempTitle = "多选";
        } else if (questionItem.getQuestionType() == 6) {
            tempTitle = "判断题";
        } else {
            tempTitle = "单选";
        }
        String fullTitle = tempTitle + AppUtils.toStringSafe(questionItem.getQuestionTitle());
        SpannableString spannableString = new SpannableString(fullTitle);
        spannableString.setSpan(new RoundedBackgroundSpan(mContext, Color.parseColor("#9FB2BD"),
                Color.WHITE, 4, 10), 0, tempTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Draws the span's text as a rounded pill with its own background colour, text colour, corner
     * radius in dp and text size in sp.
     */
    private static class RoundedBackgroundSpan extends ReplacementSpan {
        private Context context;
        private int backgroundColor;
        private int textColor;
        private int cornerRadius;
        private float textSize;

        private RoundedBackgroundSpan(Context context, int backgroundColor, int textColor, int cornerRadius,
                                      float textSize) {
            super();
            this.context = context;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.cornerRadius = cornerRadius;
            this.textSize = textSize;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y
                , int bottom, @NonNull Paint paint) {
            // The incoming paint colour is saved here and restored at the end, so the text after
            // the span keeps its colour.
            int paintColor = paint.getColor();
            paint.setColor(backgroundColor);
            paint.setTextSize(AppUtils.spToPx(context, textSize));
            // The pill is the measured text width plus 8dp, and the text is inset 4dp, which
            // leaves 4dp of padding on each side. A line whose bottom is at most 20.5dp gets 1dp
            // vertical insets and the text raised by 1dp. A taller line gets 4dp insets and an
            // unchanged baseline.
            if (bottom <= AppUtils.dpToPx(context, 20.5f)) {
                RectF rectF = new RectF(x, top + AppUtils.dpToPx(context, 1),
                        (int) paint.measureText(text, start, end) + AppUtils.dpToPx(context, 8)
                                + x, bottom - AppUtils.dpToPx(context, 1));
                canvas.drawRoundRect(rectF, AppUtils.dpToPx(context, cornerRadius), AppUtils.dpToPx(context,
                        cornerRadius), paint);
                paint.setColor(textColor);
                canvas.drawText(text, start, end, x + AppUtils.dpToPx(context, 4),
                        y - AppUtils.dpToPx(context, 1), paint);

            } else {
                RectF rectF = new RectF(x, top + AppUtils.dpToPx(context, 4),
                        (int) paint.measureText(text, start, end) + AppUtils.dpToPx(context, 8)
                                + x, bottom - AppUtils.dpToPx(context, 4));
                canvas.drawRoundRect(rectF, AppUtils.dpToPx(context, cornerRadius), AppUtils.dpToPx(context,
                        cornerRadius), paint);
                paint.setColor(textColor);
                canvas.drawText(text, start, end, x + AppUtils.dpToPx(context, 4),
                        y, paint);
            }

            paint.setColor(paintColor);
        }

        /**
         * Reserves the text width measured with the line's own paint plus 2dp. fm is left
         * untouched, so the span does not change the line height.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

            return (int) paint.measureText(text, start, end) + AppUtils.dpToPx(context, 2);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The arguments are read before super.onCreate, so the fields are already set for anything
        // the base class does there.
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
            isChild = getArguments().getBoolean("isChild", false);
            from = getArguments().getString("from");
            paperId = getArguments().getString("paperId");
            questionItem =
                    (PaperItemBean.QLListBean) getArguments().getSerializable("data");
        }
        super.onCreate(savedInstanceState);
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent event) throws Exception {
                // Type 2 toggles the analysis button only on the visible page. Type 0 sets the new
                // mode on every page but refreshes only the visible page and pages whose
                // sortPosition is within 1 of the event position. For example, position 5
                // refreshes pages 4, 5 and 6; the others use the new mode at their next refresh.
                if (event.getType() == 2) {
                    if (isVisibleToUser) {
                        analysisButton.setEnabled(event.isEnabled());
                        analysisButton.setSelected(event.isEnabled());
                    }
                } else if (event.getType() == 0) {
                    AnswerTypeOneFragment.this.showType = event.getShowType();
                    if (isVisibleToUser || Math.abs(questionItem.getSortPosition() - event.getPosition()) <=
                            1) {
                        refreshView();
                    }
                }


            }
        }));
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeForInit) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeForInit);
        Logger.d("isVisibleToUser==================" + isVisibleToUser);
    }

    /**
     * Turns stored option values into display labels by replacing each value's text with its
     * sortText, in option order; for example, a value whose sortText is "A" becomes "A". Null
     * keywords give an empty string.
     */
    private String replaceOptionValues(String keyWords) {
        if (keyWords == null) {
            return "";
        }
        if (questionItem.getQOptionLists() != null) {
            for (PaperItemBean.QLListBean.QOptionListsBean item : questionItem.getQOptionLists()) {
                if (keyWords.contains(item.getValue())) {
                    keyWords = keyWords.replace(item.getValue(), item.getSortText());
                }

            }
        }
        return keyWords;
    }

    private void setupGuideTouch() {
        // One-element arrays let the anonymous listener keep state that changes between events.
        final boolean touchMoved[] = {false};
        final float touchStartX[] = {0};
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a leftward drag of more than 25 pixels marks a swipe. On up or cancel, a
                // swipe marks the guide as seen and swaps in the content, while taps and rightward
                // drags do nothing. Returning true consumes every event, so views under the guide
                // get no touches.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchMoved[0] = false;
                        touchStartX[0] = event.getX();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        float xMoveOff = (event.getX() - touchStartX[0]);
                        if (xMoveOff < 0) {
                            if (Math.abs(event.getX() - touchStartX[0]) > 25) {
                                touchMoved[0] = true;
                            }
                        }

                    }

                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (!touchMoved[0]) {
                            break;
                        }
                        if (questionItem != null) {
                            questionItem.setShowSectionTitle(true);
                            updateSectionTitleView();
                        }

                        break;
                    }

                }
                return true;
            }
        });

    }

    private void updateSectionTitleView() {
        if (questionItem == null) {
            return;
        }
        // A child page returns before touching either layout or posting an event.
        if (isChild) {
            return;
        }
        // 未看过且有大题标题时显示引导页
        boolean showGuide = false;
        // The guide shows only while this question's section title has not been marked as seen and
        // that title is non-empty. An event is posted each time so listeners on the bus learn the
        // current guide state.
        if (!questionItem.isShowSectionTitle() && (questionItem.getSectionTitle() != null && questionItem
                .getSectionTitle().length() > 0)) {
            showGuide = true;
        }
        guideLayout.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(showGuide ? View.GONE : View.VISIBLE);
        postSectionTitleEvent(showGuide);
    }

    private void postSectionTitleEvent(boolean show) {
        RxBus.getInstance().post(new SectionTitleEvent(show));
    }

    /**
     * Mode 2 shows the right answer and the analysis with no verdict and no button, whether or not
     * an answer record exists.
     */
    private void showAnalysisOnly() {
        findViewById(R.id.rl_progress_content).setVisibility(View.GONE);
        analysisButton.setVisibility(View.GONE);
        answerResultView.setVisibility(View.GONE);
        findViewById(R.id.ll_analysis_content).setVisibility(View.VISIBLE);
        rightAnswerView.setText(replaceOptionValues(questionItem.getKeywords()));
        WebViewUtils.loadHtml(analysisWebView, AppUtils.toStringSafe(questionItem.getAppAnalysis()));
    }
}
