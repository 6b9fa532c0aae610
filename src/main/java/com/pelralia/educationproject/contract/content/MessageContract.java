/*
 * Declares the message list pair: loadMessages starts the request, and showMessages reports
 * whether it succeeded along with the list.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.MessageBean;

import java.util.List;

public class MessageContract {
    public interface MessageView extends BaseView {

        void showMessages(boolean result, List<MessageBean> messageList);

    }

    public interface MessagePresenter {
        void loadMessages(boolean isShowDialog, String data);
    }
}
