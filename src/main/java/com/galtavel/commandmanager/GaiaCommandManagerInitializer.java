/*
 * A content provider that serves no data: it calls CommandManager.init with its context when the
 * platform creates the provider, and onCreate returns true to report a successful start.
 */
package com.galtavel.commandmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import gaia.command.CommandManager;

public class GaiaCommandManagerInitializer extends ContentProvider {
    @Override
    public boolean onCreate() {
        CommandManager.init(getContext());
        return true;
    }

    /**
     * Every data operation is a stub: delete and update report 0 rows changed, and getType, insert
     * and query return null.
     */
    @Override
    public int delete(@NonNull Uri uri, @NonNull String selection, @NonNull String[] selectionArgs) {
        return 0;
    }

    @Override
    @NonNull
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @NonNull
    public Uri insert(@NonNull Uri uri, @NonNull ContentValues values) {
        return null;
    }

    @Override
    @NonNull
    public Cursor query(@NonNull Uri uri, @NonNull String[] projection, @NonNull String selection,
                        @NonNull String[] selectionArgs, @NonNull String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @NonNull ContentValues values, @NonNull String selection, @NonNull String[] selectionArgs) {
        return 0;
    }
}
