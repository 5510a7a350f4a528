/*
 * Declares a field annotation carrying several view ids. It is kept in class files but cannot be
 * read by reflection at run time.
 */
package com.soltenia.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a list or array field filled by the $$ViewBinder with the views of these ids.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindViews {
    int[] value();
}
