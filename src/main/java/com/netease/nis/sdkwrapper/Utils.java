/*
 * Carries out WindowProvider's content-provider methods, picking the body by the method number the
 * provider passes. It reads and writes the provider's private fields uriMatcher, cache, state and
 * handler through reflection. onCreate must run first, because it installs the EventDispatcher and
 * registers the two Uri patterns that every other method matches against. Each successful write or
 * delete logs the change and calls refresh, which schedules the dispatcher to start or stop.
 */
package com.netease.nis.sdkwrapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.MatrixCursor;
import android.net.Uri;

import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.WindowMonitor;
import com.netease.antihijack.safe.json.JSONObject;
import com.netease.antihijack.safe.provider.EventDispatcher;
import com.netease.antihijack.safe.provider.SettingsHelper;
import com.netease.antihijack.safe.provider.WindowProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Runs the bodies of {@link WindowProvider}'s methods by their number.
 */
public class Utils {

    private static final String TAG = "WindowProvider";

    /** {@link SettingsHelper.Putter} 的 Uri：整个 state */
    private static final int CODE_STATE = 1;
    /** {@link SettingsHelper.ValuesUpdater} 的 Uri：以最后一段为 key */
    private static final int CODE_KEY = 2;

    /**
     * @param args the provider, the method's parameters, the method's number (int) and an id (long)
     * @return what the forwarding method returns, null for the void ones
     */
    public static Object rL(Object[] args) {
        // args[0] is always the provider and the method's own parameters begin at args[1]. The
        // number sits second to last, and the trailing id is never read here.
        WindowProvider provider = (WindowProvider) args[0];
        try {
            switch ((Integer) args[args.length - 2]) {
                case 1:
                    track((String) args[1], (JSONObject) args[2], args[3]);
                    return null;
                case 2:
                    refresh(provider);
                    return null;
                case 3:
                    return isReady(provider);
                case 4:
                    return delete(provider, (Uri) args[1]);
                case 5:
                    return getType(provider, (Uri) args[1]);
                case 6:
                    // insert echoes the given Uri on success and returns null when store reports
                    // -1 for an unmatched Uri.
                    return store(provider, "insert", (Uri) args[1], (ContentValues) args[2]) < 0 ? null : args[1];
                case 7:
                    return onCreate(provider);
                case 8:
                    return query(provider, (Uri) args[1]);
                case 9:
                    // update turns the -1 of an unmatched Uri into 0 rows; a match returns the
                    // count of values written.
                    return Math.max(0, store(provider, "update", (Uri) args[1], (ContentValues) args[2]));
                default:
                    throw new IllegalArgumentException(a.auu.a_2.c("") + args[args.length - 2]);
            }
        } catch (ReflectiveOperationException e) {
            // Reflective failures are rethrown unchecked, because the provider methods cannot
            // declare them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the field up and makes it accessible on every call; nothing is cached.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = WindowProvider.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static UriMatcher matcher(WindowProvider provider) throws ReflectiveOperationException {
        return (UriMatcher) field("uriMatcher").get(provider);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> cache(WindowProvider provider) throws ReflectiveOperationException {
        return (Map<String, JSONObject>) field("cache").get(provider);
    }

    private static JSONObject state(WindowProvider provider) throws ReflectiveOperationException {
        return (JSONObject) field("state").get(provider);
    }

    private static void track(String method, JSONObject header, Object data) {
        Logger.debug(TAG, method + a.auu.a_2.c("") + header + a.auu.a_2.c("") + data);
    }

    /**
     * Starts the dispatcher while the provider reports ready (app in background) and stops it
     * otherwise, so each write re-evaluates the pending callback.
     */
    private static void refresh(WindowProvider provider) throws ReflectiveOperationException {
        EventDispatcher handler = (EventDispatcher) field("handler").get(provider);
        if (provider.isReady()) {
            handler.scheduleStart();
        } else {
            handler.scheduleStop();
        }
    }

    /** 应用在后台：至少有一个 Activity，且没有一个处于 resumed 状态 */
    private static boolean isReady(WindowProvider provider) throws ReflectiveOperationException {
        Map<String, JSONObject> cache = cache(provider);
        // Example: with a resumed and b paused, this returns false. Once a is also reported
        // paused, the loop ends and the result is true. An empty cache returns false, so nothing
        // fires before any activity has reported.
        for (JSONObject values : cache.values()) {
            if (values.getBoolean(WindowMonitor.KEY_RESUMED, false)) {
                return false;
            }
        }
        return !cache.isEmpty();
    }

    private static boolean onCreate(WindowProvider provider) throws ReflectiveOperationException {
        // refresh dereferences this field, so no write may reach this class before onCreate has
        // run.
        field("handler").set(provider, new EventDispatcher(provider));
        String authority = SettingsHelper.getAuthority(provider.getContext());
        String statePath = a.auu.a_2.c("");
        // Uri.Builder drops an empty segment, so an empty path is the authority itself
        UriMatcher matcher = matcher(provider);
        matcher.addURI(authority, statePath.isEmpty() ? null : statePath, CODE_STATE);
        // The key pattern takes exactly one more segment, so a Uri such as base/a/b matches
        // neither pattern and every method falls to its default.
        matcher.addURI(authority, a.auu.a_2.c("") + "/*", CODE_KEY);
        return true;
    }

    /** 找到 Uri 对应的 JSONObject，不匹配时为 null */
    private static JSONObject target(WindowProvider provider, Uri uri, boolean create) throws ReflectiveOperationException {
        switch (matcher(provider).match(uri)) {
            case CODE_STATE:
                return state(provider);
            case CODE_KEY:
                Map<String, JSONObject> cache = cache(provider);
                String key = uri.getLastPathSegment();
                // Writes use computeIfAbsent, so the new object stays in the cache. Reads use
                // getOrDefault, which returns a throwaway empty object and leaves the cache
                // unchanged, so querying an unknown key gives an empty cursor rather than null.
                return create ? cache.computeIfAbsent(key, k -> new JSONObject()) : cache.getOrDefault(key, new JSONObject());
            default:
                return null;
        }
    }

    /** @return 存入的值的个数，Uri 不匹配时为 -1 */
    private static int store(WindowProvider provider, String method, Uri uri, ContentValues values) throws ReflectiveOperationException {
        // Same-named keys are overwritten; e.g. updating key main with one value returns 1.
        JSONObject target = target(provider, uri, true);
        if (target == null) {
            return -1;
        }
        for (String key : values.keySet()) {
            target.put(key, values.get(key));
        }
        track(method, target, values);
        refresh(provider);
        return values.size();
    }

    private static int delete(WindowProvider provider, Uri uri) throws ReflectiveOperationException {
        int removed;
        // A state delete empties the shared object and returns how many keys it held, e.g. 2 after
        // mode and level. A key delete drops the whole entry and returns 1 or 0. An unmatched Uri
        // returns 0 before any logging or refresh.
        switch (matcher(provider).match(uri)) {
            case CODE_STATE:
                JSONObject state = state(provider);
                removed = state.size();
                state.clear();
                break;
            case CODE_KEY:
                removed = cache(provider).remove(uri.getLastPathSegment()) == null ? 0 : 1;
                break;
            default:
                return 0;
        }
        track("delete", null, uri);
        // Removing an entry can change the background check, for example when the removed key was
        // the only resumed one.
        refresh(provider);
        return removed;
    }

    private static MatrixCursor query(WindowProvider provider, Uri uri) throws ReflectiveOperationException {
        JSONObject target = target(provider, uri, false);
        if (target == null) {
            return null;
        }
        // Each key of the target becomes one row with the value object stored as is.
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        for (Map.Entry<String, Object> entry : target.entrySet()) {
            cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
        }
        return cursor;
    }

    private static String getType(WindowProvider provider, Uri uri) throws ReflectiveOperationException {
        // Both types share this subtype; the state Uri is a directory type and each key Uri an
        // item type.
        String subtype = "/vnd." + SettingsHelper.getAuthority(provider.getContext());
        switch (matcher(provider).match(uri)) {
            case CODE_STATE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + subtype;
            case CODE_KEY:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + subtype;
            default:
                return null;
        }
    }
}
