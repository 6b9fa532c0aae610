/*
 * Shows one blank of a fill-in question, with a title, an optional image and a text box, and
 * stores the typed answer in a local table. All blanks of a question share one stored string for
 * the paper and question ids, holding the answers in blank order joined by a separator, with a
 * placeholder token for a blank left empty. bindData sets the blank's index, count and ids and
 * fills the box from the stored string; bindListeners then makes every text change call
 * saveAnswer, which rewrites this blank's slot and saves the row.
 */
package com.pelralia.educationproject.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperItemBean;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.cache.CalendarDbUtils;
import com.yst.education.R;

import java.util.Arrays;
import common.log.core.Logger;

public class QuestionListView extends LinearLayout {

    private EditText answerInput;

    private PaperItemBean.QLListBean.QOptionListsBean option;

    private ImageView optionImage;


    private Context context;

    /**
     * Index of this blank within the question; -1 until bindData runs, and saveAnswer does nothing
     * while it stays -1.
     */
    private int optionIndex = -1;

    private int optionCount;

    private String paperId;

    private String questionId;

    private int showType;

    private int questionType;


    private TextView questionTitle;


    public QuestionListView(Context context) {
        super(context);

        init(context);
    }



    /**
     * Type 2 disables the view and the input; other values leave the enabled state as it is.
     */
    public void setShowType(int showType){
        this.showType = showType;

        if(showType==2){
            setEnabled(false);
            answerInput.setEnabled(false);
        }
    }


    private void init(Context context){

        this.context = context;

        optionIndex = -1;

        LayoutInflater.from(context).inflate(R.layout.view_question_input_layout,this);
        optionImage = findViewById(R.id.iv_q_image);
        answerInput = findViewById(R.id.et_input);
        ShapeUtils.setShapeBackground(context,answerInput,8.0F, com.ddt.videosdk.R.color.white,R.color.line_color,1);

        questionTitle = findViewById(R.id.tv_question_title);
    }

    private void saveAnswer() {

        if(optionIndex==-1){
            return;
        }
        PaperDbBean paperDbBean =  CalendarDbUtils.findPaper(paperId, questionId);


        Logger.d(optionIndex+"====split=2222==="+(paperDbBean==null)+"==="+paperId+"==="+questionId);

        // A missing row, a null value or a value without the separator is rebuilt from scratch,
        // with the placeholder in every other blank's slot and the box text written as typed, even
        // when empty. With optionCount 3, optionIndex 1 and text x, the result is placeholder,
        // separator, x, separator, placeholder. With optionCount 1 no separator is written, so a
        // single-blank question takes this branch on every save.
        if(paperDbBean==null||paperDbBean.getOptionId()==null||!paperDbBean.getOptionId().contains("♯✿")){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i=0 ; i<optionCount;i++){
                if(i==optionCount-1){
                    if(i==optionIndex){
                        stringBuilder.append(answerInput.getText().toString());
                    }else{
                        stringBuilder.append("$kfcLaxa$");
                    }
                }else{
                    if(i==optionIndex){
                        stringBuilder.append(answerInput.getText().toString());
                        stringBuilder.append("♯✿");
                    }else{
                        stringBuilder.append("$kfcLaxa$");
                        stringBuilder.append("♯✿");
                    }
                }
            }

            if(paperDbBean==null){
                paperDbBean = new PaperDbBean();
            }

            paperDbBean.setPaperId(paperId);
            paperDbBean.setQid(questionId);
            paperDbBean.setUserId(AppUtil.getUserId());
            paperDbBean.setType(questionType);

            paperDbBean.setOptionId(stringBuilder.toString());

            Logger.d("getOptionId==2==="+paperDbBean.getOptionId()+"=========="+answerInput.getText().toString());

        }else{
            String optionId = paperDbBean.getOptionId();

            Logger.d(optionIndex+",optionId===="+optionId+"=========="+answerInput.getText().toString());

            // split drops trailing empty strings; because empty blanks are stored as the
            // placeholder, a value built here splits into one part per blank.
            String[] option = optionId.split("♯✿");

            Logger.d(",optionId2222222===="+ Arrays.toString(option));
            if(option==null){
                return;
            }

            // A value with no more parts than this index has no slot for this blank, so nothing is
            // saved.
            if(option.length<=optionIndex){
                return;
            }
            option[optionIndex] = answerInput.getText().toString();

            Logger.d(",optionId3333333===="+ Arrays.toString(option));

            StringBuilder stringBuilder = new StringBuilder();
            // Empty parts are stored as the placeholder, so every blank keeps its position. For
            // example, "a", "" and "c" are stored as a, separator, placeholder, separator, c.
            for (int i=0;i<option.length;i++){
                if(i==option.length-1){
                    if(option[i].length()>0){
                        stringBuilder.append(option[i]);
                    }else{
                        stringBuilder.append("$kfcLaxa$");
                    }
                }else{
                    if(option[i].length()>0){
                        stringBuilder.append(option[i]);
                        stringBuilder.append("♯✿");
                    }else{
                        stringBuilder.append("$kfcLaxa$");
                        stringBuilder.append("♯✿");
                    }

                }
            }
            paperDbBean.setOptionId(stringBuilder.toString());
            paperDbBean.setType(questionType);
            Logger.d("getOptionId==1==="+paperDbBean.getOptionId());

        }

