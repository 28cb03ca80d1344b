/*
 * Reflectively fetches the runtime's VMRuntime singleton and passes it one signature prefix
 * through setHiddenApiExemptions. Any failure on this chain is caught as Throwable and only
 * logged, so callers never see an exception.
 */
package com.netease.antihijack.safe.compat;

import com.netease.antihijack.safe.guard.Logger;

import java.lang.reflect.Method;

/**
 * Android P 及以上的隐藏 API 限制豁免。
 */
public class CompatUtils {

    private static final String TAG = "CompatUtils";

    /**
     * 豁免以 {@code prefix} 开头的签名，失败时只记日志。
     */
    public static void configure(String prefix) {
        try {
            Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
            Object runtime = runtimeClass.getDeclaredMethod("getRuntime").invoke(null);
            Method exemptions = runtimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            // The String[] is wrapped in an Object[] so that varargs invoke passes it as one
            // argument instead of spreading it.
            exemptions.invoke(runtime, new Object[]{new String[]{prefix}});
        } catch (Throwable throwable) {
            Logger.error(TAG, a.auu.a_2.c(""), throwable);
        }
    }
}
