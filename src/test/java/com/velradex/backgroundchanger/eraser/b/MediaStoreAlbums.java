/*
 * Serves the MediaStore authority under Robolectric from a static list of rows, each a small PNG
 * written to the app's cache directory. install clears the list and registers the provider, and
 * add then appends rows whose ids run 1, 2, 3 in call order. query walks the rows in reverse
 * insertion order and filters them by the first selection argument against the album name.
 * openFile maps a content URI's trailing id back to its row's file. ROWS is static and shared, so
 * install must run before add in every test.
 */
package com.velradex.backgroundchanger.eraser.b;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data: Robolectric has no MediaStore provider, so this one answers the "media" authority with small real
 * PNG photos in albums (the picker's album scan, its bucket_id query, and the decoders' openInputStream).
 */
public final class MediaStoreAlbums extends ContentProvider {

    /**
     * One photo: id is its MediaStore row id, album fills every non-_ID column that query returns,
     * and file is the PNG that openFile opens.
     */
    static final class Row {
        final long id;
        final String album;
        final File file;

        Row(long id, String album, File file) {
            this.id = id;
            this.album = album;
            this.file = file;
        }

        /**
         * Builds the content URI the picker receives; for example, id 3 gives the external images
         * URI ending in /3, and openFile parses that id back out.
         */
        Uri uri() {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }
    }

    /**
     * Shared by every provider that install creates; query reverses its insertion order to give
     * newest first.
     */
    static final List<Row> ROWS = new ArrayList<>();

    /**
     * Clearing before registering makes ids start at 1 in each test, because add derives ids from
     * the list size.
     */
    static void install() {
        ROWS.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreAlbums.class).create(info);
    }

    /** A white photo with a coloured "person" (a rectangle in the middle); the album's bucket id is its name. */
    static Row add(String album, int person) throws Exception {
        // One past the current count, so the fourth add after install gets id 4 and file
        // photo4.png; ids stay unique because only install removes rows.
        long id = ROWS.size() + 1;
        File file = photo("photo" + id + ".png", person);
        Row row = new Row(id, album, file);
        ROWS.add(row);
        return row;
    }

    static File photo(String name, int person) throws Exception {
        // A 120x160 white canvas with a rectangle from (40,40) to (80,140), so pixel (60,90) takes
        // the person colour; PNG at quality 100 keeps colours exact when decoded.
        Bitmap bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(person);
        canvas.drawRect(40, 40, 80, 140, paint);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns follow the caller's projection exactly.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Newest first, as "datetaken DESC" asks.
        for (int r = ROWS.size() - 1; r >= 0; r--) {
            Row row = ROWS.get(r);
            // Only the first selection argument is compared and the selection text is ignored, so
            // any query with arguments acts as a bucket filter; with null arguments every row is
            // returned, as in the album scan.
            if (selectionArgs != null && !selectionArgs[0].equals(row.album)) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _ID columns get the row id, and every other requested column gets the album
                // name.
                values[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? (Object) row.id : row.album;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A URI whose id matches no row falls through to FileNotFoundException.
        long id = ContentUris.parseId(uri);
        for (Row row : ROWS) {
            if (row.id == id) {
                // The mode argument is ignored; files always open read-only.
                return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, which matches what photo writes.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not served: insert, update and delete report that nothing changed.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
