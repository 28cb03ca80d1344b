/*
 * Static entry points that forward to AntiHijackSdk.init, plus a lazily created singleton guarded
 * by the class lock.
 */
package com.netease.antihijack.safe;

import android.app.Application;

import com.netease.antihijack.safe.guard.Logger;

/**
 * 劫持检测 SDK 入口。
 */
public class NEAntiApplication {

    private static NEAntiApplication instance = null;

    private NEAntiApplication(){}

    public static void AntiInit(Application app) {
        // Logging is turned off only in this overload; with no callback, detections are shown
        // through Reporter.
        Logger.setEnabled(false);
        AntiHijackSdk.init(app, null);
    }

    public static void AntiInit(Application app, AntiHijackSdk.Callback callback) {
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c(""));
        AntiHijackSdk.init(app, callback);
    }

    /** 单例方法 **/
    public static NEAntiApplication getInstance() {
        synchronized (NEAntiApplication.class) {
            if (instance == null) {
                instance = new NEAntiApplication();
            }
            return instance;
        }
    }
}
