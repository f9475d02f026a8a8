/*
 * Shows a gallery's bundled asset photos in a swipeable pager with one fragment per entry of a
 * string-array resource, and offers menu actions to toggle captions, share a photo or set it as
 * wallpaper. Sharing copies the asset into the app's private files directory and sends it through
 * a file provider in a chooser. Setting a wallpaper first passes a WRITE_EXTERNAL_STORAGE check
 * (request code 2). It then copies the asset into a public Pictures subfolder, registers it with
 * the media store and offers an attach-data chooser, or on older systems streams the asset
 * straight into WallpaperManager. The receiver is registered in onCreate and unregistered in
 * onDestroy, and caption visibility is saved under "CaptionState" and pushed to loaded pages
 * through the adapter's weak references.
 */
package com.mivorio.dev700274.app891760;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen photo pager for Gallery184813.
 */
public class Gallery184813_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Listens for the wallpaper-changed broadcast registered in onCreate, but toasts success only
     * while wallpaperPending is set by a direct WallpaperManager.setStream call; clearing the flag
     * keeps later wallpaper changes made elsewhere silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery184813_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery184813_Content.this.wallpaperPending = false;
            }
        }
    }
    /**
     * Static, so every instance of this screen shares it; it is used only by checkActivityOption.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    Gallery184813_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;

    /**
     * When true, onCreate opens the pager on the page given by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed once at construction; it removes the wallpaper entries from both menus and makes
     * setAsWallpaper do nothing when false.
     */
    private boolean wallpaperEnabled =!AppUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new Gallery184813_Content.WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    /**
     * The current caption toggle, as opposed to captionsEnabled, which decides whether the toggle
     * exists at all; onCreate overwrites this starting value from saved state or captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates, so getItem must not
     * run before onCreate sets it.
     */
    private ImageCache imageCache = null;

    private Uri buildWallpaperUri(int position, boolean isWallpaper) {

        String filePath = photoPath(position);

        if (filePath != ("")) {

            Uri parsedPath = Uri.parse(filePath);

            if (parsedPath != null) {

                File cacheDir = null;
                Uri fileUri = null;
                // For an asset path such as "Gallery184813/gallery_0/p1.jpg" this gives "p1.jpg",
                // and fileFormat keeps the dot, giving ".jpg".
                String fileName = parsedPath.getLastPathSegment();
                String fileFormat = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName == null || ("").equals(fileName)) {
                        // Default name if not provided
                        fileName = "wallpaper";
                        fileFormat = ".jpg";
                    } else {
                        fileFormat = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || ("").equals(fileName)) {
                        // Default name if not provided
                        fileName = "image";
                        fileFormat = ".jpg";
                    }
                }

                // From FROYO on, the platform's public Pictures directory is used; older versions
                // build the same "Pictures" path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kaligrafi Art Wallpaper");
                }
                else {
                    cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kaligrafi Art Wallpaper");
                }

                // Creates the folder tree on first use so the later FileOutputStream has a parent
                // directory.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String path = cacheDir.getAbsolutePath();

                if (path != null) {
                    path = Gallery184813_Content.uniqueFileUrl(path, fileName, fileFormat);
                }

                if (path != null) {
                    fileUri = Uri.parse(path);
                    // cacheDir is reused to hold the destination file; resetting it to null means
                    // no copy is attempted when the Uri could not be parsed.
                    cacheDir = null;
                    if (fileUri != null)
                        cacheDir = new File(fileUri.getPath());
                }

                // A failed copy is logged and reported, and its partial file removed, so no media
                // entry is made for it; the Uri is still returned.
                if (cacheDir != null) {
                    try {
                        Gallery184813_Content.copyToFile(this.getResources().getAssets().openFd(filePath), cacheDir);
                        // The scan request lets the media store index the new file, which
                        // findOrInsertMediaUri may then find by its path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        cacheDir.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        String[] PROJECTION = { MediaStore.Images.Media._ID };
        String SELECTION = MediaStore.Images.Media.DATA + "=? ";
        String[] SELECTION_ARGS = { filePath };

        Cursor cursor = context.getContentResolver().query(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idColumn);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // A file that is missing, for example because a failed copy deleted it, yields null, and
        // setAsWallpaper then stops without launching anything.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the page at position and the one after it are on screen, so both get
        // the current caption state; applyCaptionState ignores position+1 when it runs past the
        // last page.
        this.applyCaptionState(position, this.captionsVisible, false);
        this.applyCaptionState(position+1, this.captionsVisible, false);
    }

    /**
     * Ignores positions outside 0..getCount()-1, then fetches the page's fragment through
     * instantiateItem, which returns the existing fragment or creates one, before setting its
     * caption visibility.
     */
    private void applyCaptionState(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Going through the overridden instantiateItem also refreshes the weak reference
            // stored for this position.
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    private static String uniqueFileUrl(String sourcePath, String sBaseName, String sExtension) {
        String sFileName = sBaseName +sExtension;
        File file = new File(sourcePath, sFileName);
        int i=0;

        while (file.exists()) {
            i++;
            sFileName = sBaseName +i +sExtension;
            file = new File(sourcePath, sFileName);
        }

        return "file://" + sourcePath + File.separator +sFileName;
    }

    /**
     * Streams the asset descriptor's bytes into dstFile in 8 KB chunks, overwriting any existing
     * file. Errors are logged and rethrown so buildWallpaperUri can delete the partial file, and
     * both streams are closed in the finally block, input first.
     */
    private static void copyToFile(AssetFileDescriptor in, File dstFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buff = new byte[8192];
            int l;

            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));

            while ((l = is.read(buff)) != -1) {
                os.write(buff, 0, l);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * OK and Cancel share the one listener, which tells them apart by the button argument it
     * receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener)
    {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Set to 2 in requestStoragePermission and matched by the case 2 branch of
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Copies the asset into getFilesDir and returns an ACTION_SEND intent carrying the file
     * provider's content Uri in EXTRA_STREAM, with read access granted to the receiver. It returns
     * null when sharing is off, the position has no photo, or any exception occurs during the
     * copy.
     */
    private Intent buildShareIntent(int position) {
        if (this.shareEnabled) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                String filePath = photoPath(position);

                if (filePath != "") {

                    String fileFormat = (filePath.substring(filePath.lastIndexOf(".")));
                    // Naming the copy "<current millis>.jpg" (or the asset's own extension) gives
                    // each share its own file instead of overwriting an earlier one.
                    String fileName = System.currentTimeMillis() + fileFormat;
                    File fileWithinMyDir = new File(getFilesDir(), fileName);

                    try {

                        InputStream in = getAssets().open(filePath);

                        int size = 1024;
                        byte[] buffer = new byte[size];
                        int len = 0;
                        FileOutputStream out = new FileOutputStream(fileWithinMyDir);
                        while ((len = in.read(buffer, 0, size)) > 0) {
                            out.write(buffer, 0, len);
                        }

                        out.close();
                        in.close();
                        // Receiving apps get this content Uri rather than a file path, and the
                        // read-permission flag added next lets them open it.
                        Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileWithinMyDir);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        return intent;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
        return null;
    }

    /**
     * Callers must check for null, which comes back when sharing is off or buildShareIntent
     * failed.
     */
    private Intent createShareChooser(int position){

        if (this.shareEnabled) {

            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path. An entry "p1.jpg" becomes
     * "Gallery184813/gallery_0/p1.jpg", while out-of-range indexes and blank entries give an empty
     * string that callers read as "no photo".
     */
    private String photoPath(int position)
    {
        String file = "";
        String[] imageCollection = this.getResources().getStringArray(R.array.Gallery184813_photo_files);
        if (position >= 0 && position < imageCollection.length && !"".equals(imageCollection[position]))
            file = "Gallery184813/gallery_0/" + imageCollection[position];
        return file;
    }

    /**
     * Below GINGERBREAD, when WallpaperHelper.isAttachSupported is false, the asset is streamed
     * straight into WallpaperManager; every other case goes through setAsWallpaper's attach-data
     * chooser.
     */
    private void setWallpaper(int position)
    {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !(WallpaperHelper.isAttachSupported())){
            if (wallpaperEnabled){

                String filePath = photoPath(position);
                if (filePath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast finds it and
                        // shows the success toast; it is reset on failure so a later, unrelated
                        // change is not announced.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        else
        {
            setAsWallpaper(position);
        }
    }

    /**
     * Copies the photo into public storage, resolves its media-store Uri and launches an
     * ACTION_ATTACH_DATA ("Set as") chooser with read and write grants. If no activity can take
     * it, WallpaperHelper's fallback is launched when one exists; otherwise the asset is streamed
     * into WallpaperManager, as in setWallpaper.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled){

            String sourceFilePath = photoPath(position);
            if (sourceFilePath != "")
            {
                // wallpaperEnabled is known to be true here, so the copy is always named
                // "wallpaper" plus the asset's extension.
                Uri fullUri = buildWallpaperUri(position, wallpaperEnabled);
                Uri attachUri = Gallery184813_Content.findOrInsertMediaUri(this, new File(fullUri.getPath()));
                if (attachUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(attachUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try{
                        this.startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.launchFallback(this);
                        }
                        else
                        {
                            try {
                                String sourceFilePath_ = photoPath(position);
                                if (sourceFilePath_ != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(sourceFilePath_);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        return;
                                    } catch (IOException eio) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                else
                                {
                                    return;
                                }
                            }
                            catch (NullPointerException npe) {
                                return;
                            }
                        }
                   }
                }
            }
        }
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already held, the wallpaper for the current page is set at
     * once. Otherwise the permission is requested, after a rationale dialog when the system asks
     * for one, and onRequestPermissionsResult finishes the job. Cancel in the dialog does nothing,
     * because the listener handles only the positive button.
     */
    private void requestStoragePermission()
    {
        permissionRequestCode = 2;

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Permission not available, check if we can ask the Android OS manager to show the request
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Permission isn't granted and we should explain to them why
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                switch (button) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // We can ask the OS to request for the permission
                                        ActivityCompat.requestPermissions(Gallery184813_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                        break;
                                }
                            }
                        }
                );
            }
            else
            {
                // Permission isn't granted and we should not explain to them why or it is their first time to ask it
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else
        {
            // Permission granted before
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected boolean isContentScreen()
    {
        return true;
    }

    /**
     * Called when the pager settles on a new page; that page then gets the current caption state
     * without animation.
     */
    @Override
    public void onPageSelected(int position) {
        this.pager.currentView = null;
        this.applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public String[] getActivityClasses()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return this.getString(R.string.Gallery184813_activity_title);
    }

    @Override
    protected boolean checkActivityOption() {
        return Gallery184813_Content.helper.check(this, "none");
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail theme returned by the base class for its pinned counterpart; any
     * other theme passes through unchanged.
     */
    @Override
    public int getThemeResId() {
        int i = super.getThemeResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (i == R.style.DetailOverrides_UnpinnedNoImage) {
            i = R.style.DetailOverrides_PinnedNoImage;
        }
        return i;
    }

    /**
     * Shows the content banner again after the base class reloads its ads.
     */
    @Override
    public void reloadAds() {
        super.reloadAds();

        AdHelper.showBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids given in onCreateContextMenu: group 1 starts the permission and
     * wallpaper flow, and group 3 opens the share chooser. Group 2 is consumed without any action,
     * and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch(item.getGroupId()) {

                case 1: {
                    if (this.wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Caption state is read before the adapter is built because getItem passes captionsVisible to
     * each new fragment. The wallpaper receiver registered here is unregistered in onDestroy.
     * After the pager is wired up, an "index_position" extra of 4 opens the fifth photo without
     * animation, while a missing extra or -1 leaves the first page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initializeActivity();

        if (savedInstanceState != null) {
            // A missing key defaults to showing captions.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            this.captionsVisible = captionsEnabled;
        }

        this.imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        this.pagerAdapter = new Gallery184813_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages, for example 32 px at a display
        // density of 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        if (this.restorePosition) {
            int position = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                this.pager.setCurrentItem(position,  false);
            }
        }

        AdHelper.showBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    /**
     * The group ids given here are the values onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Make sure that we call the super implementation so we
        // correctly modify the menu.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Groups:
        // id 1 = use as wallpaper
        // id 3 = share
        if (this.wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (this.shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);

    }

    /**
     * Inflates the options menu, then removes the entries for disabled features. The share item is
     * added in code with the id R.id.share, which onOptionsItemSelected handles, and is always
     * shown in the action bar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Hide options that have been removed:
        if (menu != null) {
            if (this.captionsEnabled == false)
                menu.removeItem(R.id.captions);
            if (this.wallpaperEnabled == false)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if(this.shareEnabled)
        {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * A caption toggle animates only the visible page; other loaded pages switch without animation
     * through the adapter's weak references. Pages whose fragments are already gone are skipped
     * and pick up the state later from getItem or applyCaptionState.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.captions:
            {
                // Toggle the state of the captions:
                this.captionsVisible = !this.captionsVisible;

                int currentItem = this.pager.getCurrentItem();
                this.applyCaptionState(currentItem, this.captionsVisible, true);

                // Apply the new state to the other loaded pages:
                for(int i=0; i<this.pagerAdapter.getCount(); i++) {
                    Fragment loaded = null;
                    // The map is keyed by position; a missing or cleared reference leaves loaded
                    // null, and that page is skipped.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        loaded = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) loaded;
                    if(i != currentItem && fragment != null)
                    {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }

                return true;
            }
            case R.id.set_as_wallpaper:
            {
                // wallpaperEnabled is not checked here because onCreateOptionsMenu removes this
                // item when it is false.
                requestStoragePermission();
                return true;
            }
            case R.id.share:{

                int currentPosition = this.pager.getCurrentItem();
                Intent shareIntent = createShareChooser(currentPosition);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * For request code 2 a grant sets the wallpaper for whichever page is current at that moment;
     * a denial does nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode) {
            case 2: {
                // Check if permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the same "CaptionState" key as onCreate, also defaulting to true, and does so before
     * the superclass restores view state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the caption toggle after the superclass has filled the bundle; onCreate and
     * onRestoreInstanceState read it back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Creates one PhotoViewerFragment per entry of the photo-files array and keeps a weak
     * reference to each live fragment by position. Caption toggles can then reach loaded pages
     * without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears the reference but leaves the map entry, which instantiateItem replaces when the
         * page is created again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if(ref != null)
            {
                ref.clear();
            }
        }

        /**
         * The files array alone sets the page count, while getItem indexes the titles and captions
         * arrays with the same position, so those two need at least as many entries.
         */
        @Override
        public int getCount() {
            return Gallery184813_Content.this.getResources().getStringArray(R.array.Gallery184813_photo_files).length;
        }

        /**
         * Builds the page from the asset path, title, caption, current caption state and shared
         * image cache for that position.
         */
        @Override
        public Fragment getItem(int position)
        {
            Resources res = Gallery184813_Content.this.getResources();
            if(res != null) {
                String[] files = res.getStringArray(R.array.Gallery184813_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery184813_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery184813_photo_captions);
                if (files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Gallery184813/gallery_0/" + files[position], titles[position], captions[position], Gallery184813_Content.this.captionsVisible, Gallery184813_Content.this.imageCache);
            }
            return null;
        }

        /**
         * Any older reference for this position is cleared and replaced. The cast assumes every
         * page the base class returns is a PhotoViewerFragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Keep a weak reference to each instantiated fragment so the
            // loaded pages can be reached later.

            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);

                if(ref != null)
                {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }
}
