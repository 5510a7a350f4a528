/*
 * Base RecyclerView adapter with optional header and footer rows counted around a backing list.
 * Creating and binding holders go straight to the subclass's createHolder and bindHolder, and each
 * holder binds its annotated views in its constructor. headCount and footCount only add to
 * getItemCount. Mapping a position to a header, a list entry or a footer, and using the ITEM_TYPE
 * constants, is left to the subclass. The adapter keeps the list it is given rather than a copy,
 * so addAll also changes the caller's list.
 */
package com.soltenia.android.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.soltenia.android.common.apt.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    public static final int ITEM_TYPE_HEAD = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_FOOT = 2;

    protected Context mContext;

    protected ArrayList<T> list;

    protected OnClickItemListener onClickItemListener;

    protected OnItemCheckedListener onItemCheckedListener;

    protected LayoutInflater inflater;

    /**
     * When true, each row plays a short scale-and-rise animation every time it is attached to the
     * window, including when it scrolls back into view.
     */
    protected boolean openLoadAnim;

    protected int headCount;

    protected int footCount;

    /**
     * Set to 1 by the constructor; the meaning of each value is up to subclasses.
     */
    protected int loadMoreStatus;

    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        setLoadMoreStatus(1);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: a list of 10 with one header and one footer reports 12 rows; a null list counts
        // as 0, leaving only the header and footer rows.
        return (list != null ? list.size() : 0) + headCount + footCount;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (openLoadAnim) {
            loadAnim(holder);
        }
    }

    /**
     * Over 300 ms the row grows from 90% to full size on both axes while moving up 20 pixels to
     * its resting place. The two scale animators are linear, and the translation keeps the
     * animator's default interpolator.
     */
    protected void loadAnim(@NonNull BaseViewHolder holder) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.9f, 1.0f);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(holder.itemView, "translationY", 20, 0);
        scaleXAnim.setInterpolator(new LinearInterpolator());
        scaleYAnim.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.itemView.clearAnimation();
                System.gc();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public abstract BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindHolder(@NonNull BaseViewHolder holder, int position);

    /**
     * Every holder binds its annotated fields against its own item view at construction, so
     * subclasses only declare the fields.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void addAll(Collection<? extends T> collection, boolean refresh) {
        // With refresh true the list is emptied first, so the new items replace the contents;
        // otherwise they are appended. Either way the whole adapter is redrawn, and the list must
        // be non-null.
        if (refresh) {
            list.clear();
        }
        list.addAll(collection);
        notifyDataSetChanged();
    }

    public void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        hideView(view, View.GONE);
    }

    /**
     * Only a VISIBLE view is changed, so an INVISIBLE one is never turned GONE.
     */
    private void hideView(View view, int flag) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(flag);
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    public interface OnClickItemListener {
        void onClickItem(BaseRecyclerAdapter adapter, View v, int position, int flag);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(BaseRecyclerAdapter adapter, int position, boolean isChecked);
    }

    public int getHeadCount() {
        return headCount;
    }

    /**
     * Changing the count does not notify the RecyclerView; the new row count shows only after a
     * refresh such as addAll or notifyDataSetChanged.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public int getFootCount() {
        return footCount;
    }

    public void setFootCount(int footCount) {
        this.footCount = footCount;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }
}
