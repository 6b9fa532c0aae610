// Stand-in for Android-PickerView: com.bigkoo.pickerview.view.TimePickerView (year..second wheels, date on 确定)
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    // Calendar fields of the six wheels and the first value of each.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIRST = {START_YEAR, 1, 1, 0, 0, 0};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        int[] last = {END_YEAR, 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            final int index = i;
            NumberPicker wheel = addWheel();
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            setValues(wheel, labels(FIRST[i], last[i], options.labels[i]));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
            wheels[i] = wheel;
        }
        for (int i = 0; i < 6; i++) {
            wheels[i].setValue(calendarValue(i) - FIRST[i]);
        }
    }

    private void onWheelChanged(int index, int wheelValue) {
        int value = wheelValue + FIRST[index];
        if (index < 2) {
            // A new year or month changes the number of days; the day is kept inside it.
            int day = wheels[2].getValue() + 1;
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[index], index == 1 ? value - 1 : value);
            int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            setValues(wheels[2], labels(1, maxDay, mPickerOptions.labels[2]));
            day = Math.min(day, maxDay);
            wheels[2].setValue(day - 1);
            selected.set(Calendar.DAY_OF_MONTH, day);
        } else {
            selected.set(FIELDS[index], value);
        }
    }

    private int calendarValue(int index) {
        int value = selected.get(FIELDS[index]);
        return index == 1 ? value + 1 : value;
    }

    private static String[] labels(int first, int last, String label) {
        String[] values = new String[last - first + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (first + i) + (label == null ? "" : label);
        }
        return values;
    }

    @Override
    protected void returnData(View submitView) {
        Calendar date = Calendar.getInstance();
        date.clear();
        for (int i = 0; i < 6; i++) {
            int value = wheels[i].getValue() + FIRST[i];
            date.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), submitView);
        }
    }
}
