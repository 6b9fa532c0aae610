/*
 * Runs one answering session for a paper, whose source and mode come from the PaperDataBean passed
 * in the intent. onCreate stores that bean in a static field, and initView clears the local answer
 * and time records for the paper id before loadPaperData picks the presenter request. The
 * presenter replies through onPaperLoaded, which flattens the questions into questionList, builds
 * one pager page per question or composite group, and starts a one-second Handler tick that counts
 * up, or down for SMART. Answers that CalendarDbUtils holds locally are read at hand-in time into
 * four Gson lists, and onPaperSubmitted then opens a report or clears the records. RxBus carries
 * PaperDetailEvent for navigation and progress, and CountDownEvent for the time display.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.bean.PaperTimeDbBean;
import com.pelralia.educationproject.contract2.PaperDetailContract;
import com.pelralia.educationproject.paper.presenter.PaperDetailPresenter2;
import com.pelralia.educationproject.mvp.practice.event.CountDownEvent;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeOneFragment;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeThreeFragment;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeTwoFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.PaperDataConverter;
import com.pelralia.educationproject.utils.PaperDataManager;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.SpUtils;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.FirstUseDialog;
import com.pelralia.educationproject.widget.PaperAnswerListDialog;
import com.pelralia.educationproject.widget.PracticeViewPager;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import common.log.core.Logger;

/**
 * 试卷答题页
 */
public class PaperDetailActivity extends BaseMvpActivity<PaperDetailPresenter2> implements PaperDetailContract.View2 {

    /**
     * 计时消息
     */
    private static final int MSG_TIMER = 257;

    /**
     * Assigned in onCreate before super.onCreate runs, so it is set for any setup the base class
     * does. Because it is static, every instance shares it and the newest start() replaces it. Tab
     * switches, onPaperIdChanged and onPaperSubmitted change it in place.
     */
    private static PaperDataBean paperData;

    /**
     * 模式切换
     */
    private TabLayout tabLayout;
    /**
     * 时间
     */
    private TextView hourView;
    /**
     * Minute and second parts of the time display; they are filled only by the CountDownEvent
     * subscriber in initTimerView.
     */
    private TextView minuteView;
    private TextView secondView;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 当前完成了多少题
     */
    private TextView finishCountView;
    /**
     * Shows questionList.size(), so each sub-question of a composite counts as one question, not
     * one page.
     */
    private TextView allCountView;
    /**
     * 是否收藏
     */
    private View collectionButton;
    /**
     * ViewPager
     */
    private PracticeViewPager viewPager;
    /**
     * 退出试题对话框
     */
    private TipsDialog submitDialog;
    /**
     * 交卷
     */
    private TipsDialog submitConfirmDialog;
    /**
     * 保存进度
     */
    private TipsDialog saveRecordDialog;
    /**
     * 答题卡
     */
    private PaperAnswerListDialog answerListDialog;
    /**
     * Null until onPaperLoaded builds it. toggleFavorite and showAnswerList call getItem on it, so
     * they rely on the paper having loaded.
     */
    private PaperFragmentAdapter fragmentAdapter;
    /**
     * Flattened question list with one entry for each plain question and one for each sub-question
     * of a type-12 composite. buildFragments sets each entry's sortPosition to its index here, so
     * sortPosition values can be used directly as indexes.
     */
    private List<PaperItemBean.QLListBean> questionList = new ArrayList<>();
    /**
     * Category groups exactly as loaded. They are handed to the answer-card dialog and scanned by
     * the EXAM branch of showExitDialog.
     */
    private List<PaperItemBean> paperItemList = new ArrayList<>();
    /**
     * 是否到了最后一页
     */
    private boolean isLastPage;
    /**
     * 是否正在拖拽
     */
    private boolean isDragging;
    /**
     * 已经过去了的时间
     */
    private int elapsedSeconds;
    /**
     * 计时
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        // Each MSG_TIMER message queues the next one 1000 ms later, so one pending message keeps
        // the clock running. Removing it, as onPause does, pauses the clock, and sending one
        // message restarts it with an immediate tick.
        @Override
        public boolean handleMessage(Message msg) {

            // For SMART, elapsedSeconds holds the seconds left, seeded from examSecond in
            // onPaperLoaded. For example, 1800 becomes 1799 on the first tick, which runs as soon
            // as the first message is sent.
            if (paperData.getFrom().equals("SMART")) {
                // 智能答题为倒计时，时间到则弹出交卷框
                elapsedSeconds--;
                // At zero or below, no further message is queued, so the countdown stops here and
                // only the time-up dialog remains.
                if (elapsedSeconds <= 0) {
                    showTimeUpDialog();
                } else {
                    timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    if (shouldShowTimer()) {
                        // The display subscriber exists only when shouldShowTimer() is true, so
                        // the event is posted only then.
                        RxBus.getInstance().post(new CountDownEvent(elapsedSeconds));
                    }
                }

            } else {
                // Every other source counts elapsed time upward from 0, or from the value restored
                // on continue or resume.
                elapsedSeconds++;
                timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                if (shouldShowTimer()) {
                    RxBus.getInstance().post(new CountDownEvent(elapsedSeconds));
                }
            }
            // Returning false means the Handler's own handleMessage also runs; this callback has
            // already done all the work.
            return false;
        }
    });

    /**
     * Builds the answer entries from the records that CalendarDbUtils.findPapersOfTypes4789
     * returns for this paper. A record with a null optionId is dropped entirely, even though its
     * qid was already put into the map.
     */
    private List<Map<String, Object>> buildAnswerPaperList() {
        List<Map<String, Object>> ppList = new ArrayList<>();
        List<PaperDbBean> paperList = CalendarDbUtils.findPapersOfTypes4789(paperData.getPaperId());
        for (PaperDbBean paper : paperList) {
            Map<String, Object> ppMap = new HashMap<>();
            ppMap.put("qid", paper.getQid());
            if (paper.getOptionId() == null) {
                continue;
            }
            // Strips a literal marker string from the stored answer text before it is sent.
            String optionId = paper.getOptionId().replace("$kfcLaxa$", "");
            ppMap.put("optionId", optionId);
            ppMap.put("imgUrl", "");
            // A stored score of 999 is sent as 0; any other score is sent cast to int.
            ppMap.put("score", (int) (paper.getScore() == 999 ? 0 : paper.getScore()));
            if (paperData.getFrom().equals("ERROR")) {
                ppMap.put("QErrorId", paper.getId());
            }
            ppList.add(ppMap);
        }
        return ppList;
    }

