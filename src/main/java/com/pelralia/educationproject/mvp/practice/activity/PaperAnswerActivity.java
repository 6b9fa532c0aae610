/*
 * Shows a read-only answer analysis of a paper, paged in a PracticeViewPager, covering either
 * every question or only the wrong ones depending on isAll. start() puts the PaperDataBean and the
 * flag into the intent, onCreate reads them, and initView binds the views and calls loadPaperData.
 * loadPaperData either reuses the paper cached in PaperDataManager or asks the presenter for data,
 * which returns through the View2 callbacks showPaperMarks or showPaperItems. Both callbacks
 * flatten the questions into questionList and build one fragment per page with buildFragments. The
 * page listener, the RxBus events, the favorite toggle and the answer-card dialog all read that
 * shared list.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.contract2.PaperItemContract;
import com.pelralia.educationproject.paper.presenter.PaperDetailPresenter;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeOneFragment;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeThreeFragment;
import com.pelralia.educationproject.mvp.practice.fragment.AnswerTypeTwoFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.PaperDataManager;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.PaperAnswerListDialog;
import com.pelralia.educationproject.widget.PracticeViewPager;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：历史试卷解析或错题解析
 *
 */

public class PaperAnswerActivity extends BaseMvpActivity<PaperDetailPresenter> implements PaperItemContract.View2 {
    /**
     * Replaced whenever pages are rebuilt; submitAnswer and the answer-card listener call getItem
     * on it to reach the fragment shown on a page.
     */
    private PaperFragmentAdapter fragmentAdapter;
    private TabLayout tabLayout;
    /**
     * Custom pager; submitAnswer ignores favorite clicks while isSwipeLocked() reports true.
     */
    private PracticeViewPager viewPager;
    private ProgressBar progressBar;
    private TextView finishCountView;
    private TextView allCountView;
    private View collectionButton;//收藏

    /**
     * Falls back to true when the intent carries no "isAll" extra.
     */
    private boolean isAll;//是否是全部解析，true全部解析，false错题解析

    private PaperDataBean paperData;
    //做题列表
    private List<PaperItemBean.QLListBean> questionList = new ArrayList<>();
    /**
     * Categories as received; this is what buildFragments walks and what the answer-card dialog
     * shows.
     */
    private List<PaperItemBean> paperItemList = new ArrayList<>();//题目集合
    private PaperAnswerListDialog answerListDialog;


