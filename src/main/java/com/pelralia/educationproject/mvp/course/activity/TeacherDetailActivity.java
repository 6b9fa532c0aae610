/*
 * Shows one teacher's profile in a collapsing header, with a two-tab pager of
 * TeacherDetailListFragment lists below it. initView binds the views, sets up the toolbar and the
 * pager, and then gets the teacher in one of two ways. It either renders the TeacherBean passed in
 * the Intent, or asks the presenter for it by TechId; the presenter answers through showTeacher,
 * which stores the bean and calls updateUI. updateUI hands the teacher id to both fragments, so
 * initToolbar and setupViewPager must run before it. The like button sends a favorite request, and
 * showEmpty flips the button and the bean's favorite flag. onDestroy posts the final like state on
 * RxBus.
 */
package com.pelralia.educationproject.mvp.course.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.TeacherContract;
import com.pelralia.educationproject.presenter.TeacherDetailPresenterImpl;
import com.pelralia.educationproject.mvp.course.fragment.TeacherDetailListFragment;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.CustomFlexboxLayout;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:讲师详情页
 */
public class TeacherDetailActivity extends BaseMvpActivity<TeacherDetailPresenterImpl> implements TeacherContract.TeacherView {


    private ImageView backButton;
    private ImageView arrowIndicator;
    private View likeButton;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView teacherNameView;
    private View headerContent;

    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private View toolbarBackground;

    /**
     * Header collapse distance in pixels (110dp), set in initToolbar; the toolbar switches style
     * at half of it, so if dpToPx returns 330 the switch happens once the bar has scrolled 165px.
     */
    private int toolbarHeight;

    /**
     * Tab fragments built with productType 1 and 2; updateUI dereferences both, so they must exist
     * before a teacher is rendered.
     */
    private TeacherDetailListFragment lectureFragment, productFragment;
    private TextView infoView;
    private TextView subtitleView;

    private ImageView headerImage;
    private CustomFlexboxLayout flexboxLayout;
    /**
     * Either deserialized from the "teacherBean" extra or filled later by showTeacher; stays null
     * until then, and updateUI and setCollectionStatus do nothing while it is null.
     */
    private TeacherBean teacherBean;
    /**
     * Teacher id from the "TechId" extra; only used to build the load request when no bean was
     * passed.
     */
    private String techId;

    @Override
    public boolean isInitImmersionBar() {
        return false;
    }

    private void setupViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        lectureFragment = TeacherDetailListFragment.newInstance(1);
        productFragment = TeacherDetailListFragment.newInstance(2);
        fragments.add(lectureFragment);
        fragments.add(productFragment);

