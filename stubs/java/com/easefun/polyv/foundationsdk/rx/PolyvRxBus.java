// Stand-in for the Polyv foundation SDK's PolyvRxBus: a working RxJava2 event bus.
package com.easefun.polyv.foundationsdk.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class PolyvRxBus {
    private static PolyvRxBus instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static synchronized PolyvRxBus get() {
        if (instance == null) {
            instance = new PolyvRxBus();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
