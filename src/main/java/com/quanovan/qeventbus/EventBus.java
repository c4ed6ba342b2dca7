package com.quanovan.qeventbus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide events: a subscriber registered under a tag gets every event posted afterwards, on
 * the main thread, until it unregisters.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<String, Disposable> subscriptions = new HashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new java.util.concurrent.ConcurrentHashMap<>();

    public static EventBus getEventBus() {
        return INSTANCE;
    }

    public synchronized void register(Consumer<Object> subscriber, String tag) {
        unregister(subscriber, tag);
        subscriptions.put(key(subscriber, tag), bus.observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber, Throwable::printStackTrace));
    }

    public synchronized void unregister(Object subscriber, String tag) {
        Disposable disposable = subscriptions.remove(key(subscriber, tag));
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Posts event and keeps it: later subscribers of its class get it first. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    /** The events of one class, on the main thread; the kept one of postSticky first. */
    public <T> Observable<T> toObservable(Object subscriber, Class<T> type) {
        Observable<T> events = bus.ofType(type);
        Object sticky = stickyEvents.get(type);
        return (sticky == null ? events : events.startWith(type.cast(sticky))).observeOn(AndroidSchedulers.mainThread());
    }

    private static String key(Object subscriber, String tag) {
        return tag + "@" + System.identityHashCode(subscriber);
    }
}
