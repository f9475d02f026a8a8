/*
 * Checks the two ways photos are shared. From the grid, the send intent points at the asset itself
 * through the file asset provider. From the pager, it points at a readable copy served by the
 * app's provider. Each test reads the shared URI back through the ContentResolver and compares the
 * bytes with the asset, and it queries the name, size and type reported for it. A missing asset
 * and a copy that cannot be written check the failure paths.
 */
package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends AppTestBase {

    /**
     * The content URI prefix for the gallery's asset folder, to which a file name is appended.
     */
    private static final String ASSETS = "content://com.mivorio.dev700274.app891760.provider.FileAssetProvider/Gallery184813/gallery_0/";

    /**
     * Reads the whole stream and always closes it, even when the read fails.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Reads the expected bytes straight from the APK's assets, so the provider's output can be
     * compared with the source.
     */
    private static byte[] photo(String name) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery184813/gallery_0/" + name));
    }

    @Test
    public void gridShareHandsOnTheAssetThatOtherAppsOpenThroughFileAssetProvider() throws Exception {
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Menu entry 3 of a long press is the share action here, and the second thumbnail maps to
        // photo_2.jpg.
        assertTrue(gallery.onContextItemSelected(longPressItem(grid.getChildAt(1), 3)));
        Intent send = chosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + "photo_2.jpg", uri.toString());

        ContentResolver resolver = gallery.getContentResolver();
        assertArrayEquals(photo("photo_2.jpg"), read(resolver.openInputStream(uri)));
        assertArrayEquals(photo("photo_2.jpg"), read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        // The metadata row must give the file name, a size equal to the asset's byte length, and
        // the JPEG type.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo("photo_2.jpg").length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        Uri missing = Uri.parse(ASSETS + "none.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // For a missing asset, the size column is left out entirely (index -1) rather than
            // reported as zero. The name and type still come from the path.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The failure is checked by its exact message, which names the URI that could not be
            // opened.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void pagerShareHandsOnAGrantedCopyOfTheCurrentPhoto() throws Exception {
        // Position 2 in the pager is photo_3.jpg.
        Gallery184813_Content content = start(Gallery184813_Content.class, new Intent().putExtra("index_position", 2)).get();
        assertTrue(shadowOf(content).clickMenuItem(R.id.share));
        Intent send = chosen(content);
        // The receiving app needs the read grant, because this URI is served by the app's own
        // provider and not by the asset provider.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev700274.app891760.provider", uri.getAuthority());
        assertArrayEquals(photo("photo_3.jpg"), read(content.getContentResolver().openInputStream(uri)));

        // Long-pressing the pager image shares the same current photo through the same copy path.
        assertTrue(content.onContextItemSelected(longPressItem(currentImage(content), 3)));
        Uri pressed = chosen(content).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(photo("photo_3.jpg"), read(content.getContentResolver().openInputStream(pressed)));

        // With no room for the copy, nothing is shared and the screen stays.
        File files = content.getFilesDir();
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // Deleting the emptied directory and putting a plain file in its place means no copy can
        // be written under it.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(content).clickMenuItem(R.id.share));
        // The failed copy must start no chooser, so the pager stays in the foreground.
        assertNull(shadowOf(content).getNextStartedActivity());
    }
}
