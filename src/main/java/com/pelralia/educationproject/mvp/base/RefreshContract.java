/*
 * Defines view callbacks for paged refresh lists: results with a success flag, and a loading
 * signal.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BaseView;

import java.util.List;

public class RefreshContract {

    public interface RefreshView extends BaseView {

        void setDataList(boolean isSuccess, List datas);

        void showRefreshLoading(boolean isRefresh);

    }

    public interface RefreshPresenter{

    }

}
