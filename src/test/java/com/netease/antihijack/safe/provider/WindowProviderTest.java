/*
 * Robolectric tests that reach WindowProvider through the ContentResolver. A key written by update
 * reads back as one key/value row, and state and key Uris behave separately for insert, type and
 * delete. A Uri matching no pattern gives 0 or null from every method, and the background callback
 * fires only two seconds after the last activity pauses.
 */
package com.netease.antihijack.safe.provider;

import static com.netease.antihijack.safe.AntiHijackSdkTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;


import com.netease.antihijack.safe.AntiHijackSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * The bare authority; base plus "/" is the state Uri and one appended segment is a key Uri.
     */
    private final Uri base = Uri.parse("content://" + SettingsHelper.getAuthority(app));

    @After
    public void tearDown() {
        AntiHijackSdk.listener = null;
    }

    private static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        // Values are stored as their string form, so getString on the cursor reads them back
        // unchanged.
        values.put(key, value.toString());
        return values;
    }

    @Test
    public void updateOfKeyIsReadBack() {
        Uri key = Uri.withAppendedPath(base, "main");
        assertEquals(1, resolver.update(key, values("title", "home"), null, null));
        try (Cursor cursor = resolver.query(key, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("title", cursor.getString(0));
            assertEquals("home", cursor.getString(1));
        }
    }

    @Test
    public void everyActivityPausedFiresCallbackAfterTwoSecondsUnlessOneResumes() {
        List<String> results = new ArrayList<>();
        AntiHijackSdk.init(app, results::add);

        // While a stays resumed the app counts as foreground, however long the looper runs with b
        // paused.
        report(app, "a", true);
        report(app, "b", false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());

        // a pauses and one second later b resumes, so the stop scheduled by that update must
        // cancel the pending callback.
        report(app, "a", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        report(app, "b", true);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());

        // With both paused the callback fires at exactly two seconds: none at 1999 ms, one at 2000
        // ms.
        report(app, "b", false);
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
    }

    @Test
    public void stateAndKeyDeleteAndType() {
        Uri key = Uri.withAppendedPath(base, "main");
        Uri state = Uri.parse(base + "/");
        // Inserting into the state Uri returns that Uri, and the update adds a second key, so the
        // state delete later returns 2.
        assertEquals(state, resolver.insert(state, values("mode", 1)));
        resolver.update(state, values("level", 2), null, null);
        resolver.update(key, values("title", "home"), null, null);

        assertTrue(resolver.getType(state).startsWith(ContentResolver.CURSOR_DIR_BASE_TYPE + "/"));
        assertTrue(resolver.getType(key).startsWith(ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"));

        assertEquals(2, resolver.delete(state, null, null));
        assertEquals(1, resolver.delete(key, null, null));
        // The key's entry is already gone, so a second delete returns 0.
        assertEquals(0, resolver.delete(key, null, null));
        // After the state delete the state object is empty, so its cursor has no rows.
        try (Cursor cursor = resolver.query(state, null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }
    }

    @Test
    public void uriMatchingNothing() {
        // Two segments match neither the state nor the key pattern.
        Uri other = Uri.withAppendedPath(base, "a/b");
        assertEquals(0, resolver.update(other, values("k", "v"), null, null));
        assertNull(resolver.insert(other, values("k", "v")));
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.getType(other));
        assertEquals(0, resolver.delete(other, null, null));
    }
}
