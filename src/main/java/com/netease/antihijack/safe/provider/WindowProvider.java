/*
 * Declares the content provider that SettingsHelper targets and whose isReady EventDispatcher
 * checks. Each method body only packs this, its arguments, an ordinal and a long constant into an
 * Object array and hands it to Utils.rL. The result is cast to the declared return type. A result
 * of another type throws ClassCastException, and a null result for a boolean or int method throws
 * NullPointerException on unboxing.
 */
package com.netease.antihijack.safe.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.netease.antihijack.safe.json.JSONObject;
import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 窗口数据提供者
 * <p>各方法的实现由 {@link Utils#rL} 按序号转发执行</p>
 */
public class WindowProvider extends ContentProvider {

    private static final String TAG = "WindowProvider";

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final Map<String, JSONObject> cache = new HashMap<>();
    private final JSONObject state = new JSONObject();
    private EventDispatcher handler;

    private void track(String method, JSONObject header, Object data) {
        // Ordinals run from 1 here to 9 in update, one per method, in line with the class note
        // that Utils.rL dispatches by number.
        Utils.rL(new Object[]{this, method, header, data, 1, 1688014022896L});
    }

    private void refresh() {
        Utils.rL(new Object[]{this, 2, 1688014022897L});
    }

    public boolean isReady() {
        // EventDispatcher delivers a detection only while this returns true.
        return (Boolean) Utils.rL(new Object[]{this, 3, 1688014022898L});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return (Integer) Utils.rL(new Object[]{this, uri, selection, selectionArgs, 4, 1688014022899L});
    }

    @Override
    public String getType(Uri uri) {
        return (String) Utils.rL(new Object[]{this, uri, 5, 1688014022900L});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return (Uri) Utils.rL(new Object[]{this, uri, values, 6, 1688014022901L});
    }

    @Override
    public boolean onCreate() {
        return (Boolean) Utils.rL(new Object[]{this, 7, 1688014022902L});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return (Cursor) Utils.rL(new Object[]{this, uri, projection, selection, selectionArgs, sortOrder, 8, 1688014022903L});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return (Integer) Utils.rL(new Object[]{this, uri, values, selection, selectionArgs, 9, 1688014022904L});
    }
}
