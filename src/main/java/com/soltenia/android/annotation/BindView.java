/*
 * Declares a field annotation whose single value is a view id. It is kept in class files but
 * cannot be read by reflection at run time.
 */
package com.soltenia.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field set by the class's hand-written $$ViewBinder to the view with this id.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
