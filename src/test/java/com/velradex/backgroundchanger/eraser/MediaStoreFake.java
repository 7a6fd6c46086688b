/*
 * Acts as the media provider under Robolectric. install attaches it to the media store authority.
 * insert hands out ids 1, 2, 3 in call order and keeps the latest values. openFile backs each id
 * with a cache-dir file, so a save job can write bytes to the returned uri. update, query and
 * delete do no work.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A media store for the save jobs (Robolectric has no media provider of its own that takes the app's
 * inserts): rows become files under the cache dir, and a test can count the inserts.
 */
public final class MediaStoreFake extends ContentProvider {

    public static MediaStoreFake install() {
        // Creating the provider with MediaStore.AUTHORITY routes resolver calls on media uris to
        // this instance.
        return Robolectric.buildContentProvider(MediaStoreFake.class).create(MediaStore.AUTHORITY).get();
    }

    /**
     * Besides the insert count, this is also the last id handed out; it starts at 0.
     */
    public int inserted;
    public ContentValues lastValues;

    public File fileOf(Uri uri) {
        // Only the trailing id of the uri picks the file; for example, a uri ending in /3 maps to
        // media-3.jpg.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + ContentUris.parseId(uri) + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so later changes by the caller do not alter what a test reads
        // back.
        lastValues = new ContentValues(values);
        return ContentUris.withAppendedId(uri, ++inserted);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The backing file is opened in whatever mode string the caller passed.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed whatever the arguments.
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
