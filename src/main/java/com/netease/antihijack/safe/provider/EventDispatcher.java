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
    private Reporter dispatcher;

    private void stopDispatcher() {
        if (dispatcher != null) {
            dispatcher.dismiss();
        }
    }

    private void startDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Reporter(owner.getContext());
        }
        dispatcher.show(AppInfo.getAppName());
    }

    public EventDispatcher(WindowProvider owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    public void scheduleStop() {
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c(""));
        stopDispatcher();
        removeMessages(100);
        removeMessages(101);
        sendEmptyMessageDelayed(101, 0);
    }

    public void scheduleStart() {
        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c(""));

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
                startDispatcher();
            }
            Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + AppInfo.getAppName());
        } else {
            stopDispatcher();
        }
    }
}
