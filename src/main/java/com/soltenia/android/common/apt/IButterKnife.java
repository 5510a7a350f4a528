/*
 * Single-method contract that ButterKnife.bind uses to bind a target object against a root view.
 */
package com.soltenia.android.common.apt;

import android.view.View;

/**
 * Implemented by the TargetClass$$ViewBinder classes.
 */
public interface IButterKnife {

    void bind(Object target, View source);
}
