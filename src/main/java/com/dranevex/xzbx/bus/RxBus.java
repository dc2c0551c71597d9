package com.dranevex.xzbx.bus;

import com.jakewharton.a.c;
import com.jakewharton.a.d;

import io.reactivex.w;

public class RxBus {


    private final d<Object> subject = c.a().g();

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

    public <T> w<T> observe(Class<T> cls) {
        return subject.b(cls);
    }

    public w<Object> asObservable() {
        return this.subject;
    }

    public boolean hasObservers() {
        return subject.b();
    }
}
