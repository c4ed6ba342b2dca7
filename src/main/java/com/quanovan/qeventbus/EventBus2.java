package com.quanovan.qeventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Typed events as streams: toObservable gives the events of one class, on the main thread, the
 * latest sticky one first; the caller keeps and disposes the subscription.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Object subscriber, Class<T> eventType) {
        Observable<T> events = bus.ofType(eventType);
        Object sticky = stickyEvents.get(eventType);
        if (sticky != null) {
            events = events.startWith(eventType.cast(sticky));
        }
        return events.observeOn(AndroidSchedulers.mainThread());
    }

    /** Posts the event and keeps it for later subscribers to its class. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }
}
