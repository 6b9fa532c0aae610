package com.pelralia.educationproject.utils;

public class RxBus {
    private RxBus() {

    }

    private static RxBus instance;

    public static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private final d.a.e1.i<Object> bus = d.a.e1.e_2.g().f();

    private<T> d.a.b0<T> toObservable(Class<T> type){
        return bus.ofType(type);
    }

    public void post(Object command) {
        bus.onNext(command);
    }

    /**
     * 订阅者 处理事件主体
     */
    public <T> d.a.t0.c_2 subscribe(Class<T> command, d.a.w0.g<T> next, d.a.w0.g<? super Throwable> error) {

        if (command == null ||  next==null|| error == null  ) {
            throw new RuntimeException("你想干啥子啊,大兄弟!");
        }
        return toObservable(command)
                .subscribeOn(d.a.d1.b_2.b())
                .observeOn(d.a.s0.d.a.a())
                .subscribe(next, error);
    }

    public <T> d.a.t0.c_2 subscribe(Class<T> command, d.a.w0.g<T> next) {

        if (command == null ||  next==null  ) {
            throw new RuntimeException("你想干啥子啊,大兄弟!");
        }
        return toObservable(command)
                .subscribeOn(d.a.d1.b_2.b())
                .observeOn(d.a.s0.d.a.a())
                .subscribe(next, new d.a.w0.g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        c.g.b.a.d("addObservableOnThread Throwable========" + throwable.getMessage());

                    }
                });
    }

    public <T> d.a.l<T> toFlowable(Class<T> command){
            return bus.toFlowable(d.a.b_2.BUFFER)
                    .b(command);
    }

}
