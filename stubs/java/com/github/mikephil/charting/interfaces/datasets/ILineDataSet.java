// Stand-in for MPAndroidChart 3.1: com.github.mikephil.charting.interfaces.datasets.ILineDataSet
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    /**
     * MPAndroidChart's ILineDataSet declares no such method; the list of entries comes from its
     * DataSet class instead.
     */
    List<Entry> getValues();
}
