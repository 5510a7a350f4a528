/*
 * Binds views by naming convention: it finds a binder class by the target's class name, creates
 * it, and hands it the target and a root view.
 */
package com.soltenia.android.common.apt;

import android.app.Activity;
import android.view.View;

public class ButterKnife {

    /**
     * Binds an Activity against its window's decor view.
     */
    public static void bind(Object target) {
        // Throws ClassCastException when target is not an Activity.
        bind(target, ((Activity) target).getWindow().getDecorView());
    }

    /**
     * Runs the class named target's class name + "$$ViewBinder". A target without such a class
     * is left unbound.
     */
    public static void bind(Object target, View source) {
        Class<?> binderClass;
        try {
            // The lookup uses the runtime class, so a subclass needs its own binder. A binder for
            // its superclass is not found.
            binderClass = Class.forName(target.getClass().getName() + "$$ViewBinder");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            // The binder needs an accessible no-argument constructor. A class that does not
            // implement IButterKnife causes a ClassCastException.
            IButterKnife binder = (IButterKnife) binderClass.newInstance();
            binder.bind(target, source);
        } catch (InstantiationException | IllegalAccessException e) {
            // Failures to create the binder are rethrown unchecked, so they end the bind call
            // instead of being ignored.
            throw new RuntimeException(e);
        }
    }
}
