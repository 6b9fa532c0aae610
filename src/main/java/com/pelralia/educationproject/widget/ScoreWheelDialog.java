/*
 * Bottom dialog with a wheel of score labels from 0 to maxScore. The cancel and confirm buttons
 * both dismiss, and only confirm reports the wheel's selected index, which equals the score.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom wheel of scores 0..maxScore. 确定 dismisses and reports the chosen score.
 */
public class ScoreWheelDialog extends Dialog implements View.OnClickListener {

    private WheelView wheelView;
    private ScoreSelectListener listener;

    public ScoreWheelDialog(Context context, int maxScore) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_score_wheel_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        wheelView = findViewById(R.id.wv_score_wheel);
        List<String> scores = new ArrayList<>();
        // Inclusive bound: maxScore 10 gives 11 rows, "0分" to "10分", so row i means score i.
        for (int i = 0; i <= maxScore; i++) {
            scores.add(i + "分");
        }
        wheelView.setData(scores);
        findViewById(R.id.btn_score_wheel_cancel).setOnClickListener(this);
        findViewById(R.id.btn_score_wheel_ok).setOnClickListener(this);
    }

    public void setListener(ScoreSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on either button; the selection is read after that, which the wheel still
        // holds.
        dismiss();
        if (v.getId() == R.id.btn_score_wheel_ok && listener != null) {
            // The index is passed as the score, which holds because row i was built as score i.
            listener.onScoreSelected(wheelView.getSelectedItemPosition());
        }
    }

    public interface ScoreSelectListener {
        void onScoreSelected(int score);
    }
}