    /**
     * The extra keys "paperDataBean" and "isAll" must match the ones onCreate reads; the bean
     * travels as a Serializable.
     */
    public static void start(Context context, boolean isAll, PaperDataBean paperDataBean) {
        Intent intent = new Intent(context, PaperAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("paperDataBean", paperDataBean);
        intent.putExtras(bundle);
        intent.putExtra("isAll", isAll);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so isAll and paperData are already set
        // before the base class runs its setup.
        paperData = (PaperDataBean) getIntent().getSerializableExtra("paperDataBean");
        isAll = getIntent().getBooleanExtra("isAll", true);
        // Seeds paperItemList from the intent's categories; loadPaperData clears it again before
        // it reuses a cached paper.
        if (paperData.getPaperCategoryList() != null) {
            paperItemList.addAll(paperData.getPaperCategoryList());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        findViewByIdAndClickListener(R.id.btn_back2);
        // This screen hides the header block and shows the content block of the shared paper
        // layout.
        findViewById(R.id.rl_header).setVisibility(View.GONE);
        findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
        // The title text depends only on isAll.
        String title = isAll ? "全部解析" : "错题解析";
        initTitle(title);
        //隐藏答题定时
        findViewById(R.id.ll_time_content).setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress_bar_paper);
        //答题卡详情
        findViewByIdAndClickListener(R.id.btn_show_answer_list);
        //完成作答数量
        finishCountView = findViewById(R.id.tv_finish_count);
        //总数
        allCountView = findViewById(R.id.tv_all_count);
        //收藏
        collectionButton = findViewByIdAndClickListener(R.id.btn_collection);
        viewPager = findViewById(R.id.viewPager);
        bindListeners();
        //请求分类试卷数据
        loadPaperData();
    }

    /**
     * In full mode the cached paper is used only when both ids are non-null and equal. For
     * example, a cached id "A" against this paper's id "B" triggers requestPaperData. Wrong-answer
     * mode always calls requestPaperDetail.
     */
    private void loadPaperData() {
        if (isAll) {
            PaperDataBean paperDataBean = PaperDataManager.getInstance().getPaperData();
            if (paperDataBean == null || paperDataBean.getPaperId() == null || paperData.getPaperId() == null || !paperData.getPaperId().equals(paperDataBean.getPaperId())) {
                requestPaperData();
            } else {
                //先清除原有标记
                paperItemList.clear();
                // The list was just cleared, so showPaperMarks sees it as non-empty and builds
                // pages from it without adding the categories a second time.
                if (paperDataBean.getPaperCategoryList() != null) {
                    paperItemList.addAll(paperDataBean.getPaperCategoryList());
                    showPaperMarks(paperItemList);
                } else {
                    requestPaperData();
                }
            }
        } else {
            requestPaperDetail();
        }
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For a composite page this returns the first child, because children share the
                // page position. The counter therefore shows the 1-based question number, not the
                // page number. Example: page 0 is a composite with 3 children, so selecting page 1
                // shows 4.
                PaperItemBean.QLListBean question = findQuestionByPosition(position);
                if (question != null) {
                    finishCountView.setText(AppUtils.toStringSafe(question.getSortPosition() + 1));
                    //收藏
                    collectionButton.setSelected(question.getIsFavorite() == 1);
                    progressBar.setProgress(question.getSortPosition() + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //监听当前页面
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent event) throws Exception {
                // Events that arrive before any adapter is set are dropped.
                if (viewPager.getAdapter() == null) {
                    return;
                }
                // Type 1 moves to the next page with animation and does nothing on the last page.
                if (event.getType() == 1) {
                    if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                } else if (event.getType() == 111) {
                    // For type 111 the event position is used as a questionList index. It can
                    // point at one child inside a composite page, and the counter follows that
                    // child.
                    if (questionList.size() > event.getPosition()) {
                        PaperItemBean.QLListBean qlListBean = questionList.get(event.getPosition());
                        //完成作答数量
                        finishCountView.setText(AppUtils.toStringSafe(qlListBean.getSortPosition() + 1));
                        progressBar.setProgress(qlListBean.getSortPosition() + 1);
                        collectionButton.setSelected(qlListBean.getIsFavorite() == 1);
                    }
                }
            }
        }));
    }


    /**
     * 收藏【1收藏 0取消收藏】
     */
    private void submitAnswer() {
        // Toggles the favorite state of the shown question. The request body holds the user id, a
        // PaperId and the Qid; for a composite page the Qid is the inner child currently shown.
        if (viewPager.isSwipeLocked()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        PaperItemBean.QLListBean question = findQuestionByPosition(viewPager.getCurrentItem());
        if (question == null) {
            return;
        }
        // Papers opened from the favorites list carry a PaperId on each question, so that id is
        // sent instead of the paper's own.
        if (paperData.getFrom().equals("COLLECTION")) {
            //收藏试卷特殊处理
            map.put("PaperId", question.getCollectionPaperId());
        } else {
            map.put("PaperId", paperData.getPaperId());
        }
        // qPosition is passed on as a questionList index: the page's question's sortPosition, for a
        // composite page the current child's.
        int qPosition = question.getSortPosition();
        // getItem returns the fragment for the page; only the composite type can report which
        // child is visible, and it aborts when none is.
        Fragment currentFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        if (currentFragment instanceof AnswerTypeThreeFragment) {
            //综合题
            PaperItemBean.QLListBean currentQuestion = ((AnswerTypeThreeFragment) currentFragment).getCurrentQuestion();
            if (currentQuestion == null) {
                return;
            }
            qPosition = currentQuestion.getSortPosition();
            map.put("Qid", currentQuestion.getQid());
        } else {
            map.put("Qid", question.getQid());
        }
        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        mPresenter.startPaper(false, json, qPosition);
    }

    @Override
    public void showPaperIndex(int position) {
        // Flips isFavorite locally: 1 becomes 0, and any other value becomes 1 (0 becomes 1, 2
        // becomes 1). The position must be a valid questionList index.
        PaperItemBean.QLListBean question = questionList.get(position);
        question.setIsFavorite(question.getIsFavorite() == 1 ? 0 : 1);
        collectionButton.setSelected(questionList.get(position).getIsFavorite() == 1);
    }

    /**
     * 显示答题卡
     */
    private void showAnswerList() {
        // Built once on the first click and reused, so the listener is attached only once.
        if (answerListDialog == null) {
            answerListDialog = new PaperAnswerListDialog(mContext, paperData.getPaperId());
            answerListDialog.setListener(new PaperAnswerListDialog.OnAnswerActionListener() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onTimeout() {

                }

                @Override
                public void onNextTime() {

                }

                @Override
                public void onItemSelected(int action, int page, int childPosition) {
                    // The page switch is immediate, without animation. When action is 12 and that
                    // page holds a composite fragment, its inner pager also moves to
                    // childPosition.
                    viewPager.setCurrentItem(page, false);
                    if (action == 12) {
                        Fragment currentFragment = fragmentAdapter.getItem(page);
                        if (currentFragment instanceof AnswerTypeThreeFragment) {
                            //综合题
                            ((AnswerTypeThreeFragment) currentFragment).setCurrentPage(childPosition);
                        }
                    }
                }
            });
        }
        // 0x04 is the same mode value that buildFragments passes to every page fragment.
        answerListDialog.setAnswerMode(0x04);//答案解析模式
        // The dialog receives the current page index and the category list, not questionList.
        answerListDialog.showPaper(viewPager.getCurrentItem(), paperItemList);
    }


    /**
     * Linear scan that returns the first entry whose page position matches and whose sortPosition
     * is below the list size. It returns null when no entry maps to the page, for example a
     * composite whose child list was null: it still takes a page but adds no entries.
     */
    private PaperItemBean.QLListBean findQuestionByPosition(int pagerPosition) {
        for (int i = 0; i < questionList.size(); i++) {
            PaperItemBean.QLListBean question = questionList.get(i);
            if (question.getPosition() == pagerPosition && questionList.size() > question.getSortPosition()) {
                return questionList.get(i);
            }
        }
        return null;
    }


    /**
     * Pages are numbered by position, and each entry's sortPosition is its index at the moment it
     * is added. Trace for one category [type 1, composite with 2 children, type 3]: first question
     * page 0, sort 0; children page 1, sort 1 and 2, childPosition 0 and 1; last question page 2,
     * sort 3. That gives 3 pages and 4 entries.
     */
    private List<BaseFragment> buildFragments(List<PaperItemBean> items) {
        List<BaseFragment> fragments2 = new ArrayList<>();
        if (items == null) {
            return fragments2;
        }
        int position = 0;
        for (PaperItemBean item : items) {
            // This local list shadows the field; the field is always written through
            // this.questionList. The method appends to the field, so callers that rebuild must
            // clear it first.
            List<PaperItemBean.QLListBean> questionList = item.getQLList();
            if (questionList == null) {
                continue;
            }
            for (int i = 0; i < questionList.size(); i++) {
                PaperItemBean.QLListBean question = questionList.get(i);
                // Types 1, 2 and 6 share one fragment type; the third argument passed to
                // newInstance is false.
                if (question.getQuestionType() == 1 || question.getQuestionType() == 2 || question.getQuestionType() == 6) {
                    question.setPosition(position);
                    question.setSortPosition(this.questionList.size());
                    // A childPosition of -1 marks a question that is not inside a composite.
                    question.setChildPosition(-1);
                    this.questionList.add(question);
                    position = position + 1;
                    fragments2.add(AnswerTypeOneFragment.newInstance(false, paperData.getFrom(), 0x04, paperData.getPaperId(), question));
                } else if (question.getQuestionType() == 12) {
                    //综合题
                    List<PaperItemBean.QLListBean> childList = question.getQSublevelList();
                    // The composite parent itself is never added to questionList; only its
                    // children are, all with the same page position.
                    if (childList != null) {
                        for (int j = 0; j < childList.size(); j++) {
                            PaperItemBean.QLListBean child = childList.get(j);
                            child.setChildPosition(j);
                            child.setPosition(position);
                            child.setSortPosition(this.questionList.size());
                            this.questionList.add(child);
                        }
                    }
                    // The page counter advances once per composite, however many children it has.
                    position = position + 1;
                    fragments2.add(AnswerTypeThreeFragment.newInstance(0x04, paperData.getFrom(), paperData.getPaperId(), question));
                } else {
                    question.setPosition(position);
                    question.setSortPosition(this.questionList.size());
                    question.setChildPosition(-1);
                    this.questionList.add(question);
                    // Every other type gets the second fragment type, which takes no paper source
                    // argument.
                    fragments2.add(AnswerTypeTwoFragment.newInstance(0x04, paperData.getPaperId(), question));
                    position = position + 1;
                }
            }
        }
        return fragments2;
    }


    /**
     * 按题目顺序生成页面，不区分综合题
     */
    private List<BaseFragment> buildSimpleFragments() {
        // One page per question, with position set to the questionList index. It does not set
        // sortPosition or childPosition.
        List<BaseFragment> fragments = new ArrayList<>();
        List<PaperItemBean> items = paperItemList;
        if (items == null) {
            return fragments;
        }
        for (PaperItemBean item : items) {
            List<PaperItemBean.QLListBean> questions = item.getQLList();
            if (questions != null) {
                for (PaperItemBean.QLListBean question : questions) {
                    question.setPosition(questionList.size());
                    questionList.add(question);
                    if (question.getQuestionType() != 1 && question.getQuestionType() != 2 && question.getQuestionType() != 6) {
                        fragments.add(AnswerTypeTwoFragment.newInstance(0x04, paperData.getPaperId(), question));
                        continue;
                    }
                    fragments.add(AnswerTypeOneFragment.newInstance(false, paperData.getFrom(), 0x04, paperData.getPaperId(), question));
                }
            }
        }
        return fragments;
    }


    /**
     * 选择种类
     */
    private void requestPaperData() {
        // Chooses the presenter call and request body from paperData.getFrom(). A from value that
        // matches no case sends no request, and a null from throws in the String switch. Every
        // body is the Gson JSON of a map.
        Map<String, Object> map = new HashMap<>();
        switch (paperData.getFrom()) {
            case "SMART"://升级专属
                map.put("XueYuanId", AppUtil.getUserId());
                map.put("ProductId", paperData.getProductId());

                mPresenter.loadPaperScore(true, new Gson().toJson(map));
                break;
            // When continuing, the first body uses the paper's id and the second uses the catalog
            // id; a new attempt sends only the catalog-id body to finishPaper.
            case "ZHANGJIE":
                //章节
                if (paperData.isContinue()) {
                    //继续做题
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("XueYuanId", AppUtil.getUserId());
                    map1.put("PaperId", paperData.getPaperId());
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("IsPackage", true);
                    mPresenter.loadPaperDetail(true, new Gson().toJson(map1), new Gson().toJson(map));
                } else {
                    //新的做题
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("IsPackage", true);
                    mPresenter.finishPaper(true, new Gson().toJson(map));
                }
                break;
            case "COLLECTION":
                //收藏
                if (paperData.getPaperType() == 1) {
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("Favorite", 1);
                    map.put("PaperId", paperData.getCatalogId());
                    map.put("QuestionType", "");
                    map.put("SubjectId", paperData.getSubjectDetailId());
                    map.put("IsPackage", true);
                    mPresenter.finishPaper(true, new Gson().toJson(map));
                } else {
                    map.put("SubjectId", paperData.getSubjectDetailId());
                    map.put("XueYuanId", AppUtil.getUserId());
                    map.put("PaperType", paperData.getPaperType());
                    map.put("QuestionType", paperData.getQuestionType());
                    map.put("IsPackage", true);
                    mPresenter.loadPaperResult(true, new Gson().toJson(map));
                }
                break;
            case "ERROR":
                map.put("XueYuanId", AppUtil.getUserId());
                // PaperId stays an empty string unless the paper type is 1.
                map.put("PaperId", "");
                if (paperData.getPaperType() == 1) {
                    map.put("PaperId", paperData.getPaperId());
                }
                map.put("SubjectId", paperData.getSubjectDetailId());
                map.put("PaperType", paperData.getPaperType());
                map.put("QuestionType", paperData.getQuestionType());
                map.put("IsPackage", true);
                mPresenter.loadPaperHistory(true, new Gson().toJson(map));
                break;
            case "RECORD": {
                //历史试卷做题记录
                Map<String, Object> map1 = new HashMap<>();
                map1.put("XueYuanId", AppUtil.getUserId());
                map1.put("PaperId", paperData.getPaperId());
                // A null PSHId is sent as an empty string.
                if (paperData.getPSHId() != null) {
                    map1.put("PSHId", paperData.getPSHId());
                } else {
                    map1.put("PSHId", "");
                }
                map1.put("BatchId", paperData.getBatchId());
                //继续做题
                if (paperData.isContinue()) {
                    // The paper type (1, 2 or 3) is passed on as the last argument. Type 1 uses
                    // the catalog id as PaperId, while 2 and 3 use the paper id. Any other type
                    // sends nothing.
                    if (paperData.getPaperType() == 1) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.loadPaperDetailPage(true, new Gson().toJson(map1), new Gson().toJson(map), 1);
                    } else if (paperData.getPaperType() == 2) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadPaperDetailPage(true, new Gson().toJson(map1), new Gson().toJson(map), 2);
                    } else if (paperData.getPaperType() == 3) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.loadPaperDetailPage(true, new Gson().toJson(map1), new Gson().toJson(map), 3);
                    }
                } else {
                    //新的做题
                    if (paperData.getPaperType() == 1) {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.finishPaper(true, new Gson().toJson(map));
                    } else {
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getCatalogId());
                        map.put("isSave", 1);
                        mPresenter.collectPaper(true, new Gson().toJson(map));
                    }
                }
                break;
            }
            case "EXAM":
                //历史试卷
                if (paperData.getPaperType() == 1) {
                    if (paperData.isContinue()) {
                        //继续做题
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("XueYuanId", AppUtil.getUserId());
                        map1.put("PaperId", paperData.getPaperId());
                        map1.put("PSHId", paperData.getPSHId());
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        mPresenter.loadPaperDetail(true, new Gson().toJson(map1), new Gson().toJson(map));
                    } else {
                        //新的做题
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.finishPaper(true, new Gson().toJson(map));
                    }

                } else {
                    if (paperData.isContinue()) {
                        //继续做题
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("XueYuanId", AppUtil.getUserId());
                        map1.put("PaperId", paperData.getPaperId());
                        mPresenter.loadPaperDetailPage(true, new Gson().toJson(map1), new Gson().toJson(map), 2);

                    } else {
                        //新的做题
                        map.put("XueYuanId", AppUtil.getUserId());
                        map.put("PaperId", paperData.getPaperId());
                        map.put("isSave", 1);
                        mPresenter.collectPaper(true, new Gson().toJson(map));
                    }
                }
                break;
        }
    }

    @Override
    public void showPaperMarks(List<PaperItemBean> paperItems) {
        // An empty or null result shows a tip dialog whose only button closes the screen, and no
        // pages are built.
        if (paperItems == null || paperItems.size() <= 0) {
            new TipsDialog(mContext)
                    .setMessage("恭喜,你做的题目中,没有产生错题!")
                    .setRightButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setLeftText((String) null)
                    .show();
            return;
        }
        // When paperItemList is already filled (from the cache or the intent), the argument is
        // ignored and the existing categories are used.
        if (paperItemList.size() == 0) {
            paperItemList.addAll(paperItems);
        }
        List<BaseFragment> fragments = buildFragments(paperItemList);
        fragmentAdapter = new PaperFragmentAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // The total and the progress maximum count questionList entries, not pages, so composite
        // children each count as one.
        allCountView.setText(AppUtils.toStringSafe(questionList.size()));
        finishCountView.setText(AppUtils.toStringSafe(1));
        if (questionList.size() > 0) {
            collectionButton.setSelected(questionList.get(0).getIsFavorite() == 1);
        }
        progressBar.setMax(questionList.size());
        progressBar.setProgress(1);
    }

    @Override
    public void showPaperTitle(String paperId) {
        // The id is replaced first, so both cache deletions run against the new id.
        paperData.setPaperId(paperId);
        //删除原有的缓存
        CalendarDbUtils.deletePapers(paperData.getPaperId());
        CalendarDbUtils.deletePaperTimes(paperData.getPaperId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_detail_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_show_answer_list:
                showAnswerList();
                break;
            case R.id.btn_collection:
                submitAnswer();
                break;
        }
    }

    @Override
    protected PaperDetailPresenter createPresenter() {
        return new PaperDetailPresenter(this);
    }

    @Override
    public void showPaperItems(List<PaperItemBean> paperItems, String paperId) {
        // Empty or null results are ignored, and the current pages stay as they are.
        if (paperItems == null || paperItems.size() <= 0) {
            return;
        }
        // Only chapter papers adopt the returned id, and only when it is non-null.
        if (paperData.getFrom().equals("ZHANGJIE")) {
            if (paperId != null) {
                paperData.setPaperId(paperId);
            }
        }
        isInitData = true;
        // Both lists are cleared before rebuilding, so sortPosition starts again at 0 and stays
        // equal to the list index.
        questionList.clear();
        paperItemList.clear();
        paperItemList.addAll(paperItems);
        // Pages are built from the argument, which now has the same contents as paperItemList.
        List<BaseFragment> fragments = buildFragments(paperItems);
        // A new adapter is created on every call instead of updating the old one.
        fragmentAdapter = new PaperFragmentAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(fragmentAdapter);
        progressBar.setMax(questionList.size());
        progressBar.setProgress(1);
        allCountView.setText(AppUtils.toStringSafe(questionList.size()));
        finishCountView.setText(AppUtils.toStringSafe(1));
        if (questionList.size() > 0) {
            collectionButton.setSelected(questionList.get(0).getIsFavorite() == 1);
        }
    }


    /**
     * 重新请求整张试卷
     */
    private void requestPaperDetail() {
        // Requests the whole paper for the wrong-answer view; PaperType and QuestionType are sent
        // as empty strings.
        Map<String, Object> params = new HashMap<>();
        //学员Id
        params.put("XueYuanId", AppUtil.getUserId());
        //科目
        params.put("SubjectId", paperData.getSubjectDetailId());
        params.put("PaperType", "");
        params.put("PaperId", paperData.getPaperId());
        params.put("QuestionType", "");
        /**
         * 是否是题包
         */
        params.put("IsPackage", ""+true);
        params.put("BatchId", paperData.getBatchId());
        String json = new Gson().toJson(params);
        Logger.d("json====" + json);
        mPresenter.submitPaperAnswers(true, json);
    }

}
