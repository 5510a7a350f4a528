/*
 * Declares a method annotation holding a set of permission names and a request code. It has
 * RUNTIME retention, so the values can be read through reflection while the app runs.
 */
package com.soltenia.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method runs only when these permissions are granted; otherwise they are requested with
 * requestCode (see PermissionCheckAspect, which reads this annotation at run time).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionCheck {
    String[] permissions();

    int requestCode();
}
