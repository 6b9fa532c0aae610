/*
 * Holds one PaperDataBean in a lazily created shared instance. Any later getPaperData call returns
 * what setPaperData last stored, or null before the first set.
 */
package com.pelralia.educationproject.utils;

import com.pelralia.educationproject.bean.PaperDataBean;

public class PaperDataManager {
    private PaperDataBean paperData; //试卷数据
    //单例
    private static PaperDataManager instance;

    public static PaperDataManager getInstance() {
        if (instance == null) {
            instance = new PaperDataManager();
        }
        return instance;
    }

    public PaperDataBean getPaperData() {
        return paperData;
    }

    public void setPaperData(PaperDataBean paperData) {
        this.paperData = paperData;
    }
}
