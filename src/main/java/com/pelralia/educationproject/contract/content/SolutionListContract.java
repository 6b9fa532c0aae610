/*
 * Declares the solution list pair: loadSolutions starts the request, and showSolutions receives a
 * success flag together with the list.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.SolutionBean;

import java.util.List;

public class SolutionListContract {
    public interface SolutionListView extends BaseView {
        void showSolutions(boolean result, List<SolutionBean> solutionList);
    }

    public interface SolutionListPresenter {
        void loadSolutions(boolean isShowDialog, String data);
    }
}
