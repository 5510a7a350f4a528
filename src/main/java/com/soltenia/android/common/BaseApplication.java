/*
 * Keeps a process-wide handle to the application and a list of live activities. The list is
 * maintained by lifecycle callbacks registered in onCreate, and killAll finishes every activity in
 * it. The list stays accurate only for activities created after onCreate has run.
 */
package com.soltenia.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Set once in onCreate. It is null until the application object has been created.
     */
    private static Context mContext;

    /**
     * Activities that are created and not yet destroyed, oldest first; the last entry is the top
     * screen.
     */
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Only the create and destroy events are used: an activity is added when it is created and
        // removed when it is destroyed. Lifecycle callbacks arrive on the main thread.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appending keeps creation order, so the last entry is the newest activity.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // List.remove(Object) removes the first equal entry and does nothing if the
                // activity is absent.
                activities.remove(activity);
            }
        });
    }

    /**
     * Returns the Application instance, typed as a Context. It is null if called before onCreate.
     */
    public static Context getApplication() {
        return mContext;
    }

    /**
     * Finishes every open activity. A copy is iterated because onActivityDestroyed removes
     * entries from the list.
     */
    public static void killAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
