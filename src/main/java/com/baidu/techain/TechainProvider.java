package com.baidu.techain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.techain.plugin.PluginInvoker;

/**
 * The call bus's provider (content://&lt;package&gt;.techain.ac.provider): it starts the bus in the
 * app's process and carries the plugin calls of the app's other processes ("invokeMethod") to it.
 */
public class TechainProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        PluginInvoker.init(getContext().getApplicationContext(), null, null, null);
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return PluginInvoker.handleCall(method, extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
