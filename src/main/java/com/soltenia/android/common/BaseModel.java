/*
 * Holds an API proxy obtained from the shared ModelFactory, which caches one per interface, and
 * runs observables through ComposeTransform before subscribing.
 */
package com.soltenia.android.common;

import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.common.retrofit.ComposeTransform;

import io.reactivex.Observable;

public class BaseModel<T> {

    protected T api;

    protected ModelFactory modelFactory;

    public BaseModel(Class<T> api) {
        modelFactory = ModelFactory.getInstance();
        // A null class leaves api null instead of reaching createApi, which throws on null.
        if (api != null) {
            this.api = modelFactory.createApi(api);
        }
    }

    public <T> void doSubscribe(Observable<T> observable, BaseSubscriber<T> subscriber) {
        observable.compose(new ComposeTransform<>()).subscribe(subscriber);
    }
}
