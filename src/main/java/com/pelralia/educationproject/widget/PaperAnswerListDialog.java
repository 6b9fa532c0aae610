/*
 * Shows a full-screen answer card for one paper. Questions are grouped into section headers, each
 * with a five-column grid of numbered cells beneath it. Each cell is coloured from the answer
 * stored for this paper and question id, according to the current answer mode. Taps are reported
 * through OnAnswerActionListener. setAnswerMode must run before showPaper, because showPaper hands
 * the stored answerMode to the adapters it creates and then shows the dialog. When setAnswerStatus
 * is called after setAnswerMode, it overrides the footer visibility that setAnswerMode set. In
 * mode 3, a bus subscription keeps the countdown display current until the dialog stops.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.mvp.practice.event.CountDownEvent;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class PaperAnswerListDialog extends Dialog implements View.OnClickListener {

    /**
     * Hex colour strings, parsed with Color.parseColor for cell text or passed to ShapeUtils for
     * cell backgrounds.
     */
    private static String colorLightGray = "#FAFAFA";
    private static String colorBlue = "#1CA0F2";
    private static String colorGreen = "#26C85F";
    private static String colorRed = "#DF235D";
    private static String colorWhite = "#ffffff";
    private static String colorTextDark = "#333333";
    private static String colorBorderGray = "#E4E4E4";
    private static String colorBlack = "#0E0E0E";
    private static String colorTextDarkAlt = "#333333";
    private static String colorGrayHint = "#cccccc";
    private Context context;
    private OnAnswerActionListener listener;
    /**
     * Answer modes 1 to 5 choose the footer and the cell colouring. Any other value falls back to
     * colouring by position only.
     */
    private int answerMode;
    private String answerStatus;
    private RecyclerView recyclerView;
    private View bottomLayout;
    private View errorLayout;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * Replaced by a new instance on every showPaper call.
     */
    private PaperAnswerSectionAdapter adapter;
    private String paperId;
    /**
     * Only set in mode 3. It is disposed by the next setAnswerMode call or by onStop.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;

    public PaperAnswerListDialog(@NonNull Context context, String paperId) {
        super(context, R.style.NewDialogStyle);
        this.paperId = paperId;
        this.answerMode = answerMode;
        // The content view is attached before initView because initView looks up every view by id.
        // paperId keys the stored-answer lookup for every cell.
        setContentView(R.layout.dialog_paper_answer_list_layout);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Next-time and both commit buttons only notify the listener and
        // leave the dialog open; the two commit buttons both map to onFinish.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_next_time:
                if (listener != null) {
                    listener.onNextTime();
                }
                break;
            case R.id.btn_paper_commit:
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            case R.id.btn_error_commit:
                if (listener != null) {
                    listener.onFinish();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // dismissed: the next setAnswerMode subscribes again
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    private void initView(@NonNull Context context) {
        this.context = context;
        // Outside touches do not close the dialog. It is closed by the cancel button, by a
        // question tap in showPaper, or by the listener.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.DialogDownInStyle);//设置窗口弹出动画
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置对话框宽度为屏幕的宽度
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        recyclerView = findViewById(R.id.recyclerView);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
        bottomLayout = findViewById(R.id.ll_bottom_content);
        errorLayout = findViewById(R.id.ll_error_content);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_next_time).setOnClickListener(this);
        findViewById(R.id.btn_paper_commit).setOnClickListener(this);
        findViewById(R.id.btn_error_commit).setOnClickListener(this);
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
        // Modes 2, 4 and 5 hide the next-time/commit footer. Every other value, including 1 and 3,
        // shows it.
        if (answerMode == 2 || answerMode == 5 || answerMode == 4) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        boolean visiable = answerMode == 3;
        findViewById(R.id.ll_time_content).setVisibility(visiable ? View.VISIBLE : View.GONE);
        // Mode 3 subscribes to CountDownEvent (in place of an earlier call's subscription, until the
        // dialog stops) and writes each remaining-seconds value into the hour, minute and second views.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (visiable) {

            countDownDisposable = RxBus.getInstance().subscribe(CountDownEvent.class, new Consumer<CountDownEvent>() {
                @Override
                public void accept(CountDownEvent countDownEvent) throws Exception {
                    // Splits the remaining seconds into hours, minutes and seconds. For example,
                    // 3725 becomes 1 hour, then (3725 - 3600) / 60 = 2 minutes, then 125 - 120 = 5
                    // seconds, shown as 01:02:05. Values under 10 get a leading zero, and hours
                    // above 99 simply print more digits.
                    int delay = countDownEvent.getSeconds();
                    int hour = delay / (60 * 60);
                    int minute = (delay - hour * 60 * 60) / 60;
                    int second = (((delay - hour * 60 * 60) - minute * 60) % 60);
                    hourView.setText(hour > 9 ? hour + "" : "0" + hour);
                    minuteView.setText(minute > 9 ? minute + "" : "0" + minute);
                    secondView.setText(second > 9 ? second + "" : "0" + second);
                }
            });
        }
    }

    public void setAnswerStatus(String answerStatus) {
        // A null status is ignored and the earlier visibility is kept. ERROR and SMART swap the
        // normal footer for the error footer, COLLECTION hides both footers, and any other string
        // leaves both as they were.
        if (answerStatus == null) return;
        this.answerStatus = answerStatus;
        if (answerStatus.equals("ERROR") || answerStatus.equals("SMART")) {
            errorLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if (answerStatus.equals("COLLECTION")) {
            errorLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void showPaper(int bigPos, List<PaperItemBean> paperItemBeanList) {
        // Each call builds a new layout manager and adapter, so the list is rebuilt from scratch.
        // expandAll opens every section so all grids show without tapping a header.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PaperAnswerSectionAdapter(bigPos, answerMode, paperId, buildItems(paperItemBeanList));
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
        recyclerView.scrollToPosition(0);
        adapter.setListener(new OnAnswerItemClickListener() {
            @Override
            public void onQuestionClick(int bigPos, int parentPos, int childPos) {
                if (listener != null) {
                    listener.onItemSelected(bigPos, parentPos, childPos);
                }
                dismiss();
            }
        });
        // Showing happens here, so callers open the dialog through showPaper rather than show.
        show();
    }

    /**
     * Most top-level items become one header (UnitFirstBean) with one grid child (UnitSecondBean)
     * holding the item's QLList. Items of question type 12 get no header of their own. Instead,
     * each QLList entry that is itself type 12 becomes a header built from a fresh PaperItemBean
     * carrying only that entry's type name, type and score, with its QSublevelList as the grid.
     * Entries of other types are dropped. For example, a type-12 item whose entries have types 12,
     * 12 and 3 yields two headers.
     */
    private List<MultiItemEntity> buildItems(List<PaperItemBean> paperItemBeanList) {
        List<MultiItemEntity> unitFirstBeanList = new ArrayList<>();
        // Null or empty input returns an empty list, giving an empty card.
        if (paperItemBeanList == null || paperItemBeanList.size() == 0) {
            return unitFirstBeanList;
        }
        for (PaperItemBean paperItemBean : paperItemBeanList) {
            if (paperItemBean.getQuestionType() == 12) {
                List<PaperItemBean.QLListBean> qlListBeanList = paperItemBean.getQLList();
                // 一级节点
                if (qlListBeanList != null) {
                    for (PaperItemBean.QLListBean qlListBean : qlListBeanList) {
                        if (qlListBean.getQuestionType() == 12) {
                            PaperItemBean paperItemBean2 = new PaperItemBean();
                            paperItemBean2.setQuestionTypeName(qlListBean.getQuestionTypeName());
                            paperItemBean2.setQuestionType(qlListBean.getQuestionType());
                            paperItemBean2.setIsScore(qlListBean.getIsScore());
                            UnitFirstBean unitFirstBean = new UnitFirstBean(paperItemBean2);
                            UnitSecondBean unitSecondBean = new UnitSecondBean(qlListBean.getQuestionType(), qlListBean.getQSublevelList());
                            unitFirstBean.addSubItem(unitSecondBean);
                            unitFirstBeanList.add(unitFirstBean);
                        }
                    }
                }
                continue;
            }
            UnitFirstBean unitFirstBean = new UnitFirstBean(paperItemBean);
            UnitSecondBean unitSecondBean = new UnitSecondBean(paperItemBean.getQuestionType(), paperItemBean.getQLList());
            unitFirstBean.addSubItem(unitSecondBean);
            unitFirstBeanList.add(unitFirstBean);
        }
        return unitFirstBeanList;
    }

    public void setListener(OnAnswerActionListener listener) {
        this.listener = listener;
    }

    public interface OnAnswerActionListener {
        void onItemSelected(int bigPos, int parentPos, int childPos);

        void onNextTime();

        void onFinish();

        void onTimeout();
    }

    /**
     * Renders the two-level list: view type 0 for section headers and view type 1 for the grid
     * under each header. These must match the item types that UnitFirstBean and UnitSecondBean
     * report. currentIndex carries showPaper's bigPos down to every grid.
     */
    private static class PaperAnswerSectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        private int currentIndex;
        private int answerMode;
        private String paperId;
        private OnAnswerItemClickListener listener;

        private PaperAnswerSectionAdapter(int currentIndex, int answerMode, String paperId, List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_paper_answer_first_level);
            addItemType(1, R.layout.item_paper_answer_second_level);
            this.currentIndex = currentIndex;
            this.answerMode = answerMode;
            this.paperId = paperId;
        }

        public void setListener(OnAnswerItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 0:
                    bindFirstLevel(helper, item);
                    break;
                case 1:
                    bindSecondLevel(helper, item);
                    break;
            }
        }


        private void bindFirstLevel(BaseViewHolder helper, MultiItemEntity item) {
            helper.setText(R.id.tv_title, buildTitle((UnitFirstBean) item));
        }

        /**
         * A new grid adapter is created on each bind, so stored answers are re-read whenever a
         * section scrolls into view.
         */
        private void bindSecondLevel(BaseViewHolder helper, MultiItemEntity item) {
            final UnitSecondBean unitSecondBean = (UnitSecondBean) item;
            List<PaperItemBean.QLListBean> qlListBeanList = unitSecondBean.getQlListBeanList();
            RecyclerView recyclerView = helper.getView(R.id.rv_paper_answer);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            final AnswerCardAdapter adapter = new AnswerCardAdapter(answerMode, 5, currentIndex, paperId, qlListBeanList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The click reports the question's own position and child position from its
                    // bean, not its index in the grid.
                    PaperItemBean.QLListBean qlListBean = ((AnswerCardAdapter) adapter).getData().get(position);
                    if (PaperAnswerSectionAdapter.this.listener != null) {
                        PaperAnswerSectionAdapter.this.listener.onQuestionClick(unitSecondBean.getParentQuestionType(), qlListBean.getPosition(), qlListBean.getChildPosition());
                    }
                }
            });
        }

        /**
         * A score of -1.0 means the title is the type name alone. Otherwise the per-question
         * score, question count and total are appended, counting only the first child's list; for
         * example, score 2 with 10 questions gives 2, 10 and 20. Missing children or a null list
         * also fall back to the name alone.
         */
        private String buildTitle(UnitFirstBean unitFirstBean) {
            PaperItemBean paperItemBean = unitFirstBean.getPaperItemBean();
            double score = paperItemBean.getIsScore();
            if (score != -1.0) {
                List<UnitSecondBean> unitSecondBeanList = unitFirstBean.getSubItems();
                if (unitSecondBeanList != null && unitSecondBeanList.size() > 0) {
                    UnitSecondBean unitSecondBean = unitSecondBeanList.get(0);
                    List<PaperItemBean.QLListBean> qlListBeanList = unitSecondBean.getQlListBeanList();
                    if (qlListBeanList != null) {
                        int innerCount = qlListBeanList.size();
                        return AppUtils.toStringSafe(paperItemBean.getQuestionTypeName()) + String.format("(每题%s分,共%s题,共%s分)", AppUtils.formatPlainNumber(score), innerCount, AppUtils.formatPlainNumber(score * innerCount));
                    }
                }
            }
            return AppUtils.toStringSafe(paperItemBean.getQuestionTypeName());
        }
    }

    /**
     * Used by the section adapter to pass question taps up to the dialog.
     */
    public static interface OnAnswerItemClickListener {
        void onQuestionClick(int bigPos, int parentPos, int childPos);
    }

    /**
     * Binds one numbered cell per question in a section grid, styled by answerMode and by the
     * answer stored under paperId and the question id.
     */
    private static class AnswerCardAdapter extends BaseQuickAdapter<PaperItemBean.QLListBean, BaseViewHolder> {
        private int currentIndex;
        private int columnCount;
        private int answerMode;
        private String paperId;

        private AnswerCardAdapter(int answerMode, int column, int currentIndex, String paperId, List<PaperItemBean.QLListBean> data) {
            super(R.layout.item_paper_answer_item_layout, data);
            this.currentIndex = currentIndex;
            this.columnCount = column;
            this.paperId = paperId;
            this.answerMode = answerMode;
        }

        @Override
        protected void convert(BaseViewHolder helper, final PaperItemBean.QLListBean item) {
            int position = helper.getAdapterPosition();
            TextView textView = helper.getView(R.id.tv_position);
            // Numbers come from the adapter position plus one, so numbering restarts at 1 in each
            // section's grid.
            textView.setText(AppUtils.toStringSafe(helper.getAdapterPosition() + 1));
            // 设置上间距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // The row index is the position divided by the column count. With 5 columns, position
            // 7 falls in row 1, so it gets 13dp above and below; first-row cells get no top
            // margin.
            int minLine = position / columnCount;
            if (minLine == 0) {
                params.topMargin = 0;
                params.bottomMargin = AppUtils.dpToPx(mContext, 13f);
            } else {
                params.topMargin = AppUtils.dpToPx(mContext, 13f);
                params.bottomMargin = AppUtils.dpToPx(mContext, 13f);
            }
            textView.setLayoutParams(params);

            // The stored answer is looked up on every bind. The text colour is reset first and
            // then set again by whichever style is applied below.
            PaperDbBean paperAnswer = CalendarDbUtils.findPaper(paperId, item.getQid());
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorTextDark));
            // Mode 1 shows a cell green when the stored option id equals the question's keywords
            // as text, and red otherwise. Unanswered cells fall back to position styling.
            if (answerMode == 1) {
                if (paperAnswer != null && paperAnswer.getOptionId() != null) {
                    if (paperAnswer.getOptionId().equals(item.getKeywords() + "")) {
                        applyCorrectStyle(helper);
                    } else {
                        applyWrongStyle(helper);
                    }
                } else {
                    applyPositionStyle(helper, item);
                }
            } else if (answerMode == 2) {
                applyPositionStyle(helper, item);
            } else if (answerMode == 3) {
                if (paperAnswer != null && paperAnswer.getOptionId() != null) {
                    applyAnsweredStyle(helper);
                } else {
                    applyPositionStyle(helper, item);
                }
            } else if (answerMode == 4 || answerMode == 5) {
                // In modes 4 and 5, question types 1, 2 and 6 are judged, and a missing answer
                // counts as wrong (red). Other types are only marked answered or unanswered.
                if (item.getQuestionType() == 1 || item.getQuestionType() == 2 || item.getQuestionType() == 6) {
                    if (paperAnswer != null && paperAnswer.getOptionId() != null) {
                        if (paperAnswer.getOptionId().equals(item.getKeywords() + "")) {
                            applyCorrectStyle(helper);
                        } else {
                            applyWrongStyle(helper);
                        }
                    } else {
                        applyWrongStyle(helper);
                    }
                } else {
                    if (paperAnswer != null && paperAnswer.getOptionId() != null) {
                        applyHighlightStyle(helper);
                    } else {
                        applyUnansweredStyle(helper);
                    }
                }
            } else {
                applyPositionStyle(helper, item);
            }
        }

        /**
         * Blue fill with white text marks an answered cell in mode 3.
         */
        private void applyAnsweredStyle(BaseViewHolder helper) {
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorWhite));
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundBackground(mContext, textView, 4, colorBlue);
        }

        private void applyPositionStyle(BaseViewHolder helper, PaperItemBean.QLListBean item) {
            // Only the cell whose sort position equals currentIndex gets the current outline; all
            // others get the plain border.
            if (currentIndex == item.getSortPosition()) {
                applyCurrentStyle(helper);
            } else {
                applyUnansweredStyle(helper);
            }
        }

        /**
         * Looks the same as the current style: black text with a dark 1px outline on light gray.
         */
        private void applyHighlightStyle(BaseViewHolder helper) {
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorBlack));
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundStrokeBackground(mContext, textView, 4, colorLightGray, colorTextDarkAlt, 1);
        }

        private void applyCurrentStyle(BaseViewHolder helper) {
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorBlack));
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundStrokeBackground(mContext, textView, 4, colorLightGray, colorTextDarkAlt, 1);
        }

        /**
         * Dark text with a light-gray 1px border, used for cells with no other state.
         */
        private void applyUnansweredStyle(BaseViewHolder helper) {
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorTextDark));
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundStrokeBackground(mContext, textView, 4, colorLightGray, colorBorderGray, 1);
        }

        /**
         * The background is set before the text colour; both red and green cells use white text.
         */
        private void applyWrongStyle(BaseViewHolder helper) {
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundBackground(mContext, textView, 4, colorRed);
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorWhite));
        }

        private void applyCorrectStyle(BaseViewHolder helper) {
            TextView textView = helper.getView(R.id.tv_position);
            ShapeUtils.setRoundBackground(mContext, textView, 4, colorGreen);
            helper.setTextColor(R.id.tv_position, Color.parseColor(colorWhite));
        }
    }
}