        String[] arrays = getResources().getStringArray(R.array.teacherDetailArrays);
        List<String> titles = Arrays.asList(arrays);
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With two pages a limit of 2 keeps both fragments attached, so switching tabs does not
        // recreate them or lose their loaded data.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initToolbar() {
        toolbarHeight = AppUtils.dpToPx(mContext, 110);
        toolbarBackground = toolbar.findViewById(R.id.rl_content);
        titleView = toolbar.findViewById(R.id.tv_title);
        backButton = toolbar.findViewById(R.id.btn_back);
        backButton.setImageResource(R.mipmap.arrow_left_white);
        // Starts in the expanded style: dark bar, white back arrow and empty title; the offset
        // listener below flips between this and the collapsed style.
        toolbarBackground.setBackgroundColor(Color.parseColor("#151F2A"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                Logger.d("onOffsetChanged====" + verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so the absolute value measures how far it has scrolled.
                if (Math.abs(verticalOffset) >= toolbarHeight / 2f) {
                    toolbarBackground.setBackgroundColor(Color.WHITE);
                    backButton.setImageResource(R.mipmap.arrow_left_black_new);
                    // Before the teacher has loaded there is no name to show, so the title text is
                    // left unchanged.
                    if (teacherBean != null) {
                        titleView.setText(AppUtils.toStringSafe(teacherBean.getTechName()));
                    }
                } else {
                    toolbarBackground.setBackgroundColor(Color.parseColor("#151F2A"));
                    backButton.setImageResource(R.mipmap.arrow_left_white);
                    titleView.setText("");
                }

            }
        });

    }

    private void updateUI() {
        if (teacherBean == null) {
            return;
        }
        ImageLoader.loadImage(mContext, headerImage, teacherBean.getTeacherImgUrl());
        subtitleView.setText(AppUtils.toStringSafe(teacherBean.getTitle()));
        teacherNameView.setText(AppUtils.toStringSafe(teacherBean.getTechName()));
        flexboxLayout.setData(teacherBean.getProjectInfos());
        likeButton.setSelected(teacherBean.isFavorite());
        infoView.setText(AppUtils.toStringSafe(teacherBean.getSummarized()));
        // The summary starts collapsed to one line; the arrow indicator in onClick expands and
        // collapses it.
        infoView.setMaxLines(1);
        toolbar.setTitle(AppUtils.toStringSafe(teacherBean.getTechName()));
        collapsingToolbar.setTitle(AppUtils.toStringSafe(teacherBean.getTechName()));
        Logger.d("updateUI====="+teacherBean.getTechName());
        // Passing the id lets each list fragment start its own request; without an id the
        // fragments never load.
        if (teacherBean.getTechId() != null) {
            lectureFragment.setTechId(teacherBean.getTechId());
            productFragment.setTechId(teacherBean.getTechId());
        }
    }

    @Override
    protected void initView() {
        // Two entry paths: a full serialized bean under "teacherBean", or only an id under
        // "TechId" as set by start().
        teacherBean = (TeacherBean) getIntent().getSerializableExtra("teacherBean");
        techId = getIntent().getStringExtra("TechId");
        teacherNameView = findViewById(R.id.tv_teacher_name);
        headerImage = findViewById(R.id.iv_header);
        arrowIndicator = (ImageView) findViewByIdAndClickListener(R.id.iv_arrow_indicator);
        likeButton = findViewByIdAndCheckLoginClickListener(R.id.btn_like);
        subtitleView = findViewById(R.id.tv_title2);
        collapsingToolbar = findViewById(R.id.collapsing_toobar);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        headerContent = findViewById(R.id.header_content);
        appBarLayout = findViewById(R.id.appBarLayout);
        flexboxLayout = findViewById(R.id.flexboxLayout);
        infoView = findViewById(R.id.tv_info);

        // The toolbar and pager must be set up before updateUI, because updateUI writes into the
        // toolbar and both fragments.
        initToolbar();
        setupViewPager();
        if (teacherBean == null) {
            Map<String, Object> params = new HashMap<>();
            // The student id is added only for a logged-in user; TechId is always sent.
            if (AppUtil.isLoggedIn()) {
                params.put("XueYuanId", AppUtil.getUserId());
            }
            params.put("TechId", techId);
            Logger.d("teacherBean========" + new Gson().toJson(params));
            mPresenter.loadTeacherInfo(true, new Gson().toJson(params));
        } else {
            updateUI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_indicator:
                // Unselected means collapsed, so it expands to 1000 lines; selected collapses back
                // to one. The selection is then flipped, so the next tap does the reverse.
                if (!arrowIndicator.isSelected()) {
                    infoView.setMaxLines(1000);
                } else {
                    infoView.setMaxLines(1);
                }
                arrowIndicator.setSelected(!arrowIndicator.isSelected());
                break;
            case R.id.btn_like:
                setCollectionStatus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the like state the button held when the screen closed, tagged with this class
        // name, so other RxBus subscribers can pick up a change.
        RxBus.getInstance().post(new PracticeBuyEvent(TeacherDetailActivity.class.getName(), likeButton.isSelected()));
    }

    /**
     * Toggles the like button and mirrors the new state into teacherBean. It relies on teacherBean
     * being set, as setCollectionStatus only sends a request when it is.
     */
    @Override
    public void showEmpty() {
        likeButton.setSelected(!likeButton.isSelected());
        teacherBean.setFavorite(likeButton.isSelected());
    }


    /**
     * Puts only the id in the Intent, so initView always takes the presenter-load path for screens
     * opened this way.
     */
    public static void start(Context context, String techId) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("TechId", techId);
        context.startActivity(intent);
    }

    /**
     * Sends the teacher id, the current user id and the fixed FavoriteType 2 to the presenter;
     * returns at once while the teacher has not loaded, so no request is made without an id.
     */
    private void setCollectionStatus() {
        if (teacherBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("FavoriteObjId", teacherBean.getTechId());
        params.put("StudentId", AppUtil.getUserId());
        params.put("FavoriteType", 2);
        Logger.d("setCollectionStatus========" + new Gson().toJson(params).trim());
        mPresenter.loadTeacher(true, new Gson().toJson(params));
    }

    @Override
    protected TeacherDetailPresenterImpl createPresenter() {
        return new TeacherDetailPresenterImpl(this);
    }

    /**
     * The presenter may deliver null; updateUI then returns without touching the views.
     */
    @Override
    public void showTeacher(TeacherBean teacher) {
        this.teacherBean = teacher;
        updateUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_detail_layout;
    }
}
