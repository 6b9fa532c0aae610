// Stand-in for the Polyv live SDK's live status API.
package com.easefun.polyv.cloudclass.net.api;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;

import io.reactivex.Observable;

public interface PolyvLiveStatusApi {
    Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId);
}
