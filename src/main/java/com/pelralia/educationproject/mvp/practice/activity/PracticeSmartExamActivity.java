/*
 * Entry screen for a smart exam on one product. It loads the exam summary by product id, adding
 * the learner id when logged in, and shows the score, time, pass line and per-question-type
 * counts. Starting the exam is possible only after that data has arrived; it then opens
 * PaperDetailActivity with a smart-exam paper setup and a time limit taken from the loaded
 * minutes. The score button opens the score history for the same product.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.IntellectExamBean;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.contract2.IntellectExamContract;
import com.pelralia.educationproject.paper.presenter.IntellectExamPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subject and product ids come from the start intent; examBean stays null until the presenter
 * returns data.
 */
public class PracticeSmartExamActivity extends BaseMvpActivity<IntellectExamPresenter> implements IntellectExamContract.View2 {
    private String subjectId;
    private String productId;
    private IntellectExamBean examBean;

    public static void start(Context context, String subjectId, String productId) {
        Intent intent = new Intent(context, PracticeSmartExamActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_smart_exam_layout;
    }

    @Override
    protected IntellectExamPresenter createPresenter() {
        return new IntellectExamPresenter(this);
    }

    /**
     * Ids are read before loadExamData because the request needs productId.
     */
    @Override
    protected void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        productId = getIntent().getStringExtra("ProductId");

        findViewByIdAndClickListener(R.id.btn_back);
        findViewByIdAndClickListener(R.id.btn_score);
        findViewByIdAndClickListener(R.id.btn_exam);

        ShapeUtils.setRoundBackground(mContext, findViewById(R.id.rl_bg), 8.0F, "#cde8f9");
        ShapeUtils.setRoundBackground(mContext, (View) findViewById(R.id.ll_content), 8.0F, com.ddt.videosdk.R.color.white);
        loadExamData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_score: {
                PracticeSmartScoreActivity.start(mContext, productId);
                break;
            }
            case R.id.btn_exam: {
                startExam();
                break;
            }
        }
    }

    private void loadExamData() {
        Map<String, Object> map = new HashMap<>();
        // Guests send only ProductId; XueYuanId is added only for a logged-in user.
        if (AppUtil.isLoggedIn())
            map.put("XueYuanId", AppUtil.getUserId());
        map.put("ProductId", productId);
        String json = new Gson().toJson(map);
        Logger.d("getData====" + json);
        mPresenter.loadIntellectExam(true, json);
    }

    private void startExam() {
        // Taps before the exam data has loaded do nothing.
        if (null == examBean) {
            return;
        }

        PaperDataBean dataBean = new PaperDataBean();
        dataBean.setFrom("SMART");
        dataBean.setPaperType(2);//智能考试类型
        dataBean.setShowType(3);
        dataBean.setSubjectDetailId(subjectId);
        dataBean.setProductId(productId);
        // The limit is converted from minutes to seconds through toIntSafe, e.g. "45" gives 2700.
        dataBean.setExamSecond(AppUtils.toIntSafe(examBean.getMnute()) * 60);
        PaperDetailActivity.start(mContext, dataBean);
    }

    @Override
    public void showIntellectExam(IntellectExamBean data) {
        // Stored so startExam can read the duration. The list adapter is rebuilt on each delivery.
        examBean = data;

        setText(R.id.tv_product_title, data.getProjectSubjectName());
        setText(R.id.tv_product_time, data.getSumScore() + "分  / " + data.getMnute() + "分钟");
        setText(R.id.tv_product_time2, data.getQualifiedScore() + "分 / " + AppUtils.formatPlainNumber(data.getQualifiedSumScore()) + "分");
        setText(R.id.tv_msg, data.getSummary());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is turned off for the question list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new QuestionListAdapter(data.getQuestionList()));
    }

    private static class QuestionListAdapter extends BaseQuickAdapter<IntellectExamBean.QuestionListBean, BaseViewHolder> {
        private QuestionListAdapter(List<IntellectExamBean.QuestionListBean> data) {
            // A null question list becomes an empty one, so the adapter always has a list.
            super(R.layout.item_practice_smart_exam_layout, data == null ? new ArrayList<IntellectExamBean.QuestionListBean>() : data);
        }

        @Override
        protected void convert(BaseViewHolder holder, IntellectExamBean.QuestionListBean item) {
            holder.setText(R.id.tv_question_type_name, AppUtils.toStringSafe(item.getQuestionTypeName()));
            // Each row shows the question count and the score for its type, e.g. "(10题 / 20分)".
            holder.setText(R.id.tv_tips, String.format("(%s题 / %s分)", item.getCount(), item.getScore()));
        }
    }
}
