/*
 * Reaches the app's own WindowProvider through ContentResolver. getAuthority looks up the
 * authority registered for IProvider and caches it, getBaseUri puts it after a fixed prefix, and
 * buildUri appends path segments. Putter writes one key/value pair and ValuesUpdater writes a
 * prepared ContentValues, both through update with no selection. Both writers return the affected
 * row count, or 0 when the authority matches a fixed marker or any exception occurs.
 */
package com.netease.antihijack.safe.provider;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.netease.antihijack.safe.IProvider;
import com.netease.antihijack.safe.guard.Logger;

/**
 * Helper for accessing a {@link WindowProvider} through {@link ContentResolver}.
 */
public class SettingsHelper {

    private static final String TAG = "Settings";

    /**
     * Cached once it is non-null, so the PackageManager lookup repeats only until it yields a
     * value.
     */
    private static String authority;

    /**
     * Build the Uri for accessing the {@link WindowProvider}.
     *
     * @param paths paths to access
     * @return Uri for the path
     */
    public static Uri buildUri(Context context, String... paths) {
        final Uri baseUri = getBaseUri(context);
        final Uri.Builder builder = baseUri.buildUpon();
        // appendPath encodes each segment, so a key containing '/' stays a single segment.
        for (String path : paths) {
            builder.appendPath(path);
        }

        return builder.build();
    }

    /**
     * Get the authority of the {@link WindowProvider}.
     *
     * @return the authority
     */
    public static String getAuthority(Context context) {
        if (authority != null) {
            return authority;
        }

        ProviderInfo info = null;
        try {
            final ComponentName component = new ComponentName(context, IProvider.class);
            final PackageManager manager = context.getPackageManager();
            info = manager.getProviderInfo(component, 0);
        } catch (Exception e) {
            Logger.error(a.auu.a_2.c(""), a.auu.a_2.c(""), e);
            authority = a.auu.a_2.c("");
        }

        // Missing info is only logged at info level; the exception is caught at once and does not
        // propagate.
        if (info == null || info.authority == null) {
            try {
                throw new Exception(a.auu.a_2.c(""));
            } catch (Exception e) {
                Logger.info(a.auu.a_2.c(""), e.getMessage());
            }
        }

        // If info exists but its authority is null, null is stored and returned, and the lookup
        // runs again on the next call.
        if (info != null) {
            authority = info.authority;
        }

        Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + authority);

        return authority;
    }

    /**
     * Get the Uri for {@link WindowProvider}.
     *
     * @param context the context
     * @return Uri for the {@link WindowProvider}
     */
    public static Uri getBaseUri(Context context) {
        // The authority is joined after a fixed prefix; a null authority becomes the text null
        // here.
        return Uri.parse(a.auu.a_2.c("") + getAuthority(context));
    }

    /**
     * Updater for values to be set to the {@link WindowProvider} through ContentResolver update.
     *
     */
    public static final class Putter {

        /**
         * put a value by uri update.
         *
         * @param context The context
         * @param key     The key
         * @param value   The value
         * @return number of rows affected
         */
        public static int put(Context context, String key, Object value) {
            try {
                Uri uri = SettingsHelper.buildUri(context, a.auu.a_2.c(""));
                // The write is skipped when the authority equals a fixed marker, compared
                // case-insensitively, and the method returns 0 with a warning.
                if (a.auu.a_2.c("").equalsIgnoreCase(uri.getAuthority())) {
                    Logger.warn(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + value + a.auu.a_2.c(""));
                    return 0;
                }

                ContentValues values = new ContentValues();
                // Types are matched in this order onto ContentValues overloads. Any other type,
                // for example a Character, is stored as its toString text, and null becomes an
                // explicit null column.
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Byte) {
                    values.put(key, (Byte) value);
                } else if (value instanceof Long) {
                    values.put(key, (Long) value);
                } else if (value instanceof Float) {
                    values.put(key, (Float) value);
                } else if (value instanceof Short) {
                    values.put(key, (Short) value);
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Double) {
                    values.put(key, (Double) value);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    values.put(key, (Integer) value);
                } else {
                    values.put(key, value.toString());
                }

                ContentResolver resolver = context.getContentResolver();
                // Null selection and arguments leave row filtering to the provider's update.
                int rows = resolver.update(uri, values, null, null);
                Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + value + a.auu.a_2.c("") + rows + a.auu.a_2.c("") + uri);
                return rows;
            } catch (Exception e) {
                Logger.error(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + value + a.auu.a_2.c(""), e);
                return 0;
            }
        }

    }

    /**
     * 通过以 key 为路径的 Uri 更新一组值。
     */
    public static final class ValuesUpdater {

        public static int update(Context context, String key, ContentValues values) {
            try {
                // The key becomes the last path segment after a fixed one, so the provider reads
                // it from the Uri rather than from values.
                final Uri uri = SettingsHelper.buildUri(context, a.auu.a_2.c(""), key);
                if (a.auu.a_2.c("").equalsIgnoreCase(uri.getAuthority())) {
                    Logger.warn(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + values + a.auu.a_2.c(""));
                    return 0;
                }
                ContentResolver resolver = context.getContentResolver();
                int rows = resolver.update(uri, values, null, null);
                Logger.debug(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + values + a.auu.a_2.c("") + rows + a.auu.a_2.c("") + uri);
                return rows;
            } catch (Exception e) {
                Logger.error(a.auu.a_2.c(""), a.auu.a_2.c("") + key + a.auu.a_2.c("") + values + a.auu.a_2.c(""), e);
                return 0;
            }
        }

    }

}
