/*
 * Builds the warning text that is either shown by Reporter or passed to the callback when a
 * detection fires, using the application context stored by setContext.
 */
package com.netease.antihijack.safe;

import android.content.Context;
import android.content.res.Resources;

import com.netease.antihijack.safe.guard.SystemHelper;

import java.util.Locale;

/**
 * 宿主应用元信息工具类。
 */
public class AppInfo {

    private static final String EMPTY = "";
    private static Context appContext;

    /**
     * 获取提示文案（优先取资源字符串，否则按当前语言拼接宿主应用名）
     *
     * @return 提示文案
     */
    public static String getAppName() {
        // If setContext has not run, EMPTY is returned instead of throwing.
        if (appContext == null) {
            return EMPTY;
        }
        String title = EMPTY;
        try {
            Resources resources = appContext.getResources();
            int resId = resources.getIdentifier(a.auu.a_2.c(""), a.auu.a_2.c(""), appContext.getPackageName());
            // getIdentifier returns 0 when no matching resource exists in the host package, so a
            // positive id selects the resource string and any other value falls back to wrapping
            // the app label.
            if (resId > 0) {
                title = appContext.getString(resId);
            } else {
                Locale locale = Locale.getDefault();
                if (a.auu.a_2.c("").equalsIgnoreCase(locale.getLanguage())
                        && a.auu.a_2.c("").equalsIgnoreCase(locale.getCountry())) {
                    title = a.auu.a_2.c("") + SystemHelper.getAppLabel(appContext) + a.auu.a_2.c("");
                } else {
                    title = a.auu.a_2.c("") + SystemHelper.getAppLabel(appContext) + a.auu.a_2.c("");
                }
            }
        } catch (Exception exception) {
            // A failure leaves title at whatever it held, usually EMPTY.
            exception.printStackTrace();
        }

        return title;
    }

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
