// Stand-in for the Polyv live SDK's PolyvApiManager: local channels, live with the video alone, no chat history.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.api.PolyvApichatApi;
import com.easefun.polyv.cloudclass.net.api.PolyvLiveStatusApi;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class PolyvApiManager {
    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return new PolyvLiveStatusApi() {
            @Override
            public Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId) {
                // Gives this fixed answer for any channel, where the SDK asks the Polyv server.
                return Observable.just(new PolyvLiveStatusVO("live,alone"));
            }
        };
    }

    public static PolyvApichatApi getPolyvApichatApi() {
        return new PolyvApichatApi() {
            @Override
            public Observable<ResponseBody> getChatHistory(String roomId, int start, int end, int fullMessage) {
                // Always an empty JSON array of history.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), "[]"));
            }
        };
    }
}
