/*
 * A process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * subscribers pick events by class, where ofType also matches subclasses. A subscription receives
 * only events posted after it was made, because PublishSubject replays nothing.
 */
package com.pelralia.educationproject.utils;

import common.log.core.Logger;

public class RxBus {
    private RxBus() {

    }

    private static RxBus instance;

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private final io.reactivex.subjects.Subject<Object> bus = io.reactivex.subjects.PublishSubject.create().toSerialized();

    private<T> io.reactivex.Observable<T> toObservable(Class<T> type){
        return bus.ofType(type);
    }

    public void post(Object command) {
        bus.onNext(command);
    }

    /**
     * 订阅者 处理事件主体
     */
    public <T> io.reactivex.disposables.Disposable subscribe(Class<T> command, io.reactivex.functions.Consumer<T> next, io.reactivex.functions.Consumer<? super Throwable> error) {

        // Null arguments throw at once. Events are delivered on the Android main thread until the
        // returned Disposable is disposed.
        if (command == null ||  next==null|| error == null  ) {
            throw new RuntimeException("你想干啥子啊,大兄弟!");
        }
        return toObservable(command)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public <T> io.reactivex.disposables.Disposable subscribe(Class<T> command, io.reactivex.functions.Consumer<T> next) {

        if (command == null ||  next==null  ) {
            throw new RuntimeException("你想干啥子啊,大兄弟!");
        }
        return toObservable(command)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(next, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d("addObservableOnThread Throwable========" + throwable.getMessage());

                    }
                });
    }

    /**
     * Does not move delivery to the main thread. BUFFER holds every event a slow consumer has not
     * yet taken, without a limit.
     */
    public <T> io.reactivex.Flowable<T> toFlowable(Class<T> command){
            return bus.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                    .ofType(command);
    }

}
