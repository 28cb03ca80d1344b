/*
 * Holds at most one Toast: show cancels the previous one before it posts a new long toast, and
 * dismiss cancels the current one.
 */
package com.netease.antihijack.safe.report;

import android.content.Context;
import android.widget.Toast;

/**
 * 未设置回调时，以 Toast 提示用户应用已转入后台。
 */
public class Reporter {

    private final Context context;
    private Toast toast;

    public Reporter(Context context) {
        this.context = context;
    }

    public void show(String text) {
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
