/*
 * All events pass through one serialized PublishSubject. Each annotated method of a registered
 * object gets its own filtered subscription, and these are grouped in a CompositeDisposable keyed
 * by object identity, so unregister disposes them together. A PublishSubject does not replay, so
 * events sent before register are never delivered to that object. Until unregister is called, the
 * subscriptions capture the subscriber, so the bus keeps it reachable.
 */
package com.ixnevik.aidou.rxbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: send(code[, payload]) 分发给 register 过的对象中带 @RxBusSubscribe(code) 的 public 方法
 * (无参方法只按 code 匹配; 单参方法还要求 payload 是参数类型的实例, 基本类型按装箱类型匹配)
 */
public class RxBus {

    /**
     * Marks send(code) with no payload; the filter and invoke treat it exactly like a null
     * payload, so subscribers never receive this object.
     */
    private static final Object NO_PAYLOAD = new Object();
    /**
     * Volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile RxBus sInstance;

    /**
     * toSerialized lets send be called from any thread without overlapping onNext calls.
     */
    private final Subject<Message> mBus = PublishSubject.<Message>create().toSerialized();
    /**
     * IdentityHashMap keys by reference, so objects with their own equals or hashCode still
     * register separately, and a second register of the same object is ignored.
     */
    private final Map<Object, CompositeDisposable> mSubscribers = new IdentityHashMap<>();

    public static RxBus get() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void send(int code) {
        mBus.onNext(new Message(code, NO_PAYLOAD));
    }

    public void send(int code, Object payload) {
        mBus.onNext(new Message(code, payload));
    }

    public void register(Object subscriber) {
        if (subscriber == null) return;
        synchronized (mSubscribers) {
            if (mSubscribers.containsKey(subscriber)) return;
            CompositeDisposable disposables = new CompositeDisposable();
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never registered.
            for (Method method : subscriber.getClass().getMethods()) {
                RxBusSubscribe subscribe = method.getAnnotation(RxBusSubscribe.class);
                // Annotated methods with two or more parameters are skipped without any error.
                if (subscribe != null && method.getParameterTypes().length <= 1) {
                    method.setAccessible(true);
                    disposables.add(observe(subscriber, method, subscribe));
                }
            }
            mSubscribers.put(subscriber, disposables);
        }
    }

    public void unregister(Object subscriber) {
        CompositeDisposable disposables;
        synchronized (mSubscribers) {
            disposables = mSubscribers.remove(subscriber);
        }
        if (disposables != null) disposables.dispose();
    }

    private io.reactivex.disposables.Disposable observe(final Object subscriber, final Method method,
                                                       RxBusSubscribe subscribe) {
        final int code = subscribe.code();
        Class<?>[] params = method.getParameterTypes();
        // A primitive parameter is boxed so isInstance can match it; for example, an int parameter
        // accepts Integer payloads.
        final Class<?> type = params.length == 0 ? null : box(params[0]);
        final boolean primitive = params.length == 1 && params[0].isPrimitive();
        // Example for code 5 and an int parameter: send(5, 3) passes because 3 boxes to Integer.
        // send(5) and send(5, null) are dropped because null can't be passed to a primitive, and
        // send(5, "x") fails isInstance. A no-argument method gets every code-5 event.
        Observable<Message> events = mBus.filter(m -> m.code == code
                && (type == null
                || (m.payload == NO_PAYLOAD || m.payload == null ? !primitive : type.isInstance(m.payload))));
        // Any other thread mode delivers on the thread that called send.
        if (subscribe.threadMode() == ThreadMode.MAIN) {
            events = events.observeOn(AndroidSchedulers.mainThread());
        } else if (subscribe.threadMode() == ThreadMode.NEW_THREAD) {
            events = events.observeOn(Schedulers.newThread());
        }
        // Exceptions from the subscriber method are caught inside invoke. If the stream itself
        // errors, this handler only logs it, and that subscription then ends, so the method
        // receives no further events.
        return events.subscribe(m -> invoke(subscriber, method, type, m),
                t -> Log.e("RxBus", "event stream failed", t));
    }

    private static void invoke(Object subscriber, Method method, Class<?> type, Message m) {
        try {
            if (type == null) {
                method.invoke(subscriber);
            } else {
                // NO_PAYLOAD is turned back into null for a reference parameter.
                method.invoke(subscriber, m.payload == NO_PAYLOAD ? null : m.payload);
            }
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is unwrapped from InvocationTargetException and
            // logged; it never reaches the bus.
            Log.e("RxBus", method.getName() + " failed", e.getCause());
        } catch (Exception e) {
            Log.e("RxBus", method.getName() + " not invoked", e);
        }
    }

    private static Class<?> box(Class<?> c) {
        // Only primitives get past this line, and after the seven checks below char is the one
        // left, since void cannot be a parameter type.
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Message {
        final int code;
        final Object payload;

        Message(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
