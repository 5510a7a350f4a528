/*
 * Declares a method annotation carrying the ids of clickable views. It is kept in class files but
 * cannot be read by reflection at run time.
 */
package com.soltenia.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method the $$ViewBinder calls when a view with one of these ids is clicked.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
