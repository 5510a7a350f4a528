/*
 * Base for presenters that get their model from getModel and reach their view through a weak
 * reference. Disposables are kept by key so that destroy can cancel every one. The second
 * constructor wraps the view in a dynamic proxy implementing the given interface, with calls
 * routed through BaseViewHandler. It also keeps a strong reference to that proxy in mView, next to
 * the weak one.
 */
package com.soltenia.android.common;

import com.soltenia.android.common.handler.BaseViewHandler;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends IBaseView, M extends BaseModel> {

    protected M mModel;

    protected V mView;

    protected WeakReference<V> mReference;

    protected HashMap<String, Disposable> disposables;

    public BasePresenter(V view) {
        this.mReference = new WeakReference<>(view);
        // getModel is abstract and is called from this constructor, so a subclass's version runs
        // before that subclass's own fields are initialised.
        this.mModel = getModel();
        this.disposables = new HashMap<>();
    }

    public BasePresenter(Class<? extends IBaseView> proxy, V view) {
        // The proxy implements only the interface passed in, so V must be that interface or one of
        // its supertypes for uses of mView to succeed.
        this.mView = (V) Proxy.newProxyInstance(proxy.getClassLoader(), new Class[]{proxy}, new BaseViewHandler(view));
        this.mReference = new WeakReference<>(mView);
        this.mModel = getModel();
        this.disposables = new HashMap<>();
    }

    protected abstract M getModel();

    public V getView() {
        // Returns null once destroy has run or once the referenced view has been collected.
        return mReference != null ? mReference.get() : null;
    }

    public boolean handleErrorCode(BaseEntity t, boolean error) {
        return 1 == t.getCode();
    }

    /**
     * Disposes every entry that is still live, skipping null or already disposed ones, then drops
     * the map. Afterwards disposables is null and getView returns null.
     */
    public void destroy() {
        if (disposables != null) {
            for (Map.Entry<String, Disposable> disposableEntry : disposables.entrySet()) {
                Disposable disposable = disposableEntry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
            disposables = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }
}
