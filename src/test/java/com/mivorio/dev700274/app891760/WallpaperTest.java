/*
 * Tests setting a photo as wallpaper from the grid and from the pager. It installs a fake media
 * store that matches rows by file path, as an app targeting SDK 28 sees it. Each flow must save a
 * copy under a unique name in the public Pictures folder, find or insert its media row, and offer
 * that row to "set as" handlers. Tests also cover the storage permission request and its
 * rationale, the toast when the wallpaper-changed broadcast arrives, and hiding the option on a
 * restricted manufacturer.
 */
package com.mivorio.dev700274.app891760;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WallpaperTest extends AppTestBase {

    /**
     * Passed as the permissions argument when a permission result is delivered by hand.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};

    /**
     * The device's media store as an app targeting SDK 28 sees it, rows found by their file path;
     * Robolectric's own refuses a path on insert, as it does for newer targets.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Row ids are positions in this list plus one, so the first stored path has id 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Fails the test if the app looks rows up by anything other than the exact path
            // selection, including its trailing space.
            assertEquals(MediaStore.MediaColumns.DATA + "=? ", selection);
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            if (paths.contains(args[0])) {
                // A known path gives one row whose id is its index plus one; an unknown path gives
                // an empty cursor, which makes the app insert.
                rows.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return rows;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the list size after adding, which matches indexOf plus one for the new
            // path: the first insert gives 1, the second gives 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list of
     * paths.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void installMediaStore() {
        // Registered before each test under the media store authority, so the app's queries and
        // inserts reach this fake.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /** The activity offered the saved copy of the photo to "set as" handlers. */
    private static void assertAttached(Activity activity, String name, String photo, int row) throws Exception {
        // Checks three things: the intent is ATTACH_DATA, its data is the media row URI ending in
        // the expected id, and the saved file holds the same bytes as the asset.
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row, attach.getData().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Kaligrafi Art Wallpaper/" + name);
        try (InputStream asset = activity.getAssets().open("Gallery184813/gallery_0/" + photo)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void gridLongPressSavesUnderAUniqueNameAndOffersIt() throws Exception {
        // With permission granted up front, the long press saves the file at once and asks for
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 2 is photo_3.jpg and menu entry 1 is the wallpaper action. The second save is
        // named wallpaper1.jpg and gets row 2, because wallpaper.jpg already exists.
        assertTrue(gallery.onContextItemSelected(longPressItem(grid.getChildAt(2), 1)));
        assertAttached(gallery, "wallpaper.jpg", "photo_3.jpg", 1);
        gallery.onContextItemSelected(longPressItem(grid.getChildAt(0), 1));
        assertAttached(gallery, "wallpaper1.jpg", "photo_1.jpg", 2);
    }

    @Test
    public void gridAsksForStorageFirstAndAGrantSetsThePhotoChosenThen() throws Exception {
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        gallery.onContextItemSelected(longPressItem(grid.getChildAt(1), 1));
        // Without permission, the long press asks for storage with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // The only activity started so far is not a chooser, so nothing has been offered yet.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());

        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial offers nothing and starts no activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant saves and offers photo_2.jpg, the photo long-pressed before the request.
        assertAttached(gallery, "wallpaper.jpg", "photo_2.jpg", 1);
    }

    @Test
    public void pagerExplainsBeforeAskingThenSetsTheCurrentPhoto() throws Exception {
        // When a rationale should be shown, the pager must explain in a dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery184813_Content content = start(Gallery184813_Content.class, new Intent().putExtra("index_position", 2)).get();
        assertTrue(content.onContextItemSelected(longPressItem(currentImage(content), 1)));
        // While the dialog is open, no permission has been requested yet.
        assertNull(shadowOf(content).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button, which is what issues the request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
        // Discards the activity started by the request, so assertAttached reads the chooser next.
        shadowOf(content).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttached(content, "wallpaper.jpg", "photo_3.jpg", 1);
        // A copy that the media scanner has indexed already is found, not inserted again.
        mediaStore.paths.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Kaligrafi Art Wallpaper/wallpaper1.jpg").getAbsolutePath());
        // The menu path saves as wallpaper1.jpg, whose path is already at index 1 in the store. It
        // must therefore resolve to row 2 without a new insert, which is why the size stays 2.
        assertTrue(shadowOf(content).clickMenuItem(R.id.set_as_wallpaper));
        assertAttached(content, "wallpaper1.jpg", "photo_3.jpg", 2);
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void theWallpaperChangedBroadcastToastsOnceAfterAChangeStartedHere() {
        Gallery184813_Content content = start(Gallery184813_Content.class, new Intent()).get();
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no change started here, the broadcast is ignored.
        assertEquals(0, ShadowToast.shownToastCount());

        // The direct write raises this flag; Robolectric's WallpaperManager does not load on SDK 35.
        ReflectionHelpers.setField(content, "wallpaperPending", true);
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two broadcasts give one toast, so the flag is cleared by the first one handled.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRestrictedDeviceIsOfferedNoWallpaper() {
        // Setting this manufacturer before start makes the activity treat the device as unable to
        // take a wallpaper.
        ShadowBuild.setManufacturer("Amazon");
        Gallery184813_Content content = start(Gallery184813_Content.class, new Intent()).get();
        RoboMenu options = new RoboMenu(content);
        content.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        // longPressItem gives null for a missing entry, so the wallpaper entry (1) is gone while
        // share (3) stays.
        assertNull(longPressItem(currentImage(content), 1));
        assertNotNull(longPressItem(currentImage(content), 3));
    }
}