    /**
     * Entries here keep optionId exactly as stored, nulls included, and carry no score or imgUrl.
     * QErrorId is added only for ERROR.
     */
    private List<Map<String, Object>> buildCheckPaperList() {
        List<Map<String, Object>> cpList = new ArrayList<>();
        List<PaperDbBean> paperList = CalendarDbUtils.findTypeTwoPapers(paperData.getPaperId());
        for (PaperDbBean paper : paperList) {
            Map<String, Object> cpMap = new HashMap<>();
            cpMap.put("qid", paper.getQid());
            cpMap.put("optionId", paper.getOptionId());
            if (paperData.getFrom().equals("ERROR")) {
                cpMap.put("QErrorId", paper.getId());
            }
            cpList.add(cpMap);
        }
        return cpList;
    }

    /**
     * Same shape and rules as buildAnswerPaperList, but reads from findSubjectivePapers.
     */
    private List<Map<String, Object>> buildMaterialPaperList() {
        List<Map<String, Object>> mpListForSubmit = new ArrayList<>();
        List<PaperDbBean> mpList = CalendarDbUtils.findSubjectivePapers(paperData.getPaperId());
        for (PaperDbBean mp : mpList) {
            Map<String, Object> mpMap = new HashMap<>();
            mpMap.put("qid", mp.getQid());

            if (mp.getOptionId() == null) {
                continue;
            }

            String optionId = mp.getOptionId().replace("$kfcLaxa$", "");

            mpMap.put("optionId", optionId);
            mpMap.put("imgUrl", "");
            mpMap.put("score", (int) (mp.getScore() == 999 ? 0 : mp.getScore()));

            if (paperData.getFrom().equals("ERROR")) {
                mpMap.put("QErrorId", mp.getId());
            }
            mpListForSubmit.add(mpMap);
        }
        return mpListForSubmit;
    }

    /**
     * Objective records are sent with only qid and the raw optionId, plus QErrorId in ERROR mode.
     */
    private List<Map<String, Object>> buildRadioPaperList() {
        List<PaperDbBean> paperList = CalendarDbUtils.findObjectivePapers(paperData.getPaperId());
        List<Map<String, Object>> rpList = new ArrayList<>();
        for (PaperDbBean paper : paperList) {
            Map<String, Object> rpMap = new HashMap<>();
            rpMap.put("qid", paper.getQid());
            rpMap.put("optionId", paper.getOptionId());
            if (paperData.getFrom().equals("ERROR")) {
                rpMap.put("QErrorId", paper.getId());
            }
            rpList.add(rpMap);
        }
        return rpList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_detail_layout;
    }

