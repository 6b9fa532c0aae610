// Stand-in for MPAndroidChart 3.1: com.github.mikephil.charting.formatter.ValueFormatter
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** Text drawn for a value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
