// Stand-in for Android-PickerView: com.bigkoo.pickerview.configure.PickerOptions (settings the builders pass to the views)
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public View.OnClickListener cancelListener;

    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * Blank by default, so wheels show bare numbers; the library falls back to 年, 月, 日, 时, 分, 秒.
     */
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public boolean isDialog;
    public int textColorCenter = 0xFF2A2A2A;
    public int textSizeContent = 18;
}