    /**
     * Passes the bean as a Serializable extra under "paperDataBean", the key that onCreate reads
     * back.
     */
    public static void start(Context context, PaperDataBean data) {
        Intent intent = new Intent(context, PaperDetailActivity.class);
        intent.putExtra("paperDataBean", data);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * paperType 1 shows the header layout; other types show the content layout titled by type, 3
     * versus anything else. SMART then overrides the title. Views are bound before initListeners,
     * which needs tabLayout and viewPager.
     */
    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        if (paperData.getPaperType() == 1) {
            findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_content).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_header).setVisibility(View.GONE);
            findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
            String title = paperData.getPaperType() == 3 ? "历年真题" : "模拟考试";
            initTitle(title);
        }

        if (paperData.getFrom().equals("SMART")) {
            initTitle("智能答题");
        }
        progressBar = findViewById(R.id.progress_bar_paper);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
        findViewByIdAndClickListener(R.id.btn_show_answer_list);
        finishCountView = findViewById(R.id.tv_finish_count);
        allCountView = findViewById(R.id.tv_all_count);
        collectionButton = findViewByIdAndClickListener(R.id.btn_collection);
        viewPager = findViewById(R.id.viewPager);
        initListeners();
        findViewByIdAndClickListener(R.id.btn_back);
        findViewByIdAndClickListener(R.id.btn_back2);

        // Local answers and the saved time for this paper id are wiped before loading.
        // showSubmitConfirm, showExitDialog and jumpToUnfinished count these records, so they
        // start from what this session records.
        CalendarDbUtils.deletePapers(paperData.getPaperId());
        CalendarDbUtils.deletePaperTimes(paperData.getPaperId());
        loadPaperData();
        // Event type 1 means next page, or the hand-in confirmation when already on the last page.
        // Type 111 uses the event position as an index into questionList to refresh the counter,
        // progress and favourite state.
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent event) throws Exception {
                if (viewPager.getAdapter() != null) {
                    if (event.getType() == 1) {
                        // 下一题
                        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                            // 最后一个时候点击下一题，则弹出交卷对话框
                            showSubmitConfirm();
                        }
                    } else if (event.getType() == 111) {
                        // Ignores a position past the end of questionList, which would otherwise
                        // throw on get().
                        if (questionList.size() <= event.getPosition()) {
                            return;
                        }
                        PaperItemBean.QLListBean bean = questionList.get(event.getPosition());
                        //当前完成了多少题
                        finishCountView.setText(AppUtils.toStringSafe(bean.getSortPosition() + 1));
                        //progress
                        progressBar.setProgress(bean.getSortPosition() + 1);
                        // The favourite state follows whichever question the event points to,
                        // which can be a sub-question inside a composite page.
                        collectionButton.setSelected(bean.getIsFavorite() == 1);
                    }
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both back buttons and the hardware back key lead to the same exit dialog.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                showExitDialog();
                break;
            case R.id.btn_show_answer_list:
                // 显示答题卡
                showAnswerList();
                break;
            case R.id.btn_collection:
                //是否收藏
                toggleFavorite();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Read before super.onCreate so paperData is already set for any setup the base class
        // runs.
        paperData = (PaperDataBean) getIntent().getSerializableExtra("paperDataBean");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses skip super.onKeyDown, so the activity does not close by itself. Leaving
        // goes through the exit dialog's buttons, or straight out in COLLECTION mode.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截返回键
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the first questionList entry whose page position matches. For a composite page this
     * is its first sub-question, because sub-questions are appended in order. Returns null when no
     * entry has that position, for example a composite with no sub-questions.
     */
    private PaperItemBean.QLListBean findQuestionByPosition(int position) {
        for (int i = 0; i < questionList.size(); i++) {
            PaperItemBean.QLListBean bean = questionList.get(i);
            if (bean.getPosition() == position && questionList.size() > bean.getSortPosition()) {
                return questionList.get(i);
            }
        }
        return null;
    }

    @Override
    public String getPaperId() {
        return paperData.getPaperId();
    }

    /**
     * statusId is 1 from the save-for-later paths and 2 from the hand-in paths. ERROR submissions
     * carry only the user id and the four answer lists. Other sources also send paper, subject,
     * status and time, and RECORD overrides the empty BatchId with its stored batch id.
     */
    private void submitPaper( int statusId) {
        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());

        if (!paperData.getFrom().equals("ERROR")) {
            map.put("PaperId", paperData.getPaperId());
            map.put("SubjectId", paperData.getSubjectDetailId());
            map.put("StatusId", statusId);
            //表示答题记录的BatchId
            map.put("BatchId", "");

            //交卷时间
            int tempSecond = elapsedSeconds;
            if (paperData.getFrom().equals("SMART")) {
                // 智能答题为倒计时，用时为总时长减去剩余时间
                tempSecond = Math.max(paperData.getExamSecond() - elapsedSeconds, 0);
            }
            // Splits seconds into h/m/s. For example, 3725 gives hour 1, minute (3725−3600)/60 =
            // 2, and second (3725−3600−120) % 60 = 5.
            int hour = tempSecond / 3600;
            int minute = (tempSecond - hour * 3600) / 60;
            int second = (tempSecond - (hour * 3600) - (minute * 60)) % 60;
            map.put("hour", hour);
            map.put("minute", minute);
            map.put("second", second);
        }

        if (paperData.getFrom().equals("RECORD")) {
            map.put("BatchId", paperData.getBatchId());
        }

        // Each list rereads its records from CalendarDbUtils when this runs, so the JSON reflects
        // the answers stored at this moment.
        map.put("radioPaperList", buildRadioPaperList());

        map.put("checkPaperList", buildCheckPaperList());

        map.put("answerPaperList", buildAnswerPaperList());

        map.put("materialPaperList", buildMaterialPaperList());

        String questions = new Gson().toJson(map);
        Logger.d("json=====" + questions);

        // ERROR goes to submitPaperRecord. Everything else goes to reloadDetailSection with
        // statusId, and the result comes back through onPaperSubmitted.
        if (paperData.getFrom().equals("ERROR")) {
            //错题
            mPresenter.submitPaperRecord(true, questions);
        } else {
            //交卷
            mPresenter.reloadDetailSection(true, questions, statusId);
        }
    }

    /**
     * Does nothing while swiping is locked or when the current page has no question. COLLECTION
     * sends the question's own collection paper id instead of the session paper id.
     */
    private void toggleFavorite() {
        if (viewPager.isSwipeLocked()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        PaperItemBean.QLListBean current = findQuestionByPosition(viewPager.getCurrentItem());
        if (current == null) {
            return;
        }

        if (paperData.getFrom().equals("COLLECTION")) {
            map.put("PaperId", current.getCollectionPaperId());
        } else {
            map.put("PaperId", paperData.getPaperId());
        }

        // 当前页的题在列表中的位置
        int position = current.getSortPosition();

        // On a composite page the favourite targets the visible sub-question, so both its Qid and
        // its sortPosition are used. If the fragment reports no current sub-question, nothing is
        // sent.
        Fragment currentFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        if (currentFragment instanceof AnswerTypeThreeFragment) {
            // 综合题
            PaperItemBean.QLListBean subLevelBean = ((AnswerTypeThreeFragment) currentFragment).getCurrentQuestion();
            if (subLevelBean == null) {
                return;
            }
            // 子题在列表中的位置
            position = subLevelBean.getSortPosition();
            map.put("Qid", subLevelBean.getQid());
        } else {
            map.put("Qid", current.getQid());
        }

        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        //是否收藏
        mPresenter.loadDetailSection(false, json, position);
    }

    private void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Mode switching applies only while showType is 1 or 2. Tab index 1 selects 2, and
                // any other tab selects 1. The new mode is broadcast with event type 0 for
                // PaperDetailEvent subscribers.
                if (paperData.getShowType() == 1 || paperData.getShowType() == 2) {

                    Logger.d("TYPE_CHANGE_EXAM_TYPE======" + paperData.getShowType());
                    paperData.setShowType(tab.getPosition() == 1 ? 2 : 1);
                    RxBus.getInstance().post(new PaperDetailEvent(viewPager.getCurrentItem(), 0, paperData.getShowType()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page, a drag that produces a zero pixel offset, such as pulling past
                // the end, opens the exit dialog.
                if (isLastPage && isDragging && positionOffsetPixels == 0) {
                    showExitDialog();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Recomputed on each selection, and false while no adapter is set.
                isLastPage = viewPager.getAdapter() != null && position == viewPager.getAdapter().getCount() - 1;
                int childPosition = position;

                PaperItemBean.QLListBean bean = findQuestionByPosition(position);
                if (bean != null) {
                    //当前完成了多少题
                    finishCountView.setText(AppUtils.toStringSafe(bean.getSortPosition() + 1));
                    //是否收藏
                    collectionButton.setSelected(bean.getIsFavorite() == 1);
                    //进度条
                    progressBar.setProgress(bean.getSortPosition() + 1);
                    // The ZHANGJIE broadcast carries the questionList index instead of the page
                    // index whenever a question is found for the page.
                    childPosition = bean.getSortPosition();
                    Logger.d("SortPosition==" + (bean.getSortPosition() + 1));
                }

                if (paperData.getFrom().equals("ZHANGJIE")) {
                    if (paperData.getShowType() == 1 || paperData.getShowType() == 2) {
                        RxBus.getInstance().post(new PaperDetailEvent(childPosition, 0, paperData.getShowType()));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // True only during an active drag, and cleared when the pager settles or goes
                // idle.
                isDragging = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });
    }

    /**
     * 是否需要展示计时器
     */
    private boolean shouldShowTimer() {
        // For example, EXAM with paperType 2 or 3 shows the timer, while paperType 1 or any ERROR
        // or COLLECTION session hides it. The ticking itself continues regardless.
        return !paperData.getFrom().equals("ERROR") && !paperData.getFrom().equals("COLLECTION") && (paperData.getPaperType() == 2 || paperData.getPaperType() == 3);
    }

    /**
     * Clears the shared PaperDataManager data, then sends one presenter request chosen by from,
     * paperType and isContinue. Continue paths send a saved-progress query plus the paper request.
     * Any from value not listed sends nothing, so onPaperLoaded never runs for it.
     */
    private void loadPaperData() {
        PaperDataManager.getInstance().setPaperData(null);
        Map<String, Object> map = new HashMap<>();
        switch (paperData.getFrom()) {
            case "ZHANGJIE":
                if (paperData.isContinue()) {
                    Map<String, Object> queryPaperMap = new HashMap<>();
                    queryPaperMap.put("XueYuanId", AppUtil.getUserId());
                    queryPaperMap.put("PaperId", paperData.getPaperId());

                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("IsPackage", true);
                    // ZHANGJIE queries saved progress by paper id but requests the paper itself by
                    // catalog id.
                    mPresenter.loadDetailItems(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map));
                } else {
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("IsPackage", true);
                    mPresenter.loadDetailStatus(true, new Gson().toJson(map));
                }
                break;
            case "ERROR":
                map.put("XueYuanId", AppUtil.getUserId());
                // PaperId is empty unless paperType is 1, in which case the paper id replaces it.
                map.put("PaperId", "");
                if (paperData.getPaperType() == 1) {
                    map.put("PaperId", paperData.getPaperId());
                }

                map.put("SubjectId", paperData.getSubjectDetailId());
                map.put("PaperType", paperData.getPaperType());
                map.put("QuestionType", paperData.getQuestionType());
                map.put("IsPackage", true);
                mPresenter.loadDetailHistory(true, new Gson().toJson(map));
                break;
            // paperType 1 asks for favourites by catalog id through loadDetailStatus; other types
            // ask by subject and question type through loadDetailResult.
            case "COLLECTION":
                if (paperData.getPaperType() == 1) {
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("Favorite", 1);
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("QuestionType", "");
                    map.put("SubjectId", paperData.getSubjectDetailId());
                    map.put("IsPackage", true);
                    mPresenter.loadDetailStatus(true, new Gson().toJson(map));
                } else {
                    map.put("SubjectId", paperData.getSubjectDetailId());
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperType", paperData.getPaperType());
                    map.put("QuestionType", paperData.getQuestionType());
                    map.put("IsPackage", true);
                    mPresenter.loadDetailResult(true, new Gson().toJson(map));
                }
                break;
            case "EXAM":
                if (paperData.getPaperType() == 1) {
                    if (paperData.isContinue()) {
                        Map<String, Object> queryPaperMap = new HashMap<>();
                        queryPaperMap.put("XueYuanId", AppUtil.getUserId());
                        queryPaperMap.put("PaperId", paperData.getPaperId());
                        queryPaperMap.put("PSHId", paperData.getPSHId());

                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        mPresenter.loadDetailItems(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map));
                    } else {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailStatus(true, new Gson().toJson(map));
                    }
                } else {
                    if (paperData.isContinue()) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);

                        Map<String, Object> queryPaperMap = new HashMap<>();
                        queryPaperMap.put("XueYuanId", AppUtil.getUserId());
                        queryPaperMap.put("PaperId", paperData.getPaperId());
                        // The trailing number is 2 here. RECORD passes 1 for paperType 1 and
                        // paperType itself for 2 and 3.
                        mPresenter.loadDetailPage(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map), 2);
                    } else {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailCount(true, new Gson().toJson(map));
                    }
                }
                break;
            case "RECORD":
                String batchId = paperData.getBatchId();
                Map<String, Object> queryPaperMap = new HashMap<>();
                queryPaperMap.put("XueYuanId", AppUtil.getUserId());
                queryPaperMap.put("PaperId", paperData.getPaperId());
                // A null PSHId is sent as an empty string so the key is always present.
                if (paperData.getPSHId() != null) {
                    queryPaperMap.put("PSHId", paperData.getPSHId());
                } else {
                    queryPaperMap.put("PSHId", "");
                }

                queryPaperMap.put("BatchId", batchId);

                // Fresh RECORD loads use the catalog id. On continue, only paperType 1 uses the
                // catalog id, and a paperType other than 1, 2 or 3 sends no request.
                if (!paperData.isContinue()) {
                    if (paperData.getPaperType() == 1) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailStatus(true, new Gson().toJson(map));
                    } else {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailCount(true, new Gson().toJson(map));
                    }
                } else {
                    if (paperData.getPaperType() == 1) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailPage(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map), 1);
                    } else if (paperData.getPaperType() == 2) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailPage(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map), paperData.getPaperType());
                    } else if (paperData.getPaperType() == 3) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadDetailPage(true, new Gson().toJson(queryPaperMap), new Gson().toJson(map), paperData.getPaperType());
                    }
                }
                break;
            case "SMART": {
                String userId = AppUtil.getUserId();
                map.put("XueYuanId", userId);
                map.put("ProductId", paperData.getProductId());
                // SMART requests by product id instead of paper id.
                mPresenter.loadDetailScore(true, new Gson().toJson(map));
            }
            break;
            default:
                break;
        }
    }

    /**
     * 显示答题卡
     */
    private void showAnswerList() {

        // The dialog and its listener are created once and reused, and later opens only refresh
        // its state.
        if (answerListDialog == null) {
            answerListDialog = new PaperAnswerListDialog(mContext, paperData.getPaperId());
            answerListDialog.setListener(new PaperAnswerListDialog.OnAnswerActionListener() {
                @Override
                public void onItemSelected( int type, int position, int childPosition) {
                    // Jumps without animation. For a type-12 item, selecting the sub-question is
                    // posted so it runs after the page switch has been handled.
                    viewPager.setCurrentItem(position, false);
                    // 第12题型，嵌套布局，需要跳转到子条目
                    if (type == 12) {
                        final Fragment currentFragment = fragmentAdapter.getItem(position);
                        if (currentFragment instanceof AnswerTypeThreeFragment) {
                            // 等翻页事件刷新完该页后再跳转子条目
                            viewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((AnswerTypeThreeFragment) currentFragment).setCurrentPage(childPosition);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    showSubmitConfirm();
                }

                @Override
                public void onFinish() {
                    showSubmitConfirm();
                }

                @Override
                public void onNextTime() {
                    showSaveRecordDialog();
                }
            });
        }
        // Mode and status are reset on every open because tab switches can change showType in
        // between.
        answerListDialog.setAnswerMode(paperData.getShowType());
        answerListDialog.setAnswerStatus(paperData.getFrom());
        // The current item passed to the dialog is the visible sub-question on a composite page,
        // otherwise the page's question. If neither is found, the dialog is not shown at all.
        Fragment currentFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        if (currentFragment instanceof AnswerTypeThreeFragment) {
            PaperItemBean.QLListBean subLevelBean = ((AnswerTypeThreeFragment) currentFragment).getCurrentQuestion();
            if (subLevelBean != null) {
                answerListDialog.showPaper(subLevelBean.getSortPosition(), paperItemList);
            }
        } else {
            PaperItemBean.QLListBean bean = findQuestionByPosition(viewPager.getCurrentItem());
            if (bean != null) {
                answerListDialog.showPaper(bean.getSortPosition(), paperItemList);
            }
        }
    }


    /**
     * 交卷确认框
     */
    private void showSubmitConfirm() {
        // Created once, and its confirm button always hands in with status 2.
        if (submitConfirmDialog == null) {
            submitConfirmDialog = new TipsDialog(mContext).setLeftText("取消").setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPaper(2);
                }
            });
        }

        // Compares the number of local answer records with questionList.size(). For example, 18
        // records for 20 questions selects the message for an unfinished paper.
        if (CalendarDbUtils.findAllPapers(paperData.getPaperId()).size() != questionList.size()) {
            // 未做完
            submitConfirmDialog.setMessage("亲,您有试题尚未作答,是否确定交卷?");
        } else {
            //做完了
            submitConfirmDialog.setMessage("亲,试题已经回答完毕,是否确定交卷?");
        }
        if (!submitConfirmDialog.isShowing()) {
            submitConfirmDialog.show();
        }
    }

    /**
     * 保存做题用时
     */
    private void saveTimeRecord() {
        // showType 4 keeps no time record; onResume skips restoring under the same condition.
        if (paperData.getShowType() == 4) {
            return;
        }

        // A new record uses the paper id as its Qid as well as its PaperId.
        PaperTimeDbBean timeDbBean = CalendarDbUtils.findPaperTime(paperData.getPaperId());
        if (timeDbBean == null) {
            timeDbBean = new PaperTimeDbBean();
            timeDbBean.setPaperId(paperData.getPaperId());
            timeDbBean.setQid(paperData.getPaperId());
            timeDbBean.setUserId(AppUtil.getUserId());
        }
        //试卷用时，记录数据库
        timeDbBean.setMillis(elapsedSeconds);
        CalendarDbUtils.savePaperTime(timeDbBean);
    }

    /**
     * 展示退出对话框
     */
    private void showExitDialog() {
        // The default buttons depend on local answer records. With none: keep answering or exit.
        // With all: hand in or save for next time (status 1). Otherwise: keep answering or save.
        // The switch below can override these per source.
        if (submitDialog == null) {
            submitDialog = new TipsDialog(mContext);
        }

        submitDialog.setTitle(null);
        submitDialog.setMessage("是否交卷");
        View.OnClickListener nextTimeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaper( 1);
            }
        };
        View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaper( 2);
            }
        };

        View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        List<PaperDbBean> list = CalendarDbUtils.findAllPapers(paperData.getPaperId());
        if (list.size() == 0) {
            // 没有答题
            submitDialog.setRightButton("继续答题", null);
            submitDialog.setLeftButton("退出", exitListener);
        } else if (list.size() == questionList.size()) {
            // 全部答完
            submitDialog.setRightButton("交卷", submitListener);
            submitDialog.setLeftButton("下次继续", nextTimeListener);
        } else {
            submitDialog.setRightButton("继续答题", null);
            submitDialog.setLeftButton("下次继续", nextTimeListener);
        }
        // COLLECTION closes immediately without showing anything, even though the buttons above
        // were configured.
        switch (paperData.getFrom()) {
            case "COLLECTION":
                //我的收藏，直接退出
                finish();
                return;
            case "EXAM":
                //考试
                if (list.size() > 0) {
                    int paperType = 0;
                    for (PaperItemBean bean : paperItemList) {
                        // Only question types 1, 2 and 6 count toward completeness here. If the
                        // paper has none of them, paperType stays 0 and the default buttons
                        // remain.
                        if (bean.getQuestionType() == 1 || bean.getQuestionType() == 2 || bean.getQuestionType() == 6) {
                            List<PaperDbBean> beanList = CalendarDbUtils.findPapersByType(paperData.getPaperId(), bean.getQuestionType());
                            Logger.d("paperType====" + bean.getQuestionType() + ",bean======" + bean.getQLList().size() + ",beanList======" + beanList.size());
                            // Once any group is incomplete, the flag becomes 2 and stays 2. For
                            // example, groups with 10/10, 5/8 and 3/3 answered give 1, then 2,
                            // then 2.
                            paperType = bean.getQLList().size() == beanList.size() && paperType != 2 ? 1 : 2;
                        }
                    }
                    Logger.d("paperType====" + paperType);

                    if (paperType == 1) {
                        //全部答完
                        submitDialog.setRightButton("交卷", submitListener);
                        submitDialog.setLeftButton("下次继续", nextTimeListener);
                    } else if (paperType == 2) {
                        //部分答
                        submitDialog.setRightButton("继续答题", null);
                        submitDialog.setLeftButton("下次继续", nextTimeListener);
                    }
                }
                break;
            // ERROR always offers exit. Hand-in appears as soon as at least one answer is
            // recorded, regardless of how many.
            case "ERROR":
                //错题库
                if (list.size() == 0) {//没有答题
                    submitDialog.setRightButton("继续答题", null);
                    submitDialog.setLeftButton("退出", exitListener);
                } else {
                    submitDialog.setRightButton("交卷", submitListener);
                    submitDialog.setLeftButton("退出", exitListener);
                }
                break;
            case "SMART":
                //智能测试
                submitDialog.setRightButton("交卷", submitListener);
                submitDialog.setLeftText(null);
                break;
            default:
                break;
        }

        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
    }

    /**
     * 保存进度弹窗
     */
    private void showSaveRecordDialog() {
        // Created once. Confirming saves with status 1, which onPaperSubmitted treats as a save
        // and clears the local records.
        if (saveRecordDialog == null) {
            saveRecordDialog = new TipsDialog(mContext).setMessage("亲,是否提交当前答题记录,下次再继续答题?").setLeftText("取消").setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPaper( 1);
                }
            });
        }
        if (!saveRecordDialog.isShowing()) {
            saveRecordDialog.show();
        }
    }

    /**
     * 时间到
     */
    private void showTimeUpDialog() {
        // Reuses the exit dialog instance, replacing its message and buttons, and makes it
        // uncancelable so the only way forward is to hand in.
        if (submitDialog == null) {
            submitDialog = new TipsDialog(mContext);
        }
        submitDialog.setMessage("亲,时间到啦!该交卷了!").setRightButton("交卷", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaper( 2);
            }
        }).setLeftText(null).makeUncancelable();

        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
    }

    /**
     * 计时显示
     */
    private void initTimerView() {
        // Called from onPaperLoaded. The subscription is added only when the timer is shown, which
        // is also when the handler posts CountDownEvent.
        findViewById(R.id.ll_time_content).setVisibility(shouldShowTimer() ? View.VISIBLE : View.GONE);

        if (shouldShowTimer()) {
            addDisposable(RxBus.getInstance().subscribe(CountDownEvent.class, new Consumer<CountDownEvent>() {
                @Override
                public void accept(CountDownEvent countDownEvent) throws Exception {
                    // Formats to two digits. For example, 3725 shows 01:02:05, and hours above 99
                    // show three digits.
                    int times = countDownEvent.getSeconds();
                    int hour = times / 3600;
                    int minute = (times - hour * 3600) / 60;
                    int second = (times - (hour * 3600) - (minute * 60)) % 60;
                    hourView.setText(hour > 9 ? hour + "" : "0" + hour);
                    minuteView.setText(minute > 9 ? minute + "" : "0" + minute);
                    secondView.setText(second > 9 ? second + "" : "0" + second);
                }
            }));
        }
    }

    /**
     * Assigns each question its page (position), its questionList index (sortPosition) and its
     * childPosition. The caller must clear questionList first, because indexes continue from its
     * current size. For example, [single, composite with 3 subs, essay] gives pages 0, 1 and 2,
     * and sortPositions 0, 1–3 and 4.
     */
    private List<BaseFragment> buildFragments(List<PaperItemBean> itemList) {
        List<BaseFragment> fragments = new ArrayList<>();
        if (itemList == null) {
            return fragments;
        }

        int position = 0;
        for (PaperItemBean itemBean : itemList) {
            List<PaperItemBean.QLListBean> list = itemBean.getQLList();
            // Groups with no question list add no pages and no questions.
            if (list == null) {
                continue;
            }

            for (int i = 0; i < list.size(); i++) {
                PaperItemBean.QLListBean bean = list.get(i);
                // Types 1, 2 and 6 use the choice page, and type 12 uses the composite page.
                if (bean.getQuestionType() == 1 || bean.getQuestionType() == 2 || bean.getQuestionType() == 6) {
                    //选择题
                    bean.setPosition(position);
                    //顺序添加
                    bean.setSortPosition(questionList.size());
                    bean.setChildPosition(-1);
                    questionList.add(bean);
                    fragments.add(AnswerTypeOneFragment.newInstance(false, paperData.getFrom(), paperData.getShowType(), paperData.getPaperId(), bean));
                    position++;
                } else if (bean.getQuestionType() == 12) {
                    //综合题
                    List<PaperItemBean.QLListBean> subLevelList = bean.getQSublevelList();
                    if (subLevelList != null) {
                        for (int j = 0; j < subLevelList.size(); j++) {
                            PaperItemBean.QLListBean subBean = subLevelList.get(j);
                            //子题的位置
                            subBean.setChildPosition(j);
                            subBean.setPosition(position);
                            subBean.setSortPosition(questionList.size());
                            questionList.add(subBean);
                        }
                    }

                    position++;
                    // Any type other than 1, 2, 6 and 12 gets the non-choice page.
                    fragments.add(AnswerTypeThreeFragment.newInstance(paperData.getShowType(), paperData.getFrom(), paperData.getPaperId(), bean));
                } else {
                    //非选择题
                    bean.setPosition(position);
                    bean.setSortPosition(questionList.size());
                    bean.setChildPosition(-1);
                    questionList.add(bean);
                    fragments.add(AnswerTypeTwoFragment.newInstance(paperData.getShowType(), paperData.getPaperId(), bean));
                    position++;
                }
            }
        }
        return fragments;
    }

    /**
     * On continue, moves to the first question in questionList order with no local record of the
     * same qid. A null qid never matches, so such a question counts as unanswered. Any exception
     * is only logged.
     */
    private void jumpToUnfinished() {
        try {
            if (paperData.isContinue()) {
                List<PaperDbBean> beanList = CalendarDbUtils.findAllPapers(paperData.getPaperId());
                if (beanList == null) {
                    return;
                }
                for (int i = 0; i < questionList.size(); i++) {
                    PaperItemBean.QLListBean bean = questionList.get(i);
                    boolean hasOption = false;
                    for (PaperDbBean paper : beanList) {
                        if (bean.getQid() == null || paper.getQid() == null) {
                            continue;
                        }
                        if (bean.getQid().equals(paper.getQid())) {
                            hasOption = true;
                            break;
                        }
                    }
                    if (!hasOption) {
                        // The page is selected at once. After 500 ms, a composite page is moved to
                        // the unanswered sub-question, checking first that the page still exists
                        // in the adapter.
                        viewPager.setCurrentItem(bean.getPosition());
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > bean.getPosition()) {
                                    Fragment fragment = fragmentAdapter.getItem(bean.getPosition());
                                    if (fragment instanceof AnswerTypeThreeFragment) {
                                        ((AnswerTypeThreeFragment) fragment).setCurrentPage(bean.getChildPosition());
                                    }
                                }
                            }
                        }, 500);
                        return;
                    }

                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after onPaperLoaded has set isInitData. It restores the seconds that onPause
        // saved, and clears any pending tick so that only one message keeps the clock running.
        if (isInitData && paperData.getShowType() != 4) {
            PaperTimeDbBean timeDbBean = CalendarDbUtils.findPaperTime(paperData.getPaperId());
            if (timeDbBean != null) {
                elapsedSeconds = (int) timeDbBean.getMillis();
                if (timerHandler.hasMessages(MSG_TIMER)) {
                    timerHandler.removeMessages(MSG_TIMER);
                }
                timerHandler.sendEmptyMessage(MSG_TIMER);
            } else {
                timerHandler.sendEmptyMessage(MSG_TIMER);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the time before stopping the tick, so onResume can continue from the same value.
        saveTimeRecord();
        if (timerHandler != null) {
            // 暂停计时
            timerHandler.removeMessages(MSG_TIMER);
        }
    }

    @Override
    protected PaperDetailPresenter2 createPresenter() {
        return new PaperDetailPresenter2(this);
    }

    @Override
    public void onPaperIdChanged(String batchId) {
        paperData.setPaperId(batchId);
        CalendarDbUtils.deletePapers(paperData.getPaperId());
        CalendarDbUtils.deletePaperTimes(paperData.getPaperId());
    }

    @Override
    public void onPaperLoaded(List<PaperItemBean> list, String paperId) {
        // A null or empty list leaves the page unchanged, and no timer starts.
        if (list != null && list.size() > 0) {
            // ZHANGJIE adopts the paper id returned with the data, and later record lookups use
            // that id.
            if (paperData.getFrom().equals("ZHANGJIE")&&paperId!=null) {
                paperData.setPaperId(paperId);
            }
            isInitData = true;
            // Cleared before buildFragments, which numbers sortPosition from questionList's
            // current size.
            questionList.clear();
            paperItemList.clear();
            paperItemList.addAll(list);
            List<BaseFragment> fragments = buildFragments(list);
            fragmentAdapter = new PaperFragmentAdapter(getSupportFragmentManager(), 1, fragments);
            viewPager.setAdapter(fragmentAdapter);

            // Progress runs from 1 to the flattened question count, and counts sub-questions
            // individually.
            progressBar.setMax(questionList.size());
            //进度条
            progressBar.setProgress(1);

            initTimerView();

            allCountView.setText(AppUtils.toStringSafe(questionList.size()));
            finishCountView.setText(AppUtils.toStringSafe(1));

            collectionButton.setSelected(questionList.get(0).getIsFavorite() == 1);

            // Non-SMART sessions count up, from the saved seconds on continue if a time record
            // exists. SMART counts down from examSecond.
            if (!paperData.getFrom().equals("SMART")) {
                if (paperData.isContinue()) {
                    // 继续答题
                    PaperTimeDbBean timeDbBean = CalendarDbUtils.findPaperTime(paperData.getPaperId());
                    if (timeDbBean != null) {
                        elapsedSeconds = (int) timeDbBean.getMillis();
                        if (timerHandler.hasMessages(MSG_TIMER)) {
                            timerHandler.removeMessages(MSG_TIMER);
                        }
                    }
                }
                // 开启计时
                timerHandler.sendEmptyMessage(MSG_TIMER);
            } else {
                // 智能答题，倒计时读取试卷时间
                elapsedSeconds = paperData.getExamSecond();
                timerHandler.sendEmptyMessage(MSG_TIMER);
            }

            jumpToUnfinished();

            // The first-use dialog appears while the stored flag is true or missing; this method
            // does not write the flag.
            if (SpUtils.getDefault().getBoolean("key_paper_first_use", true)) {
                FirstUseDialog firstUseDialog = new FirstUseDialog(mContext);
                firstUseDialog.show();
            }
        }
    }

    @Override
    public void onCollectionChanged(int position) {
        PaperItemBean.QLListBean bean = questionList.get(position);
        bean.setIsFavorite(bean.getIsFavorite() == 1 ? 0 : 1);
        collectionButton.setSelected(questionList.get(position).getIsFavorite() == 1);
    }

    @Override
    public void onPaperSubmitted(String batchId, int paperType) {
        Logger.d(paperType + batchId);
        paperData.setBatchId(batchId);
        paperData.setPaperCategoryList(paperItemList);
        Logger.d(batchId);
        if (paperType == 2) {
            //交卷
            if (timerHandler.hasMessages(MSG_TIMER)) {
                timerHandler.removeMessages(MSG_TIMER);
            }

            Logger.d(batchId);

            //跳转报告
            PaperDataBean paperBean = PaperDataConverter.copy(paperData);

            //不用回传
            paperBean.setPaperCategoryList(null);
            PaperDataManager.getInstance().setPaperData(paperData);
            // paperType 1 opens the statistics screen, and every other type opens the summary
            // screen.
            if (paperData.getPaperType() == 1) {
                //章节练习
                PaperExercisesStatisticsActivity.launchStatistics(mContext, paperBean);
            } else {
                //其它
                PaperSummaryActivity.start(mContext, paperBean);
            }
        }
        else {
            //保存
            CalendarDbUtils.deletePapers(paperData.getPaperId());
            CalendarDbUtils.deletePaperTimes(paperData.getPaperId());
        }
        Logger.d(batchId);
        RxBus.getInstance().post(new PracticeBuyEvent("CatalogPaperActivity"));//关闭 CatalogPaperActivity
        finish();
    }

    @Override
    public void closePage() {
        finish();
    }
}
