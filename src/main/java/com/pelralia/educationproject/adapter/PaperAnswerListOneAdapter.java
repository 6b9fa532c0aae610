/*
 * Renders the option rows of one question, keeps the user's choices in a local store keyed by
 * paper id and question id, and colours each option from that stored record. Every bind and every
 * tap re-reads the record through CalendarDbUtils.findPaper. convert picks a style from
 * answerMode, the question's keywords and the stored option ids. A tap goes through
 * onOptionClicked, which either drops an already stored value through removeAnswer or stores it
 * through saveAnswer, then refreshes rows and posts PaperDetailEvent messages on RxBus. Types 1
 * and 6 keep one value per record; type 2 keeps an ascending comma-joined list built by
 * mergeOptionIds.
 */
package com.pelralia.educationproject.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;
import common.log.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaperAnswerListOneAdapter extends BaseQuickAdapter<PaperItemBean.QLListBean.QOptionListsBean, BaseViewHolder> {

    /**
     * Question position handed to saveAnswer; it is written only when a new record is created,
     * never onto an existing one.
     */
    private int position;
    /**
     * The question whose options are listed. Its keywords string is substring-matched against each
     * option value to find correct options, and its question type chooses between single-value (1,
     * 6) and merged-list (2) storage.
     */
    private PaperItemBean.QLListBean questionBean;


    /**
     * Hex colour strings, passed to Color.parseColor or ShapeUtils; the badge at tv_position is
     * drawn with these.
     */
    private String defaultBgColor = "#FAFAFA";
    private String defaultBorderColor = "#E4E4E4";

    private String selectedColor = "#1CA0F2";
    private String correctColor = "#26C85F";
    private String wrongColor = "#DF235D";
    private String textColor = "#0E0E0E";
    private String selectedTextColor = "#ffffff";

    /**
     * 答案显示模式
     */
    private int answerMode;

    /**
     * Only read after a type 1 or 6 pick in an EXAM or SMART paper, where it switches the posted
     * event code from 1 to 11.
     */
    private boolean reviewMode;

    /**
     * Compared with "EXAM", "SMART" and "ERROR"; when null, every branch that tests it is skipped.
     */
    private String paperType;

    private String paperId;
    /**
     * 是否锁定条目不可点击，默认解锁
     **/
    private boolean locked;

    /**
     * reviewMode stays false with this constructor.
     */
    public PaperAnswerListOneAdapter(String paperId, PaperItemBean.QLListBean questionBean) {
        super(R.layout.item_paper_item_list_layout);
        this.questionBean = questionBean;
        this.paperId = paperId;
    }


    /**
     * @param answerMode 答案显示模式
     */
    public void setAnswerMode(int answerMode) {
        // convert reads this on each bind: 1 without analysis and any unlisted value show only the
        // user's pick; 2 shows only correct options; 4, 5, and 1 once analysis is on show correct
        // options plus a wrongly picked one.
        this.answerMode = answerMode;
    }


    public PaperAnswerListOneAdapter(boolean reviewMode, String paperId, PaperItemBean.QLListBean questionBean) {
        super(R.layout.item_paper_item_list_layout);
        this.questionBean = questionBean;
        this.reviewMode = reviewMode;
        this.paperId = paperId;
    }

    /**
     * Highlights the badge when the stored option id string contains this option's value as text,
     * so a stored "1,3" highlights options with values 1 and 3; otherwise draws the bordered
     * default badge.
     */
    private void styleOption(BaseViewHolder helper, PaperItemBean.QLListBean.QOptionListsBean item) {
        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, item.getQId());
        if (paperDbBean != null && ("" + paperDbBean.getOptionId()).contains("" + item.getValue())) {
            helper.setTextColor(R.id.tv_position, Color.parseColor(selectedTextColor));
            ShapeUtils.setRoundedBackground(mContext, helper.getView(R.id.tv_position), 4, selectedColor);
        } else {
            ShapeUtils.setRoundedBackgroundWithBorder(mContext, helper.getView(R.id.tv_position), 4, defaultBgColor, defaultBorderColor, 1);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PaperItemBean.QLListBean.QOptionListsBean item) {
        helper.setText(R.id.tv_position, AppUtils.toStringSafe((Object) item.getSortText()));
        helper.setText(R.id.tv_item, AppUtils.toStringSafe((Object) item.getText()));

        // The image loads and gets a preview listener only when a non-empty picture URL exists.
        boolean isImgVisible = item.getOptPicture() != null && item.getOptPicture().length() > 0;
        if (isImgVisible) {
            ImageLoader.loadImage(mContext, helper.getView(R.id.iv_paper_image), item.getOptPicture());
            helper.getView(R.id.iv_paper_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.previewImage((Activity) mContext, item.getOptPicture());
                }
            });
        }

        // Visibility is set on every bind so a recycled row that had an image hides it for an
        // option without one.
        helper.setVisible(R.id.iv_paper_image, isImgVisible);
        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, item.getQId());

        // No stored record means no analysis, so answerMode 1 then takes the first branch.
        boolean isShowAnalysis = paperDbBean != null && paperDbBean.getIsShowAnalysis();

        // Text colour is reset first; branches that draw the default badge rely on this to undo a
        // white text colour left on a recycled row.
        helper.setTextColor(R.id.tv_position, Color.parseColor(textColor));

        // answerMode 1 reaches the third branch only when the stored record has analysis turned
        // on.
        if (answerMode == 1 && !isShowAnalysis) {
            styleOption(helper, item);
        } else if (answerMode == 2) {
            //仅显示正确答案
            if (AppUtils.toStringSafe((Object) questionBean.getKeywords()).contains("" + item.getValue())) {
                ShapeUtils.setRoundedBackground(mContext, helper.getView(R.id.tv_position), 4, correctColor);
                helper.setTextColor(R.id.tv_position, Color.parseColor(selectedTextColor));
            } else {
                ShapeUtils.setRoundedBackgroundWithBorder(mContext, helper.getView(R.id.tv_position), 4, defaultBgColor, defaultBorderColor, 1);
            }
        } else if (answerMode == 4 ||
                answerMode == 5 ||
                answerMode == 1) {
            // A correct option is shown in correctColor whether or not it was picked; a
            // non-correct option that was picked gets wrongColor.
            if (AppUtils.toStringSafe((Object) questionBean.getKeywords()).contains("" + item.getValue())) {
                //显示正确答案
                ShapeUtils.setRoundedBackground(mContext, helper.getView(R.id.tv_position), 4, correctColor);
                helper.setTextColor(R.id.tv_position, Color.parseColor(selectedTextColor));
            } else {
                if (paperDbBean != null && ("" + paperDbBean.getOptionId()).contains("" + item.getValue())) {
                    //显示选错的答案
                    ShapeUtils.setRoundedBackground(mContext, helper.getView(R.id.tv_position), 4, wrongColor);
                    helper.setTextColor(R.id.tv_position, Color.parseColor(selectedTextColor));
                } else {
                    ShapeUtils.setRoundedBackgroundWithBorder(mContext, helper.getView(R.id.tv_position), 4, defaultBgColor, defaultBorderColor, 1);
                }
            }
        } else {
            styleOption(helper, item);
        }
        // The position is read at click time with getAdapterPosition rather than captured at bind
        // time.
        helper.getView(R.id.ll_paper_item_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(item, helper.getAdapterPosition());
            }
        });
    }

    /**
     * Strips spaces, then parses; " 3" gives 3, while "B" or a null value end in the catch and
     * give -1, which callers treat as not a number.
     */
    private int safeParseInt(String value) {
        try {
            return Integer.parseInt(value.replace(" ", ""));
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return -1;
    }


    private void onOptionClicked(PaperItemBean.QLListBean.QOptionListsBean item, int adapterPosition) {
        Logger.d("==============" + !locked);
        // While locked, taps change nothing and post nothing.
        if (!locked) {

            PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, item.getQId());
            if (paperDbBean != null) {
                Logger.d("getOptionId======" + paperDbBean.getOptionId());
            }

            // A value already in the stored string is removed and only this row redraws; any other
            // tap saves and redraws every row, since a single-choice save moves the highlight off
            // the previous option.
            if (paperDbBean != null && paperDbBean.getOptionId() != null && paperDbBean.getOptionId().contains(item.getValue())) {
                Logger.d("getOptionId======" + paperDbBean.getOptionId());
                removeAnswer(paperDbBean, item.getValue());
                notifyItemChanged(adapterPosition);
            } else {
                saveAnswer(item.getQId(), item.getValue(), position);
                notifyDataSetChanged();
                // After a type 1 or 6 pick in an EXAM or SMART paper, an event carrying the
                // question's sort position and code 1, or 11 in review mode, is posted.
                if (questionBean.getQuestionType() == 1 || questionBean.getQuestionType() == 6) {
                    if (paperType != null) {
                        if ((paperType.equals("EXAM") || paperType.equals("SMART"))) {
                            if (!reviewMode) {
                                RxBus.getInstance().post(new PaperDetailEvent(questionBean.getSortPosition(), 1));
                            } else {
                                RxBus.getInstance().post(new PaperDetailEvent(questionBean.getSortPosition(), 11));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * An empty or null value is ignored with no event. Without a record, a new one is built and
     * saved, with its id taken from the question's error id in ERROR papers. With a record, types
     * 1 and 6 overwrite the value and type 2 merges it in. Other types leave the record untouched,
     * yet PaperDetailEvent(2, true) is still posted.
     */
    private void saveAnswer(String qId, String value, int position) {
        if (value == null || value.length() == 0) {
            return;
        }

        PaperDbBean paperDbBean = CalendarDbUtils.findPaper(paperId, qId);
        if (paperDbBean == null) {
            paperDbBean = new PaperDbBean();
            paperDbBean.setUserId(AppUtil.getUserId());
            paperDbBean.setPaperId(paperId);
            paperDbBean.setQid(qId);
            paperDbBean.setPosition(position);
            paperDbBean.setType(questionBean.getQuestionType());
            paperDbBean.setOptionId(value);
            if (paperType != null && paperType.equals("ERROR")) {
                paperDbBean.setId((long) questionBean.getQErrorId());
            }
            CalendarDbUtils.savePaper(paperDbBean);
        } else {
            if (questionBean.getQuestionType() == 1 || questionBean.getQuestionType() == 6) {
                paperDbBean.setOptionId(value);
                paperDbBean.setType(questionBean.getQuestionType());
                CalendarDbUtils.savePaper(paperDbBean);
            } else if (questionBean.getQuestionType() == 2) {
                String dbOptionId = paperDbBean.getOptionId();
                paperDbBean.setType(questionBean.getQuestionType());
                paperDbBean.setOptionId(mergeOptionIds(dbOptionId, value, true));
                Logger.d("getOptionId=======" + paperDbBean.getOptionId());
                CalendarDbUtils.savePaper(paperDbBean);
            }
        }

        RxBus.getInstance().post(new PaperDetailEvent(2, true));

    }

    /**
     * Returns targetId merged with sourceId as an ascending comma list. Selecting "2" into "3,1"
     * gives "1,2,3". Deselecting "2" from "1,2,3" gives "1,3". An empty target returns sourceId, a
     * non-numeric sourceId returns targetId unchanged, and an exception returns null.
     */
    private String mergeOptionIds(String targetId, String sourceId, boolean isSelected) {
        if (targetId == null || targetId.length() == 0) {
            return sourceId;
        }
        if (sourceId == null) {
            return targetId;
        }

        int sourceIndex = safeParseInt(sourceId);
        if (sourceIndex == -1) {
            return targetId;
        }

        try {

            // A single id gets a trailing comma; split drops the trailing empty piece, so "4,"
            // becomes ["4"].
            String string = targetId.contains(",") ? targetId : targetId + ",";
            String[] split = string.split(",");
            if (split != null && split.length > 0) {
                List<Integer> sortedList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    // Entries that do not parse are dropped from the result rather than kept.
                    int targetIndex = safeParseInt(split[i].replace(" ", ""));
                    if (targetIndex != -1) {
                        if (isSelected) {
                            //选中操作
                            sortedList.add(targetIndex);
                        } else {
                            //反选取消勾选操作
                            if (sourceIndex != targetIndex) {
                                sortedList.add(targetIndex);
                            }
                        }
                    }
                }
                if (isSelected) {
                    //选中还要把 sourceIndex 也添加到集合中去
                    sortedList.add(sourceIndex);
                }
                //按照由小到大排列
                Collections.sort(sortedList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });
                // Joined with commas and no spaces; removing the only id yields an empty string,
                // which removeAnswer treats as nothing left.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < sortedList.size(); i++) {
                    if (i == 0) {
                        builder.append(sortedList.get(i));
                    } else {
                        builder.append(",");
                        builder.append(sortedList.get(i));
                    }
                }
                Logger.d("result===================" + builder.toString());
                return builder.toString();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return null;
    }


    /**
     * Types 1 and 6 delete the whole record. Type 2 removes one value, and the record is deleted
     * only when nothing remains, e.g. "2" taken from "2" leaves "". A removal that deletes the
     * record posts PaperDetailEvent(2, false).
     */
    private void removeAnswer(PaperDbBean paperDbBean, String value) {
        if (questionBean.getQuestionType() == 1 || questionBean.getQuestionType() == 6) {
            CalendarDbUtils.removePaper(paperDbBean);
            RxBus.getInstance().post(new PaperDetailEvent(2, false));
        } else if (questionBean.getQuestionType() == 2) {
            String dbOptionId = paperDbBean.getOptionId();
            if (dbOptionId != null && dbOptionId.length() > 0 && dbOptionId.contains(value)) {
                paperDbBean.setOptionId(mergeOptionIds(dbOptionId, value, false));
                CalendarDbUtils.savePaper(paperDbBean);
            }
            if (paperDbBean.getOptionId() == null || paperDbBean.getOptionId().length() == 0) {
                RxBus.getInstance().post(new PaperDetailEvent(2, false));
                CalendarDbUtils.removePaper(paperDbBean);
            }
        }
    }
}
