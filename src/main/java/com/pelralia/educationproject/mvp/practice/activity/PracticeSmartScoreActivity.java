/*
 * Shows a paged history of one product's practice scores, with a summary header above the list.
 * start puts the product id into the intent, initView reads it, installs the adapter with an empty
 * placeholder header and requests the first page. doHttpForRefresh turns the user id (only when
 * logged in), product id and paging values into a JSON body for the presenter, which answers
 * through showPracticeScore. The header is filled with real figures from the first non-null result
 * only, guarded by headerLoaded, while each result's submission list goes to setDataList for
 * paging.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.log.core.Logger;

import com.google.gson.Gson;
import com.pelralia.educationproject.adapter.PracticeSmartScoreAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.PracticeScoreBean;
import com.pelralia.educationproject.contract2.PracticeScoreContract;
import com.pelralia.educationproject.paper.presenter.PracticeScorePresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CirclePercentView;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

public class PracticeSmartScoreActivity extends BaseRefreshActivity<PracticeScorePresenter> implements PracticeScoreContract.View2 {
    private String productId;
    private PracticeSmartScoreAdapter adapter;
    // The score header is built from the first loaded page only
    private boolean headerLoaded;

    /**
     * The extra key "ProductId" must match the key initView reads back.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, PracticeSmartScoreActivity.class);
        intent.putExtra("ProductId", productId);
        context.startActivity(intent);
    }

    @Override
    protected PracticeScorePresenter createPresenter() {
        return new PracticeScorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_smart_score_layout;
    }

    @Override
    public void initView() {
        initTitle("历史成绩单");
        super.initView();
        // Read before the first request below, since the request body carries productId.
        productId = getIntent().getStringExtra("ProductId");
        adapter = new PracticeSmartScoreAdapter();
        recyclerView.setAdapter(adapter);
        // A placeholder header with the layout's default texts is shown until the first result
        // arrives and replaces it.
        addScoreHeader(null);
        // The first load passes isRefresh true, so the refresh layout's own refresh animation runs
        // instead of a loading dialog.
        doHttpForRefresh(false, true);
    }

    @Override
    public void doHttpForRefresh(boolean showLoading, boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        boolean isLoggedIn = AppUtil.isLoggedIn();
        // Guests send no XueYuanId at all rather than an empty value.
        if (isLoggedIn) {
            map.put("XueYuanId", AppUtil.getUserId());
        }
        map.put("ProductId", productId);
        // PAGE_NO and PAGE_SIZE come from the refresh base class, which advances them for
        // load-more.
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        String json = new Gson().toJson(map);
        Logger.d("getData====" + json);
        if (isRefresh) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadPracticeScore(showLoading, json);
    }

    @Override
    public void showPracticeScore(PracticeScoreBean data) {
        // A null result leaves both the header and the list as they were.
        if (data == null) {
            return;
        }
        // headerLoaded is private and nothing here resets it, so later pages and pull-to-refresh
        // results keep the header built from the first result.
        if (!headerLoaded) {
            addScoreHeader(data);
            headerLoaded = true;
        }
        setDataList(adapter, data.getSubmitHistoryList());
    }

    private void addScoreHeader(PracticeScoreBean data) {
        // Removing first makes the real header replace the placeholder instead of stacking under
        // it.
        adapter.removeAllHeaderView();
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_practice_smart_score_header_layout, null);

        // With null data the inflated layout keeps its default texts and percentage.
        if(data != null) {

            CirclePercentView circlePercentView = headerView.findViewById(R.id.circlePercentView);
            TextView tvScore = headerView.findViewById(R.id.tv_score);
            TextView tvAnswerTime = headerView.findViewById(R.id.tv_answer_time);
            TextView tvAnswerNum = headerView.findViewById(R.id.tv_answer_num);
            TextView tvCorrectRate = headerView.findViewById(R.id.tv_correct_rate);

            tvScore.setText(AppUtils.toStringSafe(data.getMaxScore()));
            tvAnswerNum.setText(AppUtils.toStringSafe(data.getSumAnswer()));
            tvCorrectRate.setText(AppUtils.toStringSafe((Object) data.getCorrectRate()));
            tvAnswerTime.setText(AppUtil.formatDuration(data.getSumTime()));
            // Multiplying by 1.0 forces floating-point division: max 45 of 60 gives 0.75 * 100 =
            // 75. A zero total divides by 1 instead, so max 3 gives 300.
            int i = (int) ((data.getMaxScore() * 1.0) / (data.getSumScore() != 0 ? data.getSumScore() : 1) * 100);
            // Clamped to 0..100, so the 300 above draws as a full circle and a negative value as
            // empty.
            circlePercentView.setPercentage(i < 0 ? 0 : Math.min(i, 100));

        }
        adapter.addHeaderView(headerView);
    }
}
