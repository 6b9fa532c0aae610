/*
 * Extends the product-detail contract: the view adds nothing, and the presenter adds two calls
 * that record study history and progress.
 */
package com.pelralia.educationproject.content.contract;

public class StudyRecordContract {

    public interface View2 extends ProductDetailContract.View2 {}

    public interface Presenter extends ProductDetailContract.Presenter {
        void addStudyHistory(boolean showLoading,String paramStr);
        void addStudyProgress(boolean showLoading,String paramStr);
    }

}
