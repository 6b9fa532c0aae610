// Stand-in for the Polyv foundation SDK's PolyvrResponseCallback.
package com.easefun.polyv.foundationsdk.net;

public abstract class PolyvrResponseCallback<T> {
    public abstract void onSuccess(T t);

    public void onFailure(PolyvResponseBean<T> responseBean) {
    }

    public void onError(Throwable e) {
    }
}
