// Stand-in for the Polyv live SDK's PolyvLoginManager: channels are local; login answers a local chat domain.
package com.easefun.polyv.businesssdk.service;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/** Playback lookups are not served: they answer a failure message. */
public class PolyvLoginManager {
    private static final String UNAVAILABLE = "直播服务暂不可用";

    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId, String vid,
                                             PolyvrResponseCallback<PolyvChatDomain> callback) {
        return PolyvResponseExcutor.excuteUndefinData(Observable.just(new PolyvChatDomain()), callback);
    }

    public static Disposable getPlayBackType(String vid, PolyvrResponseCallback<PolyvPlayBackVO> callback) {
        callback.onFailure(new PolyvResponseBean<PolyvPlayBackVO>(UNAVAILABLE));
        return Disposables.disposed();
    }
}
