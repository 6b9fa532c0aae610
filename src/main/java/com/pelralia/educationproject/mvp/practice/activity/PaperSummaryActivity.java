/*
 * Shows the report for one finished paper, starting from a PaperDataBean that start() packs into
 * the launching Intent and onCreate reads back. initView binds the views and calls loadSummary,
 * which sends the user, paper and batch ids as JSON through the presenter. The presenter answers
 * through showPaperSummary, which draws the score line chart and fills the average, count, score,
 * percentage and time texts. The three buttons hand the same paperData on to the answer-review or
 * redo screens, so paperData must be loaded before any view or click code runs.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import common.log.core.Logger;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.bean.PaperSummaryBean;
import com.pelralia.educationproject.contract2.PaperSummaryContract;
import com.pelralia.educationproject.paper.presenter.PaperSummaryPresenter;
import com.pelralia.educationproject.utils.PaperDataConverter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CirclePercentView;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题报告
 */
public class PaperSummaryActivity extends BaseMvpActivity<PaperSummaryPresenter> implements PaperSummaryContract.View2 {

    /**
     * Extra key shared by start() and onCreate(); changing it in only one place leaves paperData
     * null.
     */
    private static final String ARG_PAPER_DATA = "paperDataBean";
    /**
     * Filled from the paper's category list in initView; stays empty when that list is null.
     */
    private List<PaperItemBean> paperItems = new ArrayList<>();

    private LineChart lineChart;
    private CirclePercentView percentView;
    private TextView answerTimeText;//耗时
    private TextView answerNumText;
    private TextView scoreText;
    private TextView averageScoreText;
    private PaperDataBean paperData;

    /**
     * The bean goes through a Bundle as a Serializable, so the new activity gets a deserialized
     * copy rather than the caller's object.
     */
    public static void start(Context context, PaperDataBean dataBean) {
        Intent intent = new Intent(context, PaperSummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PAPER_DATA, dataBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass onCreate runs; initView and loadSummary dereference
        // paperData without a null check, so a launch without this extra fails there.
        paperData = (PaperDataBean) getIntent().getSerializableExtra(ARG_PAPER_DATA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PaperSummaryPresenter createPresenter() {
        return new PaperSummaryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_summary_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_analysis://全部解析
                PaperAnswerActivity.start(mContext, true, paperData);
                break;
            case R.id.btn_error_question://错题解析
                // The deep copy keeps the category list on this screen's paperData, which "all
                // analysis" and "redo" still use; only the copy handed to the error review has it
                // cleared.
                PaperDataBean errorBean = PaperDataConverter.deepCopy(paperData);
                errorBean.setPaperCategoryList(null);
                PaperAnswerActivity.start(mContext, false, errorBean);
                break;
            case R.id.btn_redo://再做一次
                // This changes the shared paperData itself before it is passed on, and finish()
                // closes the report so the redo screen replaces it.
                paperData.setContinue(false);
                PaperDetailActivity.start(mContext, paperData);
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // A null category list is skipped instead of passed to addAll.
        if (paperData.getPaperCategoryList() != null)
            paperItems.addAll(paperData.getPaperCategoryList());
        initTitle("答题报告");
        percentView = findViewById(R.id.circlePercentView);
        answerTimeText = findViewById(R.id.tv_answer_time);
        answerNumText = findViewById(R.id.tv_answer_num);
        averageScoreText = findViewById(R.id.tv_average_score);
        scoreText = findViewById(R.id.tv_score);
        lineChart = findViewById(R.id.line_chart);

        findViewByIdAndClickListener(R.id.btn_all_analysis);
        findViewByIdAndClickListener(R.id.btn_error_question);
        findViewByIdAndClickListener(R.id.btn_redo);

        // Runs last, after every view field is bound, because the presenter's reply writes to
        // those views.
        loadSummary();
    }

    /**
     * 请求数据
     **/
    private void loadSummary() {
        Map<String, Object> map = new HashMap<>();
        // Keys are sent exactly as written, so they must keep matching the names the server
        // expects.
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("PaperId", paperData.getPaperId());
        map.put("BatchId", paperData.getBatchId());
        String json = new Gson().toJson(map);
        Logger.d("json===" + json);
        mPresenter.loadPaperSummary(true, json);
    }

    /**
     * 折线图
     */
    public void setupChart(PaperSummaryBean bean) {
        // A null bean leaves the chart untouched, showing its "no data" text.
        if (bean == null) return;
        lineChart.setLogEnabled(true);
        lineChart.getDescription().setEnabled(false);//是否显示文字
        lineChart.setNoDataText("没有数据");//备注文字
        lineChart.setNoDataTextColor(Color.parseColor("#7189a9"));//备注文字颜色
        lineChart.setDrawGridBackground(false);//是否显示背景
        lineChart.setDrawBorders(false);//是否显示边缘线
        lineChart.setBorderColor(Color.parseColor("#7189a9"));//边缘线颜色
        lineChart.setBorderWidth(3);//边缘线宽度
        //触摸设置
        lineChart.setTouchEnabled(false);//是否可以触摸
        lineChart.setDragEnabled(false);//是否可以拖拽
        lineChart.setScaleEnabled(false);//是否可以缩放
        lineChart.setExtraBottomOffset(10);//底部间距
        lineChart.animateX(1000);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setDragDecelerationEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);//是否绘制坐标轴的轴线
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);//是否绘制网格线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴在底部
        xAxis.setTextSize(13f);//x轴字体大小
        xAxis.setSpaceMin(0f);//最左边轴偏移
        xAxis.setSpaceMax(10f);//左右最大偏移(x轴两边被遮挡问题)
        xAxis.setLabelCount(10);
        xAxis.setAvoidFirstLastClipping(false);//显示数据左右被截取，为true
        xAxis.setGridColor(Color.parseColor("#7189a9"));//设置x轴刻度对应的线的颜色
        xAxis.setGridLineWidth(0.5f);//x轴刻度线宽

        YAxis axisLeft = lineChart.getAxisLeft();
        YAxis axisRight = lineChart.getAxisRight();
        axisLeft.enableGridDashedLine(10f, 10f, 0f);//最大最小偏移
        axisRight.setEnabled(false);
        axisLeft.setEnabled(true);
        axisLeft.setAxisLineColor(Color.parseColor("#7189a9"));//y轴的线颜色
        axisLeft.setDrawGridLines(true);//是否绘制y轴网格线
        axisLeft.setDrawLabels(true);
        axisLeft.setTextSize(12f);//y轴字体大小
        axisLeft.setTextColor(Color.parseColor("#647686"));//y轴字体颜色
        axisLeft.setGridColor(Color.parseColor("#647686"));//y轴网格线颜色
        axisLeft.setGridLineWidth(0.5f);//y轴网格线宽度
        axisLeft.setDrawAxisLine(true);//不包含最大值，从最大值开始绘制
        axisLeft.setAxisMinimum(0f);//y轴最小值
        // The y range is fixed at 0 to 200 whatever the scores are; values above 200 fall outside
        // the drawn area.
        axisLeft.setAxisMaximum(200f);
        // This later call overrides the setDrawLabels(true) above, so the left axis ends up drawn
        // without labels.
        axisLeft.setDrawLabels(false);

        lineChart.getLegend().setEnabled(false);//不绘制标签注释

        List<Entry> values = new ArrayList<>();
        if (bean.getRadioPaperList() != null) {
            for (int i = 0; i < bean.getRadioPaperList().size(); i++) {
                Double data = bean.getRadioPaperList().get(i);
                // X positions start at 1, so a list [60.0, 85.5] becomes points (1, 60) and (2,
                // 85.5).
                values.add(new Entry(i + 1, data.floatValue()));
            }
        }
        // When the chart already holds a data set, only its values are swapped and the chart is
        // notified, and the styling below is not applied again.
        if (lineChart.getData() != null && ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set.setHighlightEnabled(false);//不设置监听
            set.setMode(LineDataSet.Mode.LINEAR);//线条曲线
            set.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(values, "");
            set.setHighlightEnabled(true);
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setColor(Color.parseColor("#647686"));
            set.setValueTextColor(Color.parseColor("#1CA0F2"));
            set.setCircleColor(Color.parseColor("#1CA0F2"));//数据点的颜色
            set.setDrawFilled(true);//设置曲线填充
            set.setDrawValues(true);//是否绘制点上的文字
            set.setCircleHoleColor(Color.parseColor("#647686"));//点圆心的颜色
            set.setLineWidth(1f);//线条宽度
            set.setCircleRadius(4f);//空心的圆圈半径
            set.setCircleHoleRadius(0.5f);
            set.enableDashedLine(10f, 5f, 0f);
            set.setValueTextSize(12f);
            set.setDrawCircles(true);
            set.setDrawHighlightIndicators(false);//不绘制高亮的线
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast truncates, so 85.5 is labelled "85" and not rounded.
                    return (int) value + "";
                }
            });

