/*
 * Pairs a view that receives four unread-message counts in a single call with a presenter whose
 * loader takes only a dialog flag.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;

/**
 * 消息中心: 各类未读消息数目
 */
public class StudyStatsContract {
    public interface MyMessagesView extends BaseView {

        void setUnreadCounts(int leaveMsgCount, int projectMsgCount, int sysMsgCount, int activeMsgCount);
    }

    public interface StudyStatsPresenter {

        void loadStudyStats(boolean isShowDialog);
    }
}
