/*
 * Debounces detection events on the main looper. scheduleStart queues a check 2000 ms ahead, and
 * scheduleStop cancels it and posts an immediate stop. When the check runs and the owning
 * WindowProvider reports ready, the result goes to AntiHijackSdk.listener if one is set, otherwise
 * to a lazily created Reporter; every other message dismisses it. For example, a start followed by
 * a stop within two seconds removes message 100, so nothing is shown.
 */
package com.netease.antihijack.safe.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.antihijack.safe.AntiHijackSdk;
import com.netease.antihijack.safe.AppInfo;
import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.report.Reporter;

public class EventDispatcher extends Handler {

    private static final String TAG = "EventDispatcher";

    private final WindowProvider owner;
    private Reporter reporter;

    private void dismissReporter() {
        if (reporter != null) {
            reporter.dismiss();
        }
    }

    private void showReporter() {
        if (reporter == null) {
            // Created once with the provider's context and reused for later shows.
            reporter = new Reporter(owner.getContext());
        }
        reporter.show(AppInfo.getAppName());
    }

    public EventDispatcher(WindowProvider owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    public void scheduleStop() {
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c(""));
        dismissReporter();
        removeMessages(100);
        removeMessages(101);
        sendEmptyMessageDelayed(101, 0);
    }

    public void scheduleStart() {
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c(""));

        // Clearing both codes first means that repeated starts restart the 2000 ms delay instead
        // of stacking checks.
        removeMessages(100);
        removeMessages(101);
        sendEmptyMessageDelayed(100, 2000);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + msg);
        if (msg.what == 100 && owner.isReady()) {
            AntiHijackSdk.Callback listener = AntiHijackSdk.listener;
            if (listener != null) {
                listener.onResult(AppInfo.getAppName());
            } else {
                showReporter();
            }
            Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + AppInfo.getAppName());
        } else {
            dismissReporter();
        }
    }
}