            // 按系统版本选择透明填充的设置方式
            if (Utils.getSDKInt() >= 18) {
                // 填充颜色
                set.setFillDrawable(ContextCompat.getDrawable(this, R.color.transparent));
            } else {
                // 填充颜色值
                set.setFillColor(R.color.transparent);
            }

            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the data sets
            LineData dataSet = new LineData(dataSets);
            lineChart.setData(dataSet);
            lineChart.invalidate();
        }
    }

    @Override
    public void showPaperSummary(PaperSummaryBean bean) {
        // Called before the null check because setupChart does its own null check; on null the
        // text views keep whatever they held.
        setupChart(bean);
        if (bean == null) return;
        // Average is formatted to two decimals; paper count and total score go through
        // toStringSafe.
        averageScoreText.setText(AppUtils.formatDecimalWithScale(bean.getAverage(), 2));
        answerNumText.setText(AppUtils.toStringSafe(bean.getPaperSum()));
        scoreText.setText(AppUtils.toStringSafe(bean.getSumScore()));
        // The total score is passed straight in as the circle's percentage value.
        percentView.setPercentage((float) bean.getSumScore());//分数占比
        int time = bean.getDuration();//总耗时秒
        // Example: a duration of 3725 seconds gives hours 1.
        int hours = time / 60 / 60;//小时
        // Despite its name, minute holds the seconds left after whole hours: 3725 - 3600 = 125.
        int minute = time - (hours * 60 * 60);
        // secondes is the whole minutes in that remainder: 125 / 60 = 2.
        int secondes = minute / 60;
        // realSecond is the seconds left over: 125 - 120 = 5, so the text becomes "1:2'5''";
        // numbers are not zero-padded.
        int realSecond = (minute - (secondes * 60)) % 60;
        String timeAll = "";
        if (hours > 0) {
            timeAll = String.format("%s:%s'%s''", hours, secondes, realSecond);
        } else {
            // Under an hour the hours part is left out, so 125 seconds shows as "2'5''".
            timeAll = String.format("%s'%s''", secondes, realSecond);
        }
        answerTimeText.setText(timeAll);
    }
}
