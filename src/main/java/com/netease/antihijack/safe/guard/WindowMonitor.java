/*
 * Registers Activity lifecycle callbacks on the Application that turn each resume and pause into a
 * one-value ContentValues update. The update is keyed by the activity's toString() and sent
 * through SettingsHelper to the window provider. The provider keeps one cache entry per key, and
 * its background check reads the resumed flag written here.
 */
package com.netease.antihijack.safe.guard;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;

import com.netease.antihijack.safe.provider.SettingsHelper;

/**
 * 向窗口数据提供者上报各 Activity 的前后台状态。
 */
public class WindowMonitor {

    /** 上报值中表示 Activity 是否处于 resumed 状态的键 */
    public static final String KEY_RESUMED = "resumed";

    /**
     * With the switch off, this returns false and registers nothing; each other call registers a
     * new set of callbacks, so calling it twice reports every event twice.
     */
    public static boolean setupHook(Application application, boolean enableActivityRedirect) {
        if (!enableActivityRedirect) {
            return false;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                report(activity, true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                report(activity, false);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return true;
    }

    /**
     * Only resume and pause reach this method; the other lifecycle events send nothing, so an
     * activity's last report stays in the provider's cache.
     */
    private static void report(Activity activity, boolean resumed) {
        ContentValues values = new ContentValues();
        values.put(KEY_RESUMED, resumed);
        SettingsHelper.ValuesUpdater.update(activity, activity.toString(), values);
    }
}
