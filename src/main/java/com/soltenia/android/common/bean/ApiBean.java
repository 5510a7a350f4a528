/*
 * Mutable single-slot holder for a value of type T. It is null until setApi is called.
 */
package com.soltenia.android.common.bean;

/**
 * Holds one Retrofit api instance in ModelFactory's cache.
 */
public class ApiBean<T> {

    private T api;

    public T getApi() {
        return api;
    }

    public void setApi(T api) {
        this.api = api;
    }
}
