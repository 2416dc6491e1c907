/*
 * Tracks live activities through Application lifecycle callbacks so other code can find the most
 * recent one. Creation and resume move an activity to the end of the list, destruction removes it,
 * and getTopActivity reads the last element. init must run before activities are created; an
 * activity that already exists is only recorded once it is resumed.
 */
package com.taltalio.inquiry.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内 Activity 栈：init 后按生命周期记录，最近创建或回到前台的在栈顶
 */
public class AppManager {
    /**
     * Ordered from oldest to most recent; each activity appears at most once, because it is
     * removed before it is re-added.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Remove-then-add keeps a single entry and moves it to the end; if A is created again
            // while the list is [A, B], the list becomes [B, A].
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming moves an activity back to the top, so returning to an earlier screen makes
            // it the top again; with [A, B], resuming A gives [B, A].
            activities.remove(activity);
            activities.add(activity);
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
            // Removing the entry here drops the list's reference, so destroyed activities are
            // never returned by getTopActivity.
            activities.remove(activity);
        }
    };

    /**
     * 由 InquirySDK.init 调用；重复调用只登记一次
     */
    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Removing the same callbacks object before adding it is what stops a repeated init from
        // registering the callbacks twice and doubling every event.
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 栈顶的 Activity，没有时为 null
     */
    public static Activity getTopActivity() {
        // The last element is the most recently created or resumed activity still alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
