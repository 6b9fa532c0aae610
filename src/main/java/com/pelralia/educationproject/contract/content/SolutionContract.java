/*
 * Declares the solution pair, which has two flows: loadSolution ends in showSolution, and
 * submitSolution takes a JSON string and ends in onSubmitted, each with a success flag.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.SolutionBean;

public class SolutionContract {
    public interface SolutionView extends BaseView {

        void showSolution(boolean isSuccess, SolutionBean solutionBean);

        void onSubmitted(boolean isSuccess);
    }

    public interface SolutionPresenter {
        void loadSolution(boolean isShowDialog, String data);

        void submitSolution(boolean isShowDialog, String json);
    }
}
