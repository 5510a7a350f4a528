/*
 * Base RxJava Observer for requests. It records its subscription under a caller-chosen key and
 * turns every failure into a single ApiException callback. Subclasses implement onNext and
 * onError(ApiException), and onComplete is a no-op.
 */
package com.soltenia.android.common.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Stores its Disposable in the presenter's map under key, so BasePresenter.destroy() can dispose
 * it, and hands every error to onError(ApiException).
 */
public abstract class BaseSubscriber<T> implements Observer<T> {

    /**
     * This is the caller's map, not a copy. Entries made here are visible to whoever owns it.
     */
    private HashMap<String, Disposable> disposables;

    private String key;

    public BaseSubscriber(HashMap<String, Disposable> disposables, String key) {
        this.disposables = disposables;
        this.key = key;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The map is null once the presenter has been destroyed.
        if (disposables != null) {
            // A later subscription under the same key replaces the earlier Disposable in the map.
            disposables.put(key, d);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null. initCause succeeds because the message-only constructor leaves
        // the cause unset, and it keeps the original throwable's type available to handlers.
        ApiException apiException = new ApiException(e.getMessage());
        apiException.initCause(e);
        // The argument's static type is ApiException, so this calls the abstract overload, not
        // this method again.
        onError(apiException);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(ApiException e);
}
