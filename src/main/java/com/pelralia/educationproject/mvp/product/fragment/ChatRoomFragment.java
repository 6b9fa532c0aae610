/*
 * Runs a live chat room screen. It loads earlier messages page by page from the chat history API,
 * merges in live chat events that arrive on a shared bus in half-second batches, and lets the user
 * send messages through an input dialog. initView wires up the list, starts three subscriptions
 * and schedules a delayed history load. The live pipeline turns SPEAK events into list rows and
 * reacts to kick, close, clear, ban and relogin events by posting to the main thread. Several
 * fields are shared across these paths: the room-closed and banned flags, the pending input text,
 * and lastVisiblePosition, which decides whether appended rows scroll the list to its newest item.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.chat.PolyvLocalMessage;
import com.easefun.polyv.cloudclass.chat.event.PolyvBanIpEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvCloseRoomEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvEventHelper;
import com.easefun.polyv.cloudclass.chat.event.PolyvGongGaoEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvKickEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvLoginEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvLoginRefuseEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvReloginEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvRemoveHistoryEvent;
import com.easefun.polyv.cloudclass.chat.event.PolyvUnshieldEvent;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.commonui.utils.e_2;
import com.easefun.polyv.commonui.widget.PolyvCornerBgTextView;
import com.easefun.polyv.foundationsdk.rx.PolyvRxBaseTransformer;
import com.easefun.polyv.foundationsdk.rx.PolyvRxBus;
import com.pelralia.educationproject.adapter.ChatRoomAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.ChatRoomBean;
import com.pelralia.educationproject.mvp.product.event.ChatEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ChatInputDialog;
import com.pelralia.educationproject.widget.MyTextView;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class ChatRoomFragment extends BaseFragment {
    private RecyclerView messageList;
    private MyTextView inputText;
    private View inputContainer;
    private ChatInputDialog inputDialog;
    private PolyvCornerBgTextView statusView;
    private ChatRoomAdapter adapter;
    /**
     * Holds the text left in the dialog when it closed with non-blank content. It becomes null
     * when the dialog closes blank or after a successful send, so the send button then shows the
     * input tip instead of sending.
     */
    private String pendingMessage;

    /**
     * Collects history pages in request order. In the final history callback, the rows already in
     * the adapter are appended to it, and the list becomes the adapter's data.
     */
    private List<ChatRoomBean> chatHistory = new ArrayList<>();
    /**
     * Page n requests offsets (n-1)*pageSize up to n*pageSize. With 20, page 1 asks for 0 to 20
     * and page 2 for 20 to 40.
     */
    private int pageSize = 20;
    /**
     * Starts at 1 and advances only when a page returns exactly pageSize rows.
     */
    private int pageIndex = 1;

    /**
     * Set from the value of a CLOSEROOM event. It is set back to false on LOGIN only when
     * wasRoomClosed is true.
     */
    private boolean roomClosed;
    /**
     * Reset to false at the start of each BANIP event that carries a user list, set true when the
     * event's user id is listed, and cleared by a matching UNSHIELD.
     */
    private boolean isBanned;
    /**
     * A copy of roomClosed taken when a status 4 event arrives. A later LOGIN event uses it to
     * decide whether to reopen the room state.
     */
    private boolean wasRoomClosed;
    /**
     * Bound to the main looper, so dialogs and toasts raised from the batching map, which runs off
     * the main thread, still touch views on the UI thread.
     */
    private Handler mainHandler;
    /**
     * -1 means no scroll has been recorded yet. The append methods treat -1, 0 or the last index
     * as being at the bottom.
     */
    private int lastVisiblePosition = -1;

    public ChatRoomFragment() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the fragment with an empty arguments bundle; no arguments are read in the shown code.
     */
    public static ChatRoomFragment newInstance() {
        Bundle args = new Bundle();
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_chat_room_layout;
    }

    @Override
    public void initView() {
        // Views are looked up before the subscriptions start, because their callbacks write to
        // statusView, adapter and messageList.
        statusView = (PolyvCornerBgTextView) findViewById(R.id.tv_status);
        messageList = (RecyclerView) findViewById(R.id.recyclerView);
        messageList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChatRoomAdapter();
        messageList.setAdapter(adapter);

        inputText = (MyTextView) findViewById(R.id.et_input);
        findViewByIdAndClickListener(R.id.btn_send);
        inputContainer = findViewByIdAndCheckLoginClickListener(R.id.ll_input_content);
        // Fires only when the scroll state changes, not on every scrolled pixel. A fling therefore
        // records the position when the state changes, not at every intermediate frame.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // Updated here when the scroll state changes, and by the append methods after
                    // they scroll to the newest row.
                    lastVisiblePosition = manager.findLastVisibleItemPosition();
                }
            }
        });

        // The subscriptions start before the history request, so live messages that arrive during
        // the delay are already in the adapter; the final history merge keeps them after the older
        // rows.
        subscribeLocalMessages();
        subscribeConnectionStatus();
        subscribeChatMessages();
        // The first history page is requested 1666 ms later, on the main thread.
        scheduleHistoryReload(1666);
    }

    @Override
    public void onClick(View v) {
        // The send button passes pendingMessage, which is null when the dialog closed blank. In
        // that case sendMessage shows the input tip and returns.
        switch (v.getId()) {
            case R.id.ll_input_content:
                showInputDialog();
                break;
            case R.id.btn_send:
                sendMessage(pendingMessage);
                break;
        }
    }

    /**
     * Routes ChatEvent objects of type 5 from the app's own RxBus into sendMessage. sendMessage
     * posts type 1 events, which this filter ignores, so sending does not loop back here.
     */
    private void subscribeLocalMessages() {
        addDisposable(RxBus.getInstance().subscribe(ChatEvent.class, new Consumer<ChatEvent>() {
            @Override
            public void accept(ChatEvent chatEvent) throws Exception {
                if (chatEvent.getType() == 5) {
                    sendMessage(chatEvent.getContent());
                }
            }
        }));
    }

    /**
     * Maps connection status codes to status text. 5 shows the reconnect-success text and calls
     * a(2000). 2 shows the logging-in text. 1 shows the failure text with the error message, but
     * only when an error is attached. 4 shows the reconnecting text. Any other code changes
     * nothing.
     */
    private void subscribeConnectionStatus() {
        addDisposable(e_2.b()
                .a(StatusEvent.class)
                .subscribe(new Consumer<StatusEvent>() {
                    @Override
                    public void accept(StatusEvent e) {
                        int status = e.status;
                        Throwable error = e.error;

                        switch (status) {
                            case 5:
                                statusView.setText("重连成功");
                                statusView.a(2000);
                                break;
                            case 2:
                                statusView.setText("正在登录中...");
                                statusView.b();
                                break;
                            case 1:
                                if (error != null) {
                                    statusView.setText("连接失败(" + error.getMessage() + ")");
                                    statusView.b();
                                }
                                break;
                            case 4:
                                // Saves whether the room was closed before reconnecting, so the
                                // LOGIN that follows can reset roomClosed.
                                wasRoomClosed = roomClosed;
                                statusView.setText("正在重连中...");
                                statusView.b();
                                break;
                        }
                    }
                }));
    }

    /**
     * Reads ChatEvent objects from PolyvRxBus and collects them into a list every 500 ms. Each
     * list is converted into chat rows, and the non-empty results are appended on the main thread.
     */
    private void subscribeChatMessages() {
        addDisposable(PolyvRxBus.get().toObservable(ChatEvent.class)
                .buffer(500, TimeUnit.MILLISECONDS)
                .map(new Function<List<ChatEvent>, List<ChatRoomBean>>() {
                    @Override
                    public List<ChatRoomBean> apply(List<ChatEvent> e) throws Exception {
                        List<ChatRoomBean> roomBeanList = new ArrayList<>();
                        for (ChatEvent chatEvent : e) {
                            String EVENT = chatEvent.getEvent();
                            String message = chatEvent.getMessage();
                            String PARSE_OBJECT = chatEvent.getParseObject();
                            String userId = chatEvent.getUserId();
                            Logger.d("message========userId====" + userId);
                            ChatRoomBean roomBean = null;
                            // Events whose parse object is customMessage are skipped entirely and
                            // produce no row.
                            if (!"customMessage".equals(PARSE_OBJECT)) {
                                // Switching on a null event name throws, which sends the stream to
                                // the error consumer and ends this subscription.
                                switch (EVENT) {
                                    case "SPEAK":
                                        // SPEAK is the only case that yields a row: the message
                                        // JSON is mapped straight onto ChatRoomBean.
                                        Gson jsonConverter = new Gson();
                                        roomBean = jsonConverter.fromJson(message, ChatRoomBean.class);
                                        break;
                                    case "KICK":
                                        Logger.d("=====================PolyvChatManager.EVENT_KIC");
                                        PolyvKickEvent polyvKickEvent = PolyvEventHelper.getEventObject(PolyvKickEvent.class, message, EVENT);
                                        // A dialog is shown only when the payload parses into a
                                        // kick event. It cannot be cancelled and has no left
                                        // button, and its confirm button finishes the hosting
                                        // activity when there is one.
                                        if (polyvKickEvent != null) {
                                            // 收到被踢的信息，弹出提示并关闭
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TipsDialog noticeDialog = new TipsDialog(mContext);
                                                    noticeDialog.setMessage("您已被管理员踢出聊天室！").makeUncancelable().setLeftText((String) null)
                                                            .setRightButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (getActivity() != null) {
                                                                        getActivity().finish();
                                                                    }
                                                                }
                                                            }).show();
                                                }
                                            });
                                        }
                                        break;
                                    // Handled with the same uncancelable dialog and the same
                                    // wording as KICK.
                                    case "LOGIN_REFUSE":
                                        Logger.d("====PolyvChatManager.EVENT_KIC=========EVENT_LOGIN_REFUSE==========");
                                        PolyvLoginRefuseEvent loginRefuseEvent = PolyvEventHelper.getEventObject(PolyvLoginRefuseEvent.class, message, EVENT);
                                        if (loginRefuseEvent != null) {
                                            // 收到被踢的信息，弹出提示并关闭
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TipsDialog noticeDialog = new TipsDialog(mContext);
                                                    noticeDialog.setMessage("您已被管理员踢出聊天室！").makeUncancelable().setLeftText((String) null)
                                                            .setRightButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (getActivity() != null) {
                                                                        getActivity().finish();
                                                                    }
                                                                }
                                                            }).show();
                                                }
                                            });
                                        }
                                        break;
                                    case "CLOSEROOM":
                                        PolyvCloseRoomEvent closeRoomEvent = PolyvEventHelper.getEventObject(PolyvCloseRoomEvent.class, message, EVENT);
                                        // Acts only when both the event and its value are present.
                                        // roomClosed is written here on the buffer thread, while
                                        // the status text is posted to the main thread.
                                        if (closeRoomEvent != null && closeRoomEvent.getValue() != null) {
                                            roomClosed = closeRoomEvent.getValue().isClosed();
                                            Logger.d("isCloseRoom======" + roomClosed);
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    statusView.setText("聊天室已经关闭!");
                                                    statusView.a(3000);
                                                }
                                            });
                                        }
                                        break;
                                    case "LIKES":
                                        break;
                                    case "REMOVE_HISTORY":
                                        PolyvRemoveHistoryEvent polyvRemoveHistoryEvent = PolyvEventHelper.getEventObject(PolyvRemoveHistoryEvent.class, message, EVENT);
                                        if (polyvRemoveHistoryEvent != null) {
                                            // 管理员清空了聊天记录，清空列表并提示
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Replaces the adapter's data with a new empty list;
                                                    // chatHistory itself is not cleared.
                                                    adapter.setNewData(new ArrayList<>());
                                                    showToast("管理员清空了聊天记录！");
                                                }
                                            });
                                        }
                                        break;
                                    case "GONGGAO":
                                        PolyvGongGaoEvent polyvGongGaoEvent = PolyvEventHelper.getEventObject(PolyvGongGaoEvent.class, message, EVENT);
                                        break;
                                    case "LOGIN":
                                        PolyvLoginEvent polyvLoginEvent = PolyvEventHelper.getEventObject(PolyvLoginEvent.class, message, EVENT);
                                        // Only after a reconnect that began while the room was
                                        // closed: roomClosed goes back to false, and a close-room
                                        // event carrying that value is built.
                                        if (wasRoomClosed) {
                                            roomClosed = false;
                                            PolyvCloseRoomEvent closeRoomEvent1 = new PolyvCloseRoomEvent();
                                            PolyvCloseRoomEvent.ValueBean valueBean = new PolyvCloseRoomEvent.ValueBean();
                                            valueBean.setClosed(roomClosed);
                                            closeRoomEvent1.setValue(valueBean);

                                        }
                                        break;
                                    case "CHAT_IMG":
                                        break;
                                    case "REWARD":
                                        break;
                                    case "RELOGIN":
                                        PolyvReloginEvent reloginEvent = PolyvEventHelper.getEventObject(PolyvReloginEvent.class, message, EVENT);
                                        // The check runs on a main-thread worker and compares the
                                        // relogin user's id with the userId of this chat event.
                                        // Only a match raises the dialog, which finishes the
                                        // activity on confirm.
                                        if (reloginEvent != null) {
                                            // 账号在其他设备登录，弹出提示并关闭
                                            addDisposable(io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (userId.equals(reloginEvent.getUser().getUserId())) {
                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                TipsDialog noticeDialog = new TipsDialog(mContext);
                                                                noticeDialog.setMessage("该账号已在其他设备登录！").makeUncancelable().setLeftText((String) null)
                                                                        .setRightButton("确定", new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                if (getActivity() != null) {
                                                                                    getActivity().finish();
                                                                                }
                                                                            }
                                                                        }).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }));
                                        }
                                        break;
                                    case "BANIP":
                                        PolyvBanIpEvent polyvBanIpEvent = PolyvEventHelper.getEventObject(PolyvBanIpEvent.class, message, EVENT);
                                        if (polyvBanIpEvent != null) {
                                            // Example: the user list holds A and B and userId is
                                            // B. isBanned becomes false, then true at B, one toast
                                            // is posted and the loop stops. Entries with a null
                                            // id, or a null userId, are skipped.
                                            if (polyvBanIpEvent.getUserIds() != null) {
                                                isBanned = false;
                                                for (PolyvBanIpEvent.UserIdsBean userIdsBean : polyvBanIpEvent.getUserIds()) {
                                                    if (userId == null || userIdsBean.getUserId() == null) {
                                                        continue;
                                                    }
                                                    if (userId.equals(userIdsBean.getUserId())) {
                                                        isBanned = true;
                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showToast("您已经给禁言!");
                                                            }
                                                        });
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                        break;
                                    case "UNSHIELD":
                                        PolyvUnshieldEvent unshieldEvent = PolyvEventHelper.getEventObject(PolyvUnshieldEvent.class, message, EVENT);
                                        if (unshieldEvent != null) {
                                            if (unshieldEvent.getUserIds() != null) {
                                                // Only clears the banned flag, on the first matching
                                                // id; if no id matches, isBanned keeps its value.
                                                for (PolyvUnshieldEvent.UserIdsBean userIdsBean : unshieldEvent.getUserIds()) {
                                                    if (userId == null || userIdsBean.getUserId() == null) {
                                                        continue;
                                                    }
                                                    if (userId.equals(userIdsBean.getUserId())) {
                                                        isBanned = false;
                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showToast("您已经给解除禁言!");
                                                            }
                                                        });
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case "CUSTOMER_MESSAGE":
                                        break;
                                    case "REMOVE_CONTENT":
                                        break;
                                }
                            }
                            // Rows are kept in the order their events arrived within the 500 ms
                            // batch.
                            if (roomBean != null) {
                                Logger.d("message========roomBeanList====" + roomBeanList.size());
                                roomBeanList.add(roomBean);
                            }
                        }
                        return roomBeanList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomBean>>() {
                    @Override
                    public void accept(List<ChatRoomBean> chatEvent) throws Exception {
                        // The buffer emits a list every 500 ms even when nothing arrived or no
                        // SPEAK event came in, so empty lists are dropped here.
                        if (chatEvent != null && chatEvent.size() > 0) {
                            Logger.d("message===" + chatEvent.size());
                            appendMessages(chatEvent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d("message================" + throwable.getMessage());
                        showToast("聊天室异常，无法接收信息(" + throwable.getMessage() + ")");
                    }
                }));
    }

    /**
     * Waits delayMs, then calls loadHistory on the main thread. The timer is registered with
     * addDisposable like the other subscriptions.
     */
    private void scheduleHistoryReload(long delayMs) {
        addDisposable(Observable.timer(delayMs, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                loadHistory();
            }
        }));
    }

    /**
     * Loads history one page per call. A full page raises pageIndex, and onNext calls loadHistory
     * again for the next page. A short page, or any failure, ends the chain in the error consumer,
     * which shows everything collected. Example: 20 rows, then 7, gives two requests (0 to 20,
     * then 20 to 40) and 27 rows ahead of any live ones.
     */
    private void loadHistory() {
        Logger.d("d===isCloseRoom===" + PolyvChatManager.getInstance().isCloseRoom);
        Logger.d("d===roomId===" + PolyvChatManager.getInstance().roomId);

        Logger.d("d===roomId===" + (pageIndex - 1) * pageSize + "=========" + pageIndex * pageSize);

        // A closed room stops the load before any request, so nothing is merged into the adapter.
        if (PolyvChatManager.getInstance().isCloseRoom) {
            return;
        }
        addDisposable(PolyvApiManager.getPolyvApichatApi()
                .getChatHistory(PolyvChatManager.getInstance().roomId,
                        (pageIndex - 1) * pageSize,
                        pageIndex * pageSize,
                        1)
                .map(new Function<ResponseBody, JSONArray>() {
                    @Override
                    public JSONArray apply(ResponseBody responseBody) throws Exception {
                        String responseBodyStr = responseBody.string();
                        Logger.d("responseBody==========" + responseBodyStr);
                        if (responseBodyStr == null || responseBodyStr.length() == 0)
                            return new JSONArray("");
                        return new JSONArray(responseBodyStr);
                    }
                })
                .compose(new PolyvRxBaseTransformer<JSONArray>())
                .map(new Function<JSONArray, JSONArray>() {
                    @Override
                    public JSONArray apply(JSONArray jsonArray) throws Exception {
                        Logger.d("responseBody==========" + jsonArray.length());
                        int length = jsonArray.length();
                        int historyEmptyFlag = pageSize;
                        return jsonArray;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<JSONArray, List<ChatRoomBean>>() {
                    @Override
                    public List<ChatRoomBean> apply(JSONArray jsonArray) throws Exception {
                        String json = jsonArray.toString();
                        Gson jsonConverter = new Gson();
                        // A TypeToken keeps the List<ChatRoomBean> element type that generic
                        // erasure would otherwise lose.
                        Type type = new com.google.gson.reflect.TypeToken<List<ChatRoomBean>>() {
                        }.getType();
                        List<ChatRoomBean> dataBeanList = jsonConverter.fromJson(json, type);
                        return dataBeanList;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<ChatRoomBean>>() {
                    @Override
                    public List<ChatRoomBean> apply(Throwable throwable) throws Exception {
                        Logger.d("d=======" + throwable.getMessage());

                        return new ArrayList<>();
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<ChatRoomBean>, List<ChatRoomBean>>() {
                    @Override
                    public List<ChatRoomBean> apply(List<ChatRoomBean> chatRoomBeanList) throws Exception {
                        if (chatRoomBeanList == null) {
                            throw new RuntimeException("end");
                        }
                        // Exactly pageSize rows means another page may exist. For example, 20 of
                        // 20 adds the rows and moves pageIndex from 1 to 2.
                        if (chatRoomBeanList.size() == pageSize) {
                            chatHistory.addAll(chatRoomBeanList);
                            pageIndex++;
                        } else {
                            chatHistory.addAll(chatRoomBeanList);
                            // 不足一页，结束加载，由错误回调刷新列表
                            throw new RuntimeException("end");
                        }
                        return chatRoomBeanList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomBean>>() {
                    @Override
                    public void accept(List<ChatRoomBean> chatRoomBeanList) throws Exception {
                        // Only a full page starts the next request. Each call to loadHistory
                        // creates a new subscription for its page.
                        if (chatRoomBeanList != null && chatRoomBeanList.size() == pageSize) {
                            loadHistory();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Every normal finish reaches this callback, not only failures. It puts all
                    // gathered history ahead of the rows already shown and jumps to the newest
                    // message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // History goes first and the rows already shown are appended after it, so
                        // live messages received during loading stay below the older ones.
                        chatHistory.addAll(adapter.getData());
                        adapter.setNewData(chatHistory);
                        messageList.scrollToPosition(adapter.getData().size() - 1);
                        // Marking the last row as visible makes the next live append count as
                        // being at the bottom and keep auto-scrolling.
                        lastVisiblePosition = adapter.getData().size() - 1;
                        Logger.d("d===Throwable==" + throwable.getMessage());
                    }
                }));
    }

    private void showInputDialog() {
        // The dialog and its listeners are created once, then reused for every later open.
        if (inputDialog == null) {
            inputDialog = new ChatInputDialog(mContext);
            inputDialog.setOnSendListener(new ChatInputDialog.OnSendListener() {
                @Override
                public void onSend(String msg) {
                    //发送弹幕
                    sendMessage(msg);
                }
            });
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The label shows the dialog's text, or the hint when the text is blank. For
                    // example, "  " trims to empty, so pendingMessage becomes null and the label
                    // gets the hint. The selected state is true only for non-blank text.
                    String text = inputDialog.getText();
                    inputText.setText(text);
                    if (text.trim().length() == 0) {
                        pendingMessage = null;
                        inputText.setText(getResourcesString(R.string.chat_send_tips));
                    } else {
                        pendingMessage = text;
                    }
                    inputText.setSelected(text.trim().length() != 0);
                    // Shows the input bar again after it was hidden when the dialog opened.
                    inputContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        // Skips a second show while the dialog is already open.
        if (!inputDialog.isShowing()) {
            inputContainer.setVisibility(View.INVISIBLE);
            inputDialog.show();
        }
    }

    private void sendMessage(String text) {
        // Only null or zero-length text is rejected; whitespace-only text goes on to the chat
        // manager.
        if (text == null || text.length() == 0) {
            showToast(R.string.chat_input_tips);
            return;
        }
        Logger.d("sendDanMuData====" + text);
        PolyvLocalMessage localMessage = new PolyvLocalMessage(text);
        int status = PolyvChatManager.getInstance().sendChatMessage(localMessage);
        Logger.d("sendDanMuData====" + status);
        // Only a positive status or -6 counts as sent. Any other status leaves the text in place
        // and shows the failure toast.
        if (status > 0 || status == -6) {
            // Posts a type 1 ChatEvent on the app's bus, adds the user's own row locally straight
            // away, and then clears the dialog text and the label.
            RxBus.getInstance().post(new ChatEvent(1, text));
            appendMessage(new ChatRoomBean(AppUtil.getDisplayName(), text));//本地刷新
            if (inputDialog != null) {
                inputDialog.clearText();
            }
            pendingMessage = null;
            inputText.setText("");
        } else {
            showToast("发送失败!");
        }
    }

    private void appendMessages(List<ChatRoomBean> messages) {
        // The at-bottom test uses the size before adding. With 10 rows and lastVisiblePosition 9,
        // adding 3 scrolls to index 12 and stores 12. If the user is at 4, the rows are added
        // without scrolling. Position 0 also counts, which covers a list that fits on screen.
        if (lastVisiblePosition == -1 || lastVisiblePosition == 0 || lastVisiblePosition == adapter.getData().size() - 1) {
            //在底部，追加消息并滚动
            adapter.addData(messages);
            messageList.scrollToPosition(adapter.getData().size() - 1);
            lastVisiblePosition = adapter.getData().size() - 1;
        } else {
            adapter.addData(messages);
        }
    }

    private void appendMessage(ChatRoomBean chatRoomBean) {
        // The single-row form of appendMessages with the same bottom test; sendMessage uses it for
        // the user's own rows.
        if (lastVisiblePosition == -1 || lastVisiblePosition == 0 || lastVisiblePosition == adapter.getData().size() - 1) {
            //在底部，追加消息并滚动
            adapter.addData(chatRoomBean);
            messageList.scrollToPosition(adapter.getData().size() - 1);
            lastVisiblePosition = adapter.getData().size() - 1;
        } else {
            adapter.addData(chatRoomBean);
        }
    }

    /**
     * Carries a connection status code and an optional error to subscribeConnectionStatus. Only
     * codes 1, 2, 4 and 5 are acted on there, and the error is shown only with code 1.
     */
    public static class StatusEvent {
        public int status;
        public Throwable error;

        public StatusEvent(int status, Throwable error) {
            this.status = status;
            this.error = error;
        }
    }
}