        // Called from the text watcher, so each edit of the box writes the row.
        CalendarDbUtils.savePaper(paperDbBean);
    }

    public QuestionListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public QuestionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }




    /**
     * position and all are this blank's index and the question's blank count; all blanks of a
     * question share one stored string, so each must use the same count and its own index.
     */
    public void bindData(PaperItemBean.QLListBean qlListBean,
                         PaperItemBean.QLListBean.QOptionListsBean option,
                         int questionType,
                         int all,int position,String paperId,
                         String questionId){
        this.option = option;
        this.optionIndex = position;
        this.optionCount = all;
        this.questionType = questionType;

        this.paperId = paperId;
        this.questionId = questionId;
        if(option!=null&&option.getText()!=null){
            questionTitle.setText(option.getText());
        }

        questionTitle.setVisibility(option!=null&&option.getText()!=null?VISIBLE:GONE);

        if(option!=null&&option.getOptPicture()!=null&&option.getOptPicture().length()>0){
            optionImage.setVisibility(VISIBLE);
            ImageLoader.loadImage(context,optionImage,option.getOptPicture());
        }else{
            optionImage.setVisibility(GONE);
        }


        // With a separator, the slot at this position is shown unless it holds the placeholder;
        // without one, the whole stored value is shown, which is the single-blank case.
        PaperDbBean paperDbBean =  CalendarDbUtils.findPaper(paperId, questionId);
        if(paperDbBean!=null){
            String optionId = paperDbBean.getOptionId();
            Logger.d(position+"====optionId===="+optionId);
            if(optionId!=null){
                if(optionId.contains("♯✿")){
                    String[] split = optionId.split("♯✿");
                    Logger.d(position+"====split===="+ Arrays.toString(split));
                    if(position< split.length){
                        if(!split[position].equals("$kfcLaxa$")){
                            answerInput.setText(split[position]);
                        }

                    }
                }else{
                    answerInput.setText(optionId);
                }

            }
        }



        // qlListBean is dereferenced here, so it must not be null.
        Logger.d(qlListBean.getQuestionTypeName()+"====split===="+(paperDbBean==null)+"==="+paperId+"==="+questionId);

        Logger.d(qlListBean.getQuestionTypeName()+"====split===="+answerInput.getText().toString());
        bindListeners();



    }

    /**
     * Each text change saves through saveAnswer; a tap on the image opens a preview of the option
     * picture, which needs the context to be an Activity.
     */
    public void bindListeners(){
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveAnswer();

            }
        });

        optionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(option!=null && option.getOptPicture()!=null){
                    AppUtil.previewImage(((Activity)context),option.getOptPicture());
                }
            }
        });

    }
}
