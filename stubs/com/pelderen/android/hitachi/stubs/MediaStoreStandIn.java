/*
 * Stand-in for the device's MediaStore, which belongs to the host: a ContentProvider that a test
 * or run registers for the authority "media". Each URI path is one SQLite table, made by the first
 * insert with that row's columns; queries answer from the inserted rows with the selection and
 * sort order they are given.
 */
package com.pelderen.android.hitachi.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (DatabaseUtils.queryNumEntries(mDb, "sqlite_master", "name=?", new String[] {table}) == 0) {
            return new MatrixCursor(new String[] {"_id"});
        }
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String column : values.keySet()) {
            if (!"_id".equals(column)) {
                // numbers get NUMERIC affinity, so that a selection argument "1" matches 1
                columns.append(", ").append(column).append(values.get(column) instanceof Number ? " NUMERIC" : "");
            }
        }
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        return ContentUris.withAppendedId(uri, mDb.insertOrThrow(table, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    private static String table(Uri uri) {
        return TextUtils.join("_", uri.getPathSegments());
    }
}
