/*
 * Mutable record of one subscriber method: the ThreadMode to deliver on, the event type the method
 * accepts, and the reflective Method to invoke. Every field is null until it is set.
 */
package com.soltenia.android.ioclibrary.bean;

import com.soltenia.android.ioclibrary.enums.ThreadMode;

import java.lang.reflect.Method;

/**
 * One subscriber method found by EventBus: its thread, its parameter (event) type and the method.
 */
public class EventBean {

    private ThreadMode threadMode;

    /**
     * Compared against the posted event's class to choose which methods receive the event.
     */
    private Class<?> paramType;

    private Method method;

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public void setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
    }

    public Class<?> getParamType() {
        return paramType;
    }

    public void setParamType(Class<?> paramType) {
        this.paramType = paramType;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
