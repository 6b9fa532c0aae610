// Stand-in for ExpandableTextView (com.ctetin): a TextView that shows 4 lines and expands/collapses on tap
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static final int LIMIT_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(LIMIT_LINES);
        // Tapping anywhere on the text switches between four lines and all lines in this stub; the
        // library instead draws an expand or collapse label after the text and toggles on that.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : LIMIT_LINES);
            }
        });
    }

    /** Shows the text collapsed to the first lines. */
    public void setContent(String content) {
        expanded = false;
        setMaxLines(LIMIT_LINES);
        setText(content);
    }
}
