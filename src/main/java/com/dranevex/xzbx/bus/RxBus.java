/*
 * Provides one process-wide event bus. post pushes any object into a serialized PublishRelay, and
 * observe returns a stream filtered to one class. A subscriber therefore receives only objects of
 * that type posted after it subscribed; earlier events are not replayed.
 */
package com.dranevex.xzbx.bus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class RxBus {


    /**
     * toSerialized lets post be called from several threads while keeping the relay's delivery
     * sequential.
     */
    private final Relay<Object> subject = PublishRelay.create().toSerialized();

    private static volatile RxBus mInstance = null;


    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        if (null == mInstance) {
            synchronized (RxBus.class) {
                if (null == mInstance) {
                    mInstance = SingletonHolder.INSTANCE;
                }
            }
        }
        return mInstance;
    }


    public void post(Object object) {
        subject.accept(object);

    }

    public <T> Observable<T> observe(Class<T> cls) {
        return subject.ofType(cls);
    }

    public Observable<Object> asObservable() {
        return this.subject;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
