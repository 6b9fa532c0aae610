/*
 * Shows the report for one practice attempt: a percentage ring, a level line and a list of
 * per-item results. onCreate reads the PaperDataBean sent by launchStatistics. initView then wires
 * the views and calls requestStatistics, which sends the user, paper, batch and catalog ids as
 * JSON through the presenter. The presenter answers in showStatistics. The three buttons reuse the
 * same paperData to open the full analysis, the wrong-answer review, or a new attempt.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.PaperExercisesStatisticsAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.ExercisesStatisticsBean;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.contract2.StatisticsContract;
import com.pelralia.educationproject.paper.presenter.ExercisesStatisticsPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.PaperDataConverter;
import com.pelralia.educationproject.widget.CirclePercentView;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 章节练习报告
 */
public class PaperExercisesStatisticsActivity extends BaseMvpActivity<ExercisesStatisticsPresenter> implements StatisticsContract.View2 {
    private CirclePercentView percentView;
    private TextView scoreView;
    private TextView levelView;
    private RecyclerView recyclerView;
    private PaperExercisesStatisticsAdapter adapter;
    private PaperDataBean paperData;

    public static void launchStatistics(Context context, PaperDataBean paperData) {
        Intent intent = new Intent(context, PaperExercisesStatisticsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("paperDataBean", paperData);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    private void requestStatistics() {
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        params.put("PaperId", paperData.getPaperId());
        params.put("BatchId", paperData.getBatchId());
        // Attempts opened from the record list have isRecord set to true. For these, the subject
        // detail id is sent as CatalogId instead of the catalog id.
        if (paperData.isRecord()) {
            params.put("CatalogId", paperData.getSubjectDetailId());
        } else {
            params.put("CatalogId", paperData.getCatalogId());
        }
        String s = new Gson().toJson(params);
        Logger.d("json===" + s);
        mPresenter.loadStatistics(true, s);
    }

    @Override
    protected void initView() {
        initTitle("章节答题报告");
        percentView = findViewById(R.id.circlePercentView);
        scoreView = findViewById(R.id.tv_score);
        levelView = findViewById(R.id.tv_level);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PaperExercisesStatisticsAdapter();
        recyclerView.setAdapter(adapter);
        findViewByIdAndClickListener(R.id.btn_all_analysis);
        findViewByIdAndClickListener(R.id.btn_error_question);
        findViewByIdAndClickListener(R.id.btn_redo);
        requestStatistics();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_analysis:
                PaperAnswerActivity.start(mContext, true, paperData);
                break;
            case R.id.btn_error_question:
                // The category list is cleared on the object returned by PaperDataConverter.copy,
                // not directly on paperData, before the review opens with false.
                PaperDataBean data = PaperDataConverter.copy(paperData);
                data.setPaperCategoryList(null);
                PaperAnswerActivity.start(mContext, false, data);
                break;
            case R.id.btn_redo:
                // The record list opens details with continue set to true. Redo instead sets it to
                // false on paperData itself, then closes the report.
                paperData.setContinue(false);
                PaperDetailActivity.start(mContext, paperData);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_exercises_statistics_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // paperData is assigned before super.onCreate so it is already in place if the base
        // class's setup reaches initView, where requestStatistics reads it.
        paperData = (PaperDataBean) getIntent().getSerializableExtra("paperDataBean");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ExercisesStatisticsPresenter createPresenter() {
        return new ExercisesStatisticsPresenter(this);
    }


    @Override
    public void showStatistics(ExercisesStatisticsBean bean) {
        // A null bean leaves every view unchanged.
        if (bean != null) {
            // The total-correct value is clamped to the range 0 to 100 before display, so 130
            // shows as 100% and -5 shows as 0%.
            int percent = bean.getToTalCorrect();
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
            String text = percent + "%";
            percentView.setPercentage(percent);
            scoreView.setText(text);
            levelView.setText(String.format("综合评估：%s", bean.getLevel()));
            // A null data list leaves the rows the adapter already holds.
            if (bean.getDataList() != null) {
                adapter.setNewData(bean.getDataList());
            }
        }
    }
}
