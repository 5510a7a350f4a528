/*
 * A full-screen image viewer that builds one zoomable PhotoView for each URL in the launching
 * intent and pages through them with a ViewPager. initView opens at the requested index and points
 * currentView at the page on screen; onPageSelected keeps it current after that. The gesture view
 * asks canSwipe, which allows the swipe only when the current image is unzoomed. During a swipe,
 * onSwiping fades the background and overSwipe restores it. downSwipe closes the viewer through
 * finishBrowser.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.view.widget.MNGestureView;
import com.soltenia.android.alarmclient.view.widget.MNViewPager;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.utils.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 查看图片
 */
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MNGestureView.OnCanSwipeListener, MNGestureView.OnSwipeListener {
    @BindView(R.id.photo_bg_layout)
    RelativeLayout bgLayout;
    @BindView(R.id.photo_gesture_view)
    MNGestureView gestureView;
    @BindView(R.id.photo_pager)
    MNViewPager pageView;

    /**
     * The pages are built ahead of time in URL order. The adapter hands out these same instances
     * rather than creating views on demand.
     */
    private ArrayList<PhotoView> views;
    private PhotoView currentView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", 0);
        final ArrayList<String> imageUrls = intent.getStringArrayListExtra("image_urls");

        views = new ArrayList<>();
        int size = imageUrls.size();
        for (int i = 0; i < size; i++) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.loadImage(mContext, imageUrls.get(i), photoView, -1);
            // Tapping a photo closes the viewer. Zoom is capped at six times.
            photoView.setOnClickListener(v -> finish());
            photoView.setMaximumScale(6);
            views.add(photoView);
        }

        pageView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return null != imageUrls ? imageUrls.size() : 0;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same PhotoView object is added and returned as the page key, and
                // isViewFromObject compares keys by identity. destroyItem must remove the view
                // first, because Android refuses to add a view that still has a parent.
                PhotoView view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        pageView.addOnPageChangeListener(this);

        //显示当前
        pageView.setCurrentItem(index);
        // setCurrentItem does not report onPageSelected when the item is unchanged, as with index
        // 0 on a new pager. For that reason currentView is set here directly.
        currentView = views.get(index);

        gestureView.setOnGestureListener(this);
        gestureView.setOnSwipeListener(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentView = views.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean canSwipe() {
        // This is an exact comparison with 1.0, so any zoom away from the base scale makes
        // canSwipe false.
        return currentView.getScale() == 1.0;
    }

    @Override
    public void downSwipe() {
        finishBrowser();
    }

    @Override
    public void overSwipe() {
        //还原
        bgLayout.setAlpha(1f);
    }

    @Override
    public void onSwiping(float d) {
        // Maps drag distance d to background alpha, clamped to the range 0.3 to 1. For example,
        // d=100 gives 0.8 and d=350 gives 0.3. d=500 gives 0, which is raised to 0.3, and a
        // negative d gives more than 1, which is cut to 1.
        float rat = 1 - d / 500f;
        if (rat < 0.3) {
            rat = 0.3f;
        }
        if (rat > 1) {
            rat = 1;
        }
        //隐藏
        bgLayout.setAlpha(rat);
    }

    private void finishBrowser() {
        // Leaves full-screen before finishing. overridePendingTransition must follow finish();
        // here it plays no enter animation and plays mn_browser_exit_anim for this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        finish();
        overridePendingTransition(0, R.anim.mn_browser_exit_anim);
    }

}
