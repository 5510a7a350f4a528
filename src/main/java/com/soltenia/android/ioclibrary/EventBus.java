/*
 * Delivers posted event objects to registered subscribers by reflection. register scans the
 * subscriber's class and its superclasses for @Subscribe methods that take exactly one parameter,
 * and keeps them in a concurrent map keyed by subscriber. post walks that map and calls every
 * method whose parameter type accepts the event's class. Each method's ThreadMode decides whether
 * it runs inline, on the main Handler or on a cached thread pool.
 */
package com.soltenia.android.ioclibrary;

import android.os.Handler;
import android.os.Looper;

import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.bean.EventBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    private static volatile EventBus instance;

    /**
     * Maps each subscriber to its subscribe methods; only subscribers with at least one such
     * method are stored.
     */
    private Map<Object, ArrayList<EventBean>> eventMap;

    private Handler mHandler;

    private ExecutorService executorService;


    private EventBus() {
        // Concurrent, so a post may run while subscribers register or unregister.
        eventMap = new ConcurrentHashMap<>();
        // Bound to the Looper of the thread whose call first creates the bus; MAIN deliveries from
        // other threads are posted here.
        mHandler = new Handler();
        executorService = Executors.newCachedThreadPool();
    }

    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册事件订阅者
     */
    public void register(Object subscriber) {

        // Registering twice does nothing, so the class is scanned once per subscriber.
        if (isRegister(subscriber))
            return;

        ArrayList<EventBean> eventBeans = findEvents(subscriber);

        if (eventBeans != null && eventBeans.size() > 0)
            eventMap.put(subscriber, eventBeans);

    }

    /**
     * 取消注册
     */
    public void unRegister(Object subscriber) {
        eventMap.remove(subscriber);
    }

    /**
     * 是否注册
     */
    public boolean isRegister(Object subscriber) {
        return eventMap.containsKey(subscriber);
    }

    /**
     * 发送事件
     */
    public void post(final Object event) {

        for (final Object subscriber : eventMap.keySet()) {

            ArrayList<EventBean> events = eventMap.get(subscriber);
            // Unregistered since this post began.
            if (events == null) continue;

            for (final EventBean et : events) {

                // Matches subtypes too, so a method taking Object receives every event. The event
                // must be non-null.
                if (et.getParamType().isAssignableFrom(event.getClass())) {

                    switch (et.getThreadMode()) {

                        case MAIN:
                            if (Looper.myLooper() == Looper.getMainLooper())
                                invoke(et, subscriber, event);
                            else
                                mHandler.post(() -> invoke(et, subscriber, event));
                            break;

                        case IO:
                            // IO work posted from the main thread moves to the pool; from any
                            // other thread it runs inline on the poster's thread.
                            if (Looper.myLooper() == Looper.getMainLooper())
                                executorService.execute(() -> invoke(et, subscriber, event));
                            else
                                invoke(et, subscriber, event);
                            break;

                    }
                }
            }

        }
    }

    /**
     * 通过反射调用订阅方法
     */
    private void invoke(EventBean et, Object subscriber, Object event) {
        // setAccessible lets private subscribe methods be called. Exceptions from access or from
        // the subscriber are printed and not rethrown, so one failing subscriber does not stop the
        // remaining deliveries.
        final Method method = et.getMethod();
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找每个对象的订阅方法
     */
    private ArrayList<EventBean> findEvents(Object subscriber) {

        ArrayList<EventBean> eventBeans = new ArrayList<>();

        Class<?> subClass = subscriber.getClass();

        while (subClass != null) {

            String name = subClass.getName();

            // Stops at platform classes, so their many declared methods are not scanned.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }

            Method[] methods = subClass.getDeclaredMethods();

            for (Method m : methods) {

                Subscribe annotation = m.getAnnotation(Subscribe.class);

                if (annotation != null) {

                    Class<?>[] eventTypes = m.getParameterTypes();

                    // Annotated methods with zero or several parameters are skipped without
                    // notice.
                    if (eventTypes.length == 1) {

                        EventBean et = new EventBean();

                        et.setThreadMode(annotation.thread());

                        et.setParamType(eventTypes[0]);

                        et.setMethod(m);

                        eventBeans.add(et);
                    }

                }
            }
            subClass = subClass.getSuperclass();
        }

        return eventBeans;
    }


}
