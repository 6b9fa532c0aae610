// Stand-in for the Polyv demo UI's chat event bus (named as its callers use it): a working RxJava2 bus.
package com.easefun.polyv.commonui.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class e_2 {
    private static e_2 instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /** Clear: a no-op here, so earlier subscribers keep getting events; they end with their owners' disposables. */
    public static void a() {
    }

    /** The bus. */
    public static synchronized e_2 b() {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /** Posts an event. */
    public void a(Object event) {
        bus.onNext(event);
    }

    /** Events of the given type. */
    public <T> Observable<T> a(Class<T> type) {
        return bus.ofType(type);
    }
}
