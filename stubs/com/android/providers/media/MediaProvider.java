/*
 * Stand-in for the device's media store (the "media" content provider that Android itself runs):
 * an SQLite database with an images and a video table, answering the media store uris
 * content://media/external/images/media and content://media/external/video/media. As the device's
 * does, a delete also deletes the file (_data) of each row that it deletes. The start and the tests
 * register it in place of the device's.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, datetaken INTEGER,"
            + " date_modified INTEGER, bucket_display_name TEXT, bucket_id TEXT, orientation INTEGER, duration INTEGER, resolution TEXT)";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps this database in memory, unlike the device's on-disk store.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images " + COLUMNS);
                db.execSQL("CREATE TABLE video " + COLUMNS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table of a media store uri: its third segment, "images" or "video". */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().get(1);
        if (!kind.equals("images") && !kind.equals("video")) {
            throw new IllegalArgumentException("Unknown media uri " + uri);
        }
        return kind;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Changes notify no observers here, unlike the device's store.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                if (!rows.isNull(0)) {
                    new File(rows.getString(0)).delete();
                }
            }
        }
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("images") ? "vnd.android.cursor.dir/image" : "vnd.android.cursor.dir/video";
    }
}
