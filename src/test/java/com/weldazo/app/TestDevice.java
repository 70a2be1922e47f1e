/*
 * A content provider that answers both contacts and media queries for a test from two static
 * collections; TestHost.reset registers it under both authorities. A query whose URI authority is
 * MediaStore's returns one DATA column of MEDIA paths. Any other URI returns a name, a number and
 * a null photo column for each PHONES entry. Selection and sort order are ignored, and writes
 * change nothing.
 */
package com.weldazo.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device's contacts and media for a test: phone rows (name, number) and file paths, answered in the order put. */
public class TestDevice extends ContentProvider {

    /**
     * Maps display name to number. LinkedHashMap keeps the order of put, and putting an existing
     * name replaces its number but keeps its place. Static, so it is shared across tests until
     * TestHost.reset clears it.
     */
    public static final Map<String, String> PHONES = new LinkedHashMap<>();
    /**
     * File paths returned for media queries, in list order; static and cleared by TestHost.reset.
     */
    public static final List<String> MEDIA = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The branch depends only on the authority, so every media URI gets the same list whatever
        // its path or projection.
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor media = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : MEDIA)
                media.addRow(new Object[]{path});
            return media;
        }
        // The requested projection is ignored here; rows always have these three columns, with the
        // photo URI null.
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
        for (Map.Entry<String, String> phone : PHONES.entrySet())
            cursor.addRow(new Object[]{phone.getKey(), phone.getValue(), null});
        return cursor;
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
