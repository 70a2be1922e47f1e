/*
 * A content provider that keeps calendar events in memory for a test. insert stores a copy of the
 * values with a new _id, and query returns every stored event in insertion order. update merges
 * values into the event whose _id matches the URI's trailing id. Selection, arguments and sort
 * order are ignored and delete removes nothing, so a test sees every event ever inserted.
 */
package com.weldazo.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The device's calendar for a test, content://com.android.calendar/events: query, insert and update by id. */
public class TestCalendar extends ContentProvider {
    /**
     * Public so a test can inspect what the app wrote; index i holds the event whose _id is i + 1.
     */
    public final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Columns come only from the projection; a column an event lacks gets null in that row.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues event : events) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                row[i] = event.get(projection[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values, so later changes by the caller don't alter the stored event.
        ContentValues event = new ContentValues(values);
        // Ids start at 1 and follow insertion order: the first insert gets _id 1, and the returned
        // URI also ends in /1 because size is read again after add.
        event.put("_id", (long) events.size() + 1);
        events.add(event);
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        for (ContentValues event : events) {
            // parseId reads the last path segment, so .../events/2 updates the second event; a URI
            // with no matching event returns 0.
            if (event.getAsLong("_id") == ContentUris.parseId(uri)) {
                event.putAll(values);
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
