package com.netease.antihijack.safe.guard;

public class ActivityManagerGuard {

    public static void init() {
        // Nothing to prepare: no caller of this library needs more than the WindowMonitor hook.
    }
}
