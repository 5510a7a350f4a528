/*
 * Reflective call target for a dynamic proxy. Every method called on the proxy is run against the
 * wrapped object, which keeps its return value and exceptions.
 */
package com.soltenia.android.common.handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every call on the view proxy to the view, on the calling thread.
 */
public class BaseViewHandler implements InvocationHandler {

    private Object view;

    public BaseViewHandler(Object view) {
        this.view = view;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // The view must implement the method's declaring type, otherwise Method.invoke throws
            // IllegalArgumentException. A null args array is accepted for methods with no
            // parameters.
            return method.invoke(view, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the view threw instead of an UndeclaredThrowableException.
            throw e.getCause();
        }
    }
}
