/*
 * Touch handling runs in two stages: onInterceptTouchEvent watches moves meant for the children
 * and takes over once a drag qualifies, and onTouchEvent then moves the children and finishes the
 * gesture. Both stages share downX, downY and swiping. downY is reset at the moment a drag
 * qualifies, so the children start from zero instead of jumping by the touch slop. Both listeners
 * are optional, and with no OnCanSwipeListener no drag is ever taken.
 */
package com.soltenia.android.alarmclient.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Watches one-finger vertical drags over its children. A downward drag that starts while the
 * OnCanSwipeListener allows it moves the children with the finger and reports the distance
 * through onSwiping. Released beyond a quarter of the height it ends with downSwipe; otherwise
 * the children spring back and overSwipe is called.
 */
public class MNGestureView extends RelativeLayout {

    public interface OnCanSwipeListener {
        boolean canSwipe();
    }

    public interface OnSwipeListener {
        void downSwipe();

        void overSwipe();

        void onSwiping(float deltaY);
    }

    private OnCanSwipeListener onCanSwipeListener;
    private OnSwipeListener onSwipeListener;

    /**
     * Scaled touch slop in pixels; a drag must move more than this downward before it counts.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True from the move that starts a drag until its UP or CANCEL; it decides whether moves
     * translate the children.
     */
    private boolean swiping;

    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(OnCanSwipeListener listener) {
        onCanSwipeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    /**
     * A zoomable child asks its parents not to intercept as soon as it is touched; the request is
     * passed on but not kept here, so a vertical drag can still be seen. canSwipe() decides
     * whether it is taken.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The parent still gets the request, so an outer scrolling container stays blocked while a
        // child wants the touch.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts fresh here, dropping state left by the previous one.
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Needs one finger, a downward move past the slop, more vertical than horizontal,
                // and canSwipe(): with a slop of 16, dy 20 and dx 5 qualifies, while dy 20 and dx
                // 25 does not.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx) && canSwipe()) {
                    swiping = true;
                    downY = ev.getY();
                    // Returning true takes the rest of the gesture from the children, which get
                    // CANCEL; later moves come to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reached only when no child took the DOWN; returning false when no swipe is
                // allowed gives up the whole gesture.
                return canSwipe();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Same test as in the intercept path, for touches no child consumed; dy is zeroed
                // so the first move does not jump by the slop.
                if (!swiping && ev.getPointerCount() == 1 && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX) && canSwipe()) {
                    swiping = true;
                    downY = ev.getY();
                    dy = 0;
                }
                if (swiping) {
                    // The translation follows the finger from the new start, including above it,
                    // where dy is negative.
                    moveTo(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    float deltaY = ev.getY() - downY;
                    // With a height of 800 the limit is 200: a release at 250 calls downSwipe and
                    // one at 150 springs back, while CANCEL always springs back. On downSwipe the
                    // children are not moved back here.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && deltaY > getHeight() / 4f) {
                        if (onSwipeListener != null) onSwipeListener.downSwipe();
                    } else {
                        // Animates from the release distance to zero; overSwipe is called only
                        // when the animation ends.
                        springBack(deltaY);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canSwipe() {
        // No listener means no swipe at all.
        return onCanSwipeListener != null && onCanSwipeListener.canSwipe();
    }

    private void moveTo(float deltaY) {
        for (int i = 0; i < getChildCount(); i++) {
            // All children move together by the same amount; the layout itself stays in place.
            getChildAt(i).setTranslationY(deltaY);
        }
        if (onSwipeListener != null) onSwipeListener.onSwiping(deltaY);
    }

    private void springBack(float fromY) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, 0);
        // 200 ms for the return; moveTo runs on each frame, so onSwiping reports every step down
        // to 0.
        animator.setDuration(200);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onSwipeListener != null) onSwipeListener.overSwipe();
            }
        });
        animator.start();
    }
}
