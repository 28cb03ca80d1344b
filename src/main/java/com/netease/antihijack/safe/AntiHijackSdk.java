/*
 * Sets up the SDK from the host Application. initWithOptions configures CompatUtils on Android P
 * and later, stores the application context for AppInfo, installs the window hook through
 * WindowMonitor, starts ActivityManagerGuard and assigns the callback last. The static listener is
 * the state shared with EventDispatcher: when a detection fires the dispatcher hands the text to
 * it, and when it is null the dispatcher shows its own Reporter instead.
 */
package com.netease.antihijack.safe;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.netease.antihijack.safe.compat.CompatUtils;
import com.netease.antihijack.safe.guard.ActivityManagerGuard;
import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.WindowMonitor;

public class AntiHijackSdk {

    public static final String TAG = "NEAntiHijack";
    public static final String VERSION = "1.0.4";

    /**
     * Read by EventDispatcher on the main thread; null selects the Reporter fallback.
     */
    public static Callback listener;

    /**
     * 检测结果回调
     */
    public interface Callback {
        /**
         * 回调
         *
         * @param message {@link AppInfo#getAppName()} 的返回值
         */
        void onResult(String message);
    }

    /**
     * 初始化 SDK，{@code enableActivityRedirect} 默认为 true。
     *
     * @param application 宿主应用
     * @param callback    检测结果回调，可为空
     */
    public static void init(Application application, Callback callback) {
        initWithOptions(application, true, callback);
    }

    /**
     * 使用自定义配置初始化。
     *
     * @param application            宿主应用
     * @param enableActivityRedirect 传给 {@link WindowMonitor#setupHook} 的开关
     * @param callback               检测结果回调
     */
    public static void initWithOptions(Application application, boolean enableActivityRedirect, Callback callback) {
        initPlatform(application);
        // AppInfo.getAppName returns EMPTY until this context is set, so it is stored before the
        // hook and guard start.
        AppInfo.setContext(application);
        boolean status = WindowMonitor.setupHook(application, enableActivityRedirect);
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + status);
        ActivityManagerGuard.init();
        listener = callback;
    }

    private static void initPlatform(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CompatUtils.configure("");
        }
    }
}
