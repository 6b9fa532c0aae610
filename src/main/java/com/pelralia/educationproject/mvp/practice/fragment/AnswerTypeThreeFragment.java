/*
 * Shows one parent question whose sub-questions are paged in a ViewPager, one child fragment per
 * sub-question, with a dot indicator, a header whose height can be dragged, and a section-title
 * guide panel that covers the content until it is dismissed. Arguments written by newInstance are
 * read in onCreate, initView finds the views and binds listeners, and lazyInit builds the pages
 * from the parent bean. It works with the rest of the screen over RxBus: type-0 PaperDetailEvents
 * reload the content and type-11 ones advance a page. It posts its own PaperDetailEvents and
 * SectionTitleEvents as pages and the guide change.
 */
package com.pelralia.educationproject.mvp.practice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.log.core.Logger;

import com.pelralia.educationproject.adapter.PaperFragmentAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.SectionTitleEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AnswerTypeThreeFragment extends BaseFragment {

    private TextView questionTypeView;
    private TextView questionTitleView;
    private ImageView titleImage;
    private View topView;
    private LinearLayout indicatorLayout;
    private NestedScrollView scrollView;
    private View contentLayout;
    private View touchButton;
    private ViewPager viewPager;
    private PaperItemBean.QLListBean qlBean;
    private PaperFragmentAdapter adapter;
    private int showType;
    private String paperId;
    private String sourceFrom;
    private TextView questionType2View;
    private View guideContentLayout;
    private TextView sectionTitleView;

    /**
     * Y of the press on the drag handle; it is set only on ACTION_DOWN, so each move measures its
     * offset from the original press point.
     */
    private int touchDownY;
    /**
     * Set once a press on the guide panel has moved far enough left, and reset on each
     * ACTION_DOWN.
     */
    private boolean swiped;
    private float touchDownX;
    /**
     * Base for the header drag limits, in pixels, set in bindListeners.
     */
    private float topHeight;

    /**
     * Needs qlBean and the views from initView, since both are used without null checks. The guide
     * state and the two labels above are set even with no sub-questions; a null or empty sub-list
     * stops here and leaves the title, picture and pager unchanged.
     */
    private void loadContent() {
        refreshGuideVisibility();

        questionType2View.setText(AppUtils.toStringSafe(qlBean.getQuestionTypeName()));
        sectionTitleView.setText(AppUtils.toStringSafe(qlBean.getSectionTitle()).replace("<br>", "\n"));

        if (qlBean.getQSublevelList() == null || qlBean.getQSublevelList().size() == 0) {
            return;
        }

        questionTitleView.setText(AppUtils.toStringSafe(qlBean.getQuestionTitle()));
        // Only a null title hides the view; an empty string still leaves it visible.
        questionTitleView.setVisibility(qlBean.getQuestionTitle() == null ? View.GONE : View.VISIBLE);
        questionTypeView.setText(AppUtils.toStringSafe(qlBean.getQuestionTypeName()));
        if (qlBean.getPicture() != null && qlBean.getPicture().length() > 0) {
            titleImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithReload(mContext, titleImage, qlBean.getPicture(), true);
        } else {
            titleImage.setVisibility(View.GONE);
        }

        List<BaseFragment> list = buildPageFragments(qlBean.getQSublevelList());
        // A new adapter is built on every load, replacing earlier pages; with this behavior only
        // the current page's fragment is moved to the resumed state.
        adapter = new PaperFragmentAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    /**
     * Does nothing while hidden or before the pager exists or has an adapter. Before the last page
     * it scrolls one page forward with animation. On the last page it instead posts a
     * PaperDetailEvent with position -1 and type 1; for example, with 3 pages at index 2 the event
     * is sent.
     */
    private void goToNextPage() {
        if (viewPager == null) {
            return;
        }
        if (!isVisibleToUser) {
            return;
        }
        if (viewPager.getAdapter() != null && viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else if (viewPager.getAdapter() != null && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            RxBus.getInstance().post(new PaperDetailEvent(-1, 1));
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // 200dp converted to pixels for the current screen density.
        topHeight = AppUtils.dpToPx(mContext, 200.0F);
        touchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Offset from the press point, added to the header's current height; a
                        // 30px move down on a 300px header asks for 330px.
                        int top = (int) event.getY() - touchDownY;
                        int height = topView.getHeight() + top;
                        // Growth stops once the new height reaches twice topHeight, and shrinking
                        // stops at half of it; at 2x density that is 800px and 200px. The event is
                        // consumed either way.
                        if (top > 0) {
                            if (height >= topHeight * 2) {
                                return true;
                            }
                        } else if (height <= topHeight * 0.5) {
                            return true;
                        }
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        layoutParams.height = height;
                        topView.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = (int) event.getY();
                        break;
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes while the fragment is hidden are ignored, so the indicator and
                // events only follow what the user sees.
                if (!isVisibleToUser) {
                    return;
                }
                updateIndicator();
                Logger.d("position=====================" + position);
                if (position == 0) {
                    // Back on the first page, the guide panel reappears if its section title is
                    // still undismissed, using the same test as refreshGuideVisibility.
                    boolean showGuide = !qlBean.isShowSectionTitle() && qlBean.getSectionTitle() != null && qlBean.getSectionTitle().length() > 0;
                    guideContentLayout.setVisibility(showGuide ? View.VISIBLE : View.GONE);
                    contentLayout.setVisibility(showGuide ? View.GONE : View.VISIBLE);
                    Logger.d("ll_guide_content====" + (guideContentLayout == null) + "===" + showGuide);
                    postSectionTitleEvent(showGuide);
                }

                // Reports the newly shown question's sort position with type 111; the size check
                // skips a page index beyond the sub-list.
                if (qlBean.getQSublevelList() != null && qlBean.getQSublevelList().size() > position) {
                    RxBus.getInstance().post(new PaperDetailEvent(qlBean.getQSublevelList().get(position).getSortPosition(), 111));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.ll_guide_content).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        swiped = false;
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        // Only a leftward move of more than 25px counts as a swipe; once set, the
                        // flag stays set until the next press.
                        if (x - touchDownX < 0 && Math.abs(x - touchDownX) > 25) {
                            swiped = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The guide is dismissed on release by marking the title as shown on the
                        // bean, so later refreshes keep it hidden.
                        if (swiped && qlBean != null) {
                            qlBean.setShowSectionTitle(true);
                            refreshGuideVisibility();
                        }
                        break;
                }
                // Returning true on every action keeps the gesture on the guide panel, so it goes
                // on receiving the move and up events.
                return true;
            }
        });
    }

    /**
     * The guide shows only while the bean's flag is unset and the section title is non-empty. The
     * content area always takes the opposite visibility, and every call posts a SectionTitleEvent
     * with the result.
     */
    private void refreshGuideVisibility() {
        boolean showGuide = !qlBean.isShowSectionTitle() && qlBean.getSectionTitle() != null && qlBean.getSectionTitle().length() > 0;
        guideContentLayout.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(showGuide ? View.GONE : View.VISIBLE);
        postSectionTitleEvent(showGuide);
    }

    /**
     * Rebuilds the whole indicator row: one 4dp gray square per page, 5dp apart with no margin
     * after the last, and the current page drawn 2.5 times as wide (10dp) in the theme color. For
     * 3 pages on index 1 the row reads dot, bar, dot. Skipped until loadContent has made an
     * adapter.
     */
    private void updateIndicator() {
        if (adapter == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int size = adapter.getCount();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            int width = AppUtils.dpToPx(mContext, 4.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (i != size - 1) {
                params.rightMargin = AppUtils.dpToPx(mContext, 5.0F);
            }
            if (i != currentItem) {
                params.width = width;
                params.height = width;
                ShapeUtils.setRoundBackground(mContext, view, 2.0F, R.color.gray_99);
            } else {
                params.width = (int) (width * 2.5F);
                params.height = width;
                ShapeUtils.setRoundBackground(mContext, view, 2.0F, R.color.themeColor);
            }
            view.setLayoutParams(params);
            indicatorLayout.addView(view);
        }
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public void initView() {
        questionTitleView = (TextView) findViewById(R.id.tv_question_title);
        questionTypeView = (TextView) findViewById(R.id.tv_question_type);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        scrollView = (NestedScrollView) findViewById(com.ddt.videosdk.R.id.scrollView);
        contentLayout = findViewById(R.id.ll_content);
        guideContentLayout = findViewById(R.id.ll_guide_content);
        titleImage = (ImageView) findViewByIdAndClickListener(R.id.iv_title_image);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        topView = findViewById(R.id.sv_top_view);
        touchButton = findViewById(R.id.btn_touch);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewByIdAndClickListener(R.id.btn_start);
        questionType2View = (TextView) findViewById(R.id.tv_question_type2);
        sectionTitleView = (TextView) findViewById(R.id.tv_sectiontitle);
        bindListeners();
    }

    @Override
    public void lazyInit() {
        loadContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_image:
                if (qlBean == null || getActivity() == null) {
                    return;
                }
                AppUtil.previewImage(getActivity(), qlBean.getPicture());
                break;
            case R.id.btn_start:
                if (qlBean != null) {
                    qlBean.setShowSectionTitle(true);
                    refreshGuideVisibility();
                }
                break;
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_answer_type_three_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The keys match the ones newInstance writes.
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
            paperId = getArguments().getString("paperId");
            sourceFrom = getArguments().getString("from");
            qlBean = (PaperItemBean.QLListBean) getArguments().getSerializable("data");
        }
        super.onCreate(savedInstanceState);
        // showType is taken from type-0 events, the only ones that carry it.
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent event) throws Exception {
                Logger.d("showType======" + showType);
                if (event.getType() == 0) {
                    showType = event.getShowType();
                    // A hidden fragment reloads only when its sort position is within one of the
                    // event's position; sort 5 reloads for positions 4 to 6 but skips 7. A visible
                    // fragment always reloads.
                    if (!isVisibleToUser && Math.abs(qlBean.getSortPosition() - event.getPosition()) > 1) {
                        return;
                    }
                    loadContent();
                } else if (event.getType() == 11) {
                    // Page-advance requests are acted on only by the visible fragment.
                    if (!isVisibleToUser) {
                        return;
                    }
                    if (!(viewPager != null && viewPager.getAdapter() != null)) {
                        // the pager may not have its adapter yet, so retry a little later
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToNextPage();
                            }
                        }, 500);
                        return;
                    }
                    goToNextPage();
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public PaperItemBean.QLListBean getCurrentQuestion() {
        // Returns the sub-question on the current page, or null when the pager, the bean or its
        // sub-list is missing, or the index lies beyond the list.
        if (viewPager == null || qlBean == null || qlBean.getQSublevelList() == null || qlBean.getQSublevelList().size() <= viewPager.getCurrentItem()) {
            return null;
        }
        return qlBean.getQSublevelList().get(viewPager.getCurrentItem());
    }

    /**
     * Builds one page per sub-question, in list order. Types 1, 2 and 6 get AnswerTypeOneFragment
     * and every other type gets AnswerTypeFourFragment, each given the showType current at this
     * call and paperId. A null list gives an empty list.
     */
    private List<BaseFragment> buildPageFragments(List<PaperItemBean.QLListBean> list) {
        List<BaseFragment> fragmentList = new ArrayList<>();
        if (list == null) {
            return fragmentList;
        }
        for (PaperItemBean.QLListBean bean : list) {
            if (bean.getQuestionType() == 1 || bean.getQuestionType() == 2 || bean.getQuestionType() == 6) {
                fragmentList.add(AnswerTypeOneFragment.newInstance(true, sourceFrom, showType, paperId, bean));
            } else {
                fragmentList.add(AnswerTypeFourFragment.newInstance(showType, paperId, bean));
            }
        }
        return fragmentList;
    }

    /**
     * Jumps without animation; negative or out-of-range indexes are ignored, and the adapter must
     * already exist. Any page but the first hides the guide and posts false, while page 0
     * re-evaluates the guide through refreshGuideVisibility.
     */
    public void setCurrentPage(int index) {
        if (index < 0) {
            return;
        }
        if (adapter.getCount() > index) {
            viewPager.setCurrentItem(index, false);
            if (index != 0) {
                guideContentLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                postSectionTitleEvent(false);
            } else {
                refreshGuideVisibility();
            }

        }
    }

    // paperId:试卷id
    // questionBean:当前parent对应的数据
    public static AnswerTypeThreeFragment newInstance(int showType, String from, String paperId, PaperItemBean.QLListBean questionBean) {
        AnswerTypeThreeFragment fragment = new AnswerTypeThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("paperId", paperId);
        bundle.putString("from", from);
        bundle.putSerializable("data", questionBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Broadcasts whether the section-title guide is currently showing.
     */
    private void postSectionTitleEvent(boolean showTitle) {
        RxBus.getInstance().post(new SectionTitleEvent(showTitle));
    }
}
