/*
 * Robolectric tests of the SDK's entry points. They check that init stores the callback, that the
 * lifecycle hook sends one update per resume and pause, and that the off switch registers nothing.
 * They also check that init without a callback turns logging off, and that a background state then
 * shows a toast with the app label, cancelled when the activity resumes.
 */
package com.netease.antihijack.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;


import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.WindowMonitor;
import com.netease.antihijack.safe.provider.SettingsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiHijackSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Logger and AntiHijackSdk.listener are static, so they are restored here to keep one
        // test's init from affecting the next.
        Logger.setEnabled(true);
        AntiHijackSdk.listener = null;
    }

    /** Marks the activity of the given key paused or resumed, as WindowMonitor reports it. */
    public static void report(Application app, String key, boolean resumed) {
        ContentValues values = new ContentValues();
        values.put(WindowMonitor.KEY_RESUMED, resumed);
        Uri uri = Uri.parse("content://" + SettingsHelper.getAuthority(app) + "/" + key);
        app.getContentResolver().update(uri, values, null, null);
    }

    @Test
    public void initWithCallbackReportsEachResumeAndPause() {
        AntiHijackSdk.Callback callback = message -> { };
        NEAntiApplication.AntiInit(app, callback);
        assertSame(callback, AntiHijackSdk.listener);

        // setup() drives the activity through resume and pause() follows, so exactly two updates
        // arrive in that order, keyed by the activity's toString().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().pause().get();
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        assertEquals(2, updates.size());
        assertEquals(activity.toString(), updates.get(0).getUri().getLastPathSegment());
        assertEquals(true, updates.get(0).getContentValues().get(WindowMonitor.KEY_RESUMED));
        assertEquals(false, updates.get(1).getContentValues().get(WindowMonitor.KEY_RESUMED));
    }

    @Test
    public void switchOffRegistersNoCallbacks() {
        // setupHook with the switch off returns false, and initWithOptions with it off adds no
        // callbacks either, so the resolver records no update.
        assertFalse(WindowMonitor.setupHook(app, false));
        AntiHijackSdk.initWithOptions(app, false, null);
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(shadowOf(app.getContentResolver()).getUpdateStatements().isEmpty());
    }

    @Test
    public void antiInitWithoutCallbackSilencesLogger() {
        NEAntiApplication.AntiInit(app);
        Logger.warn("AntiHijackSdkTest", "quiet");
        assertTrue(ShadowLog.getLogsForTag("AntiHijackSdkTest").isEmpty());
        // the SDK's own tags are hidden strings
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());
    }

    @Test
    public void backgroundWithoutCallbackShowsToastUntilBack() throws Exception {
        // Clears AppInfo's stored context by reflection so getAppName can be checked both before
        // init sets it and after.
        java.lang.reflect.Field context = AppInfo.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        assertEquals("", AppInfo.getAppName());

        NEAntiApplication.AntiInit(app);
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        assertEquals(label, AppInfo.getAppName());

        report(app, "main", false);
        // The toast appears once the main looper has advanced two seconds after the pause.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(label, ShadowToast.getTextOfLatestToast());

        // Marking the same key resumed makes the background check false, and the resulting stop
        // cancels the toast.
        report(app, "main", true);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
