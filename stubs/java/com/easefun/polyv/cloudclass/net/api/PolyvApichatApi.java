// Stand-in for the Polyv live SDK's chat API.
package com.easefun.polyv.cloudclass.net.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public interface PolyvApichatApi {
    Observable<ResponseBody> getChatHistory(String roomId, int start, int end, int fullMessage);
}
