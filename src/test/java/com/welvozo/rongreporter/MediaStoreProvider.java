/*
 * Content provider registered under the media authority that answers queries from a static map of
 * kind to file paths, one DATA row per path. install fills the map, creates the provider and
 * grants read-storage permission. query picks the kind from the URI, and every write operation is
 * ignored.
 */
package com.welvozo.rongreporter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store in tests, for the pickers (Boxing's BoxingActivity, ShowFileItemActivity):
 * answers content://media/external/{images|video|audio}/media with the file paths given to
 * install, in the DATA column.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Static, so the paths outlive each provider instance and stay until install replaces that
     * kind.
     */
    private static final Map<String, List<String>> FILES = new HashMap<>();

    /** Puts the files of one kind ("images", "video" or "audio") and lets the app read storage. */
    public static void install(String kind, String... paths) {
        FILES.put(kind, Arrays.asList(paths));
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor always has only the DATA column, whatever projection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (String path : FILES.getOrDefault(uri.getPathSegments().get(1), Collections.emptyList())) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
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
