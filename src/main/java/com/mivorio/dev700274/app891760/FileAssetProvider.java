/*
 * A content provider that serves files from the app's assets. The URI path, minus its leading
 * slash, names the asset. Both open methods return AssetManager.openFd's descriptor and turn a
 * missing name or an IOException into a FileNotFoundException with a localized message. query
 * returns a single row with the name, the size when known, and the type. The write operations
 * change nothing, and every URI is typed image/jpeg.
 */
package com.mivorio.dev700274.app891760;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which runs before any other call; all reads go through it.
     */
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, matching the type that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;

    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = assetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Get the AssetFileDescriptor
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null, so callers only get data through openAssetFile or openTypedAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and options are ignored; the same asset is returned whatever type is
        // requested.
        String fileName = assetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Get the AssetFileDescriptor
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Look for the file
        long assetLength = 0;
        String fileName = assetName(uri);
        if (fileName != null) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(fileName);
                if (descriptor != null) {
                    assetLength = descriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed
                        // immediately.
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // Return the length
        String[] columns;
        // A length of 0 omits the SIZE column rather than reporting 0, so a truly empty asset also
        // shows no size.
        if (assetLength == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor result = new MatrixCursor(columns);
        if (assetLength == 0) {
            // The display name and DATA are both the last path segment; for example, "/img/a.jpg"
            // gives "a.jpg".
            Object[] data = new Object[]{uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment()
            };

            result.addRow(data);
        } else {
            Object[] data = new Object[]{
                    uri.getLastPathSegment(),
                    assetLength, "image/jpeg", uri.getLastPathSegment()
            };

            result.addRow(data);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Drops the leading slash to get the asset name, e.g. "/img/a.jpg" becomes "img/a.jpg". A URI
     * without a path has no name.
     */
    private static String assetName(Uri uri) {
        String path = uri.getPath();
        return path == null || path.isEmpty() ? null : path.substring(1);
    }

    private static String buildErrorMessage(Uri uri) {
        // The URI fills the format argument of the unable_to_open_file string.
        return MivorioApplication.getInstance().getString(
                R.string.unable_to_open_file, uri);
    }
}
