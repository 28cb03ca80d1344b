/*
 * Resolves the host app's display label through the PackageManager and returns it as a String.
 */
package com.netease.antihijack.safe.guard;

import android.content.Context;

/**
 * 宿主应用系统信息。
 */
public class SystemHelper {

    /**
     * @return 宿主应用名
     */
    public static String getAppLabel(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
