package com.velradex.backgroundchanger.eraser.g;

import android.content.ContentProvider;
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
import java.util.List;

/**
 * Test data: Robolectric has no MediaStore provider, so this one answers the "media" authority with a few real
 * small PNG files (query by bucket, openFileDescriptor, delete by _ID).
 */
public final class MediaStoreData extends ContentProvider {

    /** One image row. */
    public static final class Row {
        public final long id;
        public final String name;
        public final String bucket;
        public final File file;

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

    public static final List<Row> ROWS = new ArrayList<>();

    /** Registers the provider and fills it with the given PNG resources as creations (ids 1, 2, ...). */
    public static List<Row> install(String bucket, String... pngResources) throws Exception {
        ROWS.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreData.class).create(info);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        long id = 1;
        for (String resource : pngResources) {
            File file = new File(dir, id + "_" + resource);
            try (InputStream in = MediaStoreData.class.getResourceAsStream(resource)) {
                Files.copy(in, file.toPath());
            }
            ROWS.add(new Row(id, id + "_" + resource, bucket, file));
            id++;
        }
        return ROWS;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> buckets = selectionArgs == null ? null : Arrays.asList(selectionArgs);
        for (Row row : ROWS) {
            if (buckets != null && !buckets.contains(row.bucket)) {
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
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Row row = find(uri);
        if (row == null || (selectionArgs != null && !String.valueOf(row.id).equals(selectionArgs[0]))) {
            return 0;
        }
        ROWS.remove(row);
        row.file.delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
