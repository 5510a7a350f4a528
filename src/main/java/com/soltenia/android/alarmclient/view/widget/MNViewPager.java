/*
 * Extends ViewPager so that neither touch entry point lets an IllegalArgumentException escape.
 * Each one runs the normal ViewPager handling and, if that throws, reports the event as not taken.
 */
package com.soltenia.android.alarmclient.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a pinch that ends with one finger lifted can make ViewPager
 * throw "pointerIndex out of range", which is swallowed here.
 */
public class MNViewPager extends ViewPager {

    public MNViewPager(Context context) {
        super(context);
    }

    public MNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // With false the pager does not intercept, so the event still goes on to the child
            // page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as not consumed by the pager.
            return false;
        }
    }
}
