/*
 * A ContentProvider registered under MediaStore.AUTHORITY that keeps image rows in the static ROWS
 * list, each backed by a real file in the cache folder "media". install clears ROWS and
 * NEEDS_CONSENT, registers the provider and copies the named PNG resources in order. add and
 * insert both number a new row one past the last row's id. query, openFile, delete and update find
 * rows by the id at the end of the URI, and a pending insert stays out of query results until
 * update clears IS_PENDING. Because both collections are static, install must run before each test
 * that relies on them.
 */
package com.velradex.backgroundchanger.eraser.g;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;
import android.content.ContentProvider;
import android.content.Intent;
import android.os.Bundle;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test data: Robolectric has no MediaStore provider, so this one answers the "media" authority with a few real
 * small PNG files (query by bucket, openFileDescriptor, delete by _ID), and takes an app's save (insert, write,
 * IS_PENDING update).
 */
public final class MediaStoreData extends ContentProvider {

    /** One image row. */
    public static final class Row {
        public final long id;
        public final String name;
        public final String bucket;
        /**
         * The file openFile serves and delete removes.
         */
        public final File file;
        /** An app's insert with IS_PENDING 1 stays out of queries until an update sets it to 0. */
        public boolean pending;

        Row(long id, String name, String bucket, File file) {
            this.id = id;
            this.name = name;
            this.bucket = bucket;
            this.file = file;
        }

        public Uri uri() {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }
    }

    /**
     * Kept in id order: new rows append with the last id plus one, and removals keep the order, so
     * the last row always holds the largest id.
     */
    public static final List<Row> ROWS = new ArrayList<>();

    /** Rows this app did not create: the first delete throws RecoverableSecurityException (the user must allow it). */
    public static final Set<Long> NEEDS_CONSENT = new HashSet<>();

    /** Registers the provider and fills it with the given PNG resources as creations (ids 1, 2, ...). */
    public static List<Row> install(String bucket, String... pngResources) throws Exception {
        // Clearing first makes the ids restart at 1 for each test.
        ROWS.clear();
        NEEDS_CONSENT.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // The ProviderInfo gives the provider the "media" authority, so content resolver calls on
        // MediaStore URIs reach it.
        Robolectric.buildContentProvider(MediaStoreData.class).create(info);
        for (String resource : pngResources) {
            add(bucket, resource);
        }
        return ROWS;
    }

    /** One more image (the next id) in the given album. */
    public static Row add(String bucket, String pngResource) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        // The id is 1 when ROWS is empty, otherwise last id + 1. With rows 1, 2, 3 and row 3
        // deleted, the next id is 3 again, so ids can be reused.
        long id = ROWS.isEmpty() ? 1 : ROWS.get(ROWS.size() - 1).id + 1;
        // The id prefix keeps two rows made from the same resource from sharing a file.
        File file = new File(dir, id + "_" + pngResource);
        // The name has no leading slash, so it resolves next to this class's package. A missing
        // resource yields null, which Files.copy rejects with an exception.
        try (InputStream in = MediaStoreData.class.getResourceAsStream(pngResource)) {
            Files.copy(in, file.toPath());
        }
        Row row = new Row(id, id + "_" + pngResource, bucket, file);
        ROWS.add(row);
        return row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor has exactly the projected columns: _ID gets the row id and every other column
        // gets the row's name.
        MatrixCursor cursor = new MatrixCursor(projection);
        // selectionArgs are taken as bucket names and the selection string is ignored. Null args
        // match every bucket.
        List<String> buckets = selectionArgs == null ? null : Arrays.asList(selectionArgs);
        for (Row row : ROWS) {
            if (row.pending || (buckets != null && !buckets.contains(row.bucket))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? (Object) row.id : row.name;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * parseId reads the last path segment, and an id with no row gives null.
     */
    private static Row find(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (Row row : ROWS) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Row row = find(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode string, such as "r" or "w", is turned into ParcelFileDescriptor flags on the
        // row's file.
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Row row = find(uri);
        // remove returns true only while the id is still in the set, so the first delete throws
        // and a second delete of the same row goes through. The exception's RemoteAction carries a
        // PendingIntent for the action "consent".
        if (row != null && NEEDS_CONSENT.remove(row.id)) {
            PendingIntent consent = PendingIntent.getActivity(getContext(), 0, new Intent("consent"),
                    PendingIntent.FLAG_IMMUTABLE);
            throw new RecoverableSecurityException(new SecurityException("not the owner"), "Allow?",
                    new RemoteAction(Icon.createWithResource(getContext(), android.R.drawable.ic_delete), "Allow",
                            "Allow", consent));
        }
        // When selectionArgs are given, the first one must equal the row id as text. An unknown id
        // or a mismatch deletes nothing and returns 0.
        if (row == null || (selectionArgs != null && !String.valueOf(row.id).equals(selectionArgs[0]))) {
            return 0;
        }
        ROWS.remove(row);
        row.file.delete();
        return 1;
    }

    /** MediaStore.createDeleteRequest: the system's confirm screen, as a PendingIntent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As the platform files an app's save: the album (bucket) is the last folder of RELATIVE_PATH.
        String[] folders = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).split("/");
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        long id = ROWS.isEmpty() ? 1 : ROWS.get(ROWS.size() - 1).id + 1;
        Row row = new Row(id, name, folders[folders.length - 1],
                new File(new File(getContext().getCacheDir(), "media"), id + "_" + name));
        row.file.getParentFile().mkdirs();
        // Pending is true only when IS_PENDING is exactly 1, and an absent key leaves the row
        // visible.
        row.pending = Integer.valueOf(1).equals(values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        ROWS.add(row);
        return row.uri();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Row row = find(uri);
        if (row == null) {
            return 0;
        }
        // Only IS_PENDING is applied. Any row that is found returns 1, whatever else the values
        // hold.
        if (values.containsKey(MediaStore.MediaColumns.IS_PENDING)) {
            row.pending = values.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 1;
        }
        return 1;
    }
}
