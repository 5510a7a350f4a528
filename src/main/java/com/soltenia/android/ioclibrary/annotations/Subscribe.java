/*
 * Marks a subscriber method for EventBus; runtime retention lets findEvents read it by reflection,
 * and thread defaults to MAIN.
 */
package com.soltenia.android.ioclibrary.annotations;

import com.soltenia.android.ioclibrary.enums.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {

    ThreadMode thread() default ThreadMode.MAIN;

}
