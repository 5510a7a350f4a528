/*
 * Reserves a 1-pixel gap after every item except the last one and paints a rectangle into that
 * gap. getItemOffsets makes the space and onDraw fills it. Both use the same orientation test and
 * the same isLast check, so a line is drawn only where space was reserved.
 */
package com.soltenia.android.alarmclient.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1 px divider between items. Orientation 0 draws horizontal lines between the rows of a
 * vertical list; any other value draws vertical lines between the columns of a horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Used both for the reserved offset and for the painted rectangle, so the two always match.
     */
    private static final int DIVIDER_SIZE = 1;

    private final int orientation;
    private final Paint paint;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no gap, so the list ends without a trailing line.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            // The gap goes below the item, which matches the top of the rectangle computed in
            // onDraw.
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Uses the same test as getItemOffsets, so nothing is painted over the last item.
            if (isLast(child, parent, state)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // Starts just past the child's bottom margin. Adding translationY keeps the line
                // with the item while it animates. For example, bottom 120, margin 0 and
                // translation 0 give a line from 120 to 121.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + DIVIDER_SIZE, paint);
            } else {
                // This is the vertical counterpart: the line starts just right of the child's
                // margin and follows translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 (NO_POSITION) for a view that is being removed. With an
        // empty adapter, getItemCount() - 1 is also -1, so such a view counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
