/*
 * Declares the home screen pair. The presenter loads the user's messages, loads messages by type
 * for a view-pager index, refreshes everything and toggles loading. The view shows messages, tabs,
 * an empty state, or an error code with its message.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.bean.TabHomeEntity;

import java.util.List;

public class HomeContract {
    public interface HomeView extends BaseView {

        void showMyMessage(MyMsgBean msg);

        void showEmptyView();

        void showErrorCode(int errorCode, String errorMsg);
        void showTabs(List<TabHomeEntity> tabList);
    }

    public interface HomePresenter {
        void loadMyMessages(boolean isShowDialog, String data);
        void refreshAll();
        void loadMessagesByType(boolean isShowDialog, String data, int viewPagerIndex);
        void setLoading(boolean isShowLoading);
    }
}
