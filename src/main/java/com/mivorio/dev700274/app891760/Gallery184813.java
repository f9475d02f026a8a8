/*
 * Shows a grid of photo thumbnails from bundled assets, and lets the user open, share or set each
 * photo as wallpaper. The adapter reads thumbnail names from one string array, while the wallpaper
 * and share actions read full image names from a second array by the same position, so the two
 * arrays must stay in the same order. A tap passes the adapter position to the content activity. A
 * long-press menu encodes the action in the group ID and the position in the item ID. Wallpaper
 * first needs storage permission, then copies the asset to public storage and offers a "set as"
 * chooser, falling back to WallpaperManager. The wallpaperPending flag is shared with a broadcast
 * receiver, so the success toast appears only for changes started here.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery184813 extends MivorioActivity implements ItemClickListener {
	/**
	 * Computed once when the class loads and shared by every instance. It controls both the
	 * wallpaper menu entry and the two wallpaper methods.
	 */
	private static boolean wallpaperEnabled = !AppUtils.isWallpaperRestricted();
	private static boolean shareEnabled = true;
	/**
	 * Shared by all instances; used only by checkActivityOption below.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * Set to 2 just before a permission request, so it matches case 2 in
	 * onRequestPermissionsResult.
	 */
	int storagePermissionRequestCode;
	/**
	 * Keeps the tapped position across the asynchronous permission request, so the result callback
	 * can apply the wallpaper for the right photo.
	 */
	private int pendingPosition;

	/** Callback for when the item is clicked. */
	@Override
	public final void openPhotoContent(final int index)
	{
		// The content activity is resolved by class name at run time. If it cannot be found, the
		// exception is swallowed and the tap has no effect.
		try {
			final String className = "com.mivorio.dev700274.app891760.Gallery184813_Content";
			Class<?> launchableActivity = Class.forName(className);
			Intent intent = new Intent(this, launchableActivity);
			// Brings an existing instance to the front, clearing the activities above it
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// This is the adapter position, which the content activity reads under this key.
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter
	{

		private ImageCache imageCache = null;

		/**
		 * Holds one square thumbnail and turns clicks and long-presses into calls back to the
		 * activity.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
																																									View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private ItemClickListener itemClickListener;

			@SuppressWarnings("unused")
			public PhotoViewHolder(final View itemView, final int itemWidth, ItemClickListener listener) {
				super(itemView);
				itemClickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu listener is only attached when at least one action is
				// available, so with both disabled a long-press shows no menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(com.mivorio.dev700274.app891760.R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square whose side is the width computed in onCreate.
					ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(final View v) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
				// unbound; that value is passed through unchanged.
				if (itemClickListener != null)
					itemClickListener.openPhotoContent(getAdapterPosition());
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu contextMenu, final View v,
																			final ContextMenu.ContextMenuInfo contextMenuInfo) {
				// Each item's ID is the adapter position and its group ID is the action: 1 for
				// wallpaper, 3 for share. onContextItemSelected decodes both.
				contextMenu.setHeaderTitle(com.mivorio.dev700274.app891760.R.string.photo_context_menu_title);
				final int position = getAdapterPosition();
				if (wallpaperEnabled) {
					contextMenu.add(1, position, 0, com.mivorio.dev700274.app891760.R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, position, 0, com.mivorio.dev700274.app891760.R.string.photo_context_menu_share);
				}
			}
		}

		/** LayoutInflater for inflating thumbnail entries. */
		private final LayoutInflater inflater;
		/**
		 * Thumbnail names only; full-size names come from a different array in assetPath, indexed
		 * by the same position.
		 */
		int fileListResId = com.mivorio.dev700274.app891760.R.array.Gallery184813_photo_index_files;

		Resources resources;
		String[] fileNames;
		private int itemWidth;
		private ItemClickListener itemClickListener;

		/**
		 * Constructs a new PhotoAdapter.
		 *
		 * @param context the context used to load the thumbnail file list
		 */
		public PhotoAdapter(final Context context, final int itemWidth, final ItemClickListener itemClickListener) {

			inflater = LayoutInflater.from(context);
			// Shared cache instance that serves drawables by asset path.
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Read once, so the item count stays fixed for the adapter's lifetime.
			fileNames = resources.getStringArray(fileListResId);
			this.itemWidth = itemWidth;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holderArg, final int position) {
			final PhotoViewHolder holder = (PhotoViewHolder) holderArg;
			if (holder != null && holder.thumbnail != null) {
				// Relative asset path; the same folder that assetPath uses for full images.
				final String filePath = "Gallery184813/gallery_0/" + fileNames[position];
				final ThumbnailRequest request = new ThumbnailRequest(holder.thumbnail, filePath);
				// The tag records the path the view is waiting for. If the cache already has the
				// drawable, it is shown at once and the tag is cleared. Otherwise the tag stays
				// set while the request holds the view.
				holder.thumbnail.setTag(filePath);
				final BitmapDrawable bd = imageCache.loadDrawable(filePath, request);
				if (bd != null) {
					holder.thumbnail.setImageDrawable(bd);
					holder.thumbnail.setTag(null);
				}
			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// attachToRoot is false because RecyclerView attaches item views itself.
			final View itemView = LayoutInflater.from(parent.getContext())
																					.inflate(com.mivorio.dev700274.app891760.R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, itemWidth, itemClickListener);
		}

	}

	private int pendingIndex = -1;
	/**
	 * Set to true just before setStream and cleared on failure or when the receiver reports the
	 * change, so wallpaper changes from elsewhere show no toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED once onCreate registers it; it is unregistered in
	 * onDestroy.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, com.mivorio.dev700274.app891760.R.string.wallpaper_set_successfully,
																							Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	PhotoAdapter photoAdapter;
	// Data members
	private int layoutType = 1;

	/**
	 * -1 means not yet resolved; onCreate fills it in from LayoutTypeResolver.
	 */
	int categoryIndex = -1;

	private Uri buildWallpaperUri(int position, boolean isWallpaper) {
		final String assetPath = assetPath(position);
		File saveFile = null;
		Uri outputUri = null;
		if (assetPath != "") {
			final Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileExtension;
				final String filePath = assetUri.getLastPathSegment();
				// The extension keeps its dot: for "rose.png", lastIndexOf gives 4 and substring
				// gives ".png". The name must contain a dot, because substring(-1) throws.
				final int extensionPos = filePath.lastIndexOf(".");
				fileExtension = filePath.substring(extensionPos);
				String outputPrefix = "image";
				// The only caller passes wallpaperEnabled, which is true by then, so the
				// "wallpaper" prefix is used. For example, "rose.png" is saved as "wallpaper.png",
				// or "wallpaper1.png" if that name is taken.
				if (isWallpaper) {
					outputPrefix = "wallpaper";
					if (filePath != null && !"".equals(filePath)) {
						fileExtension = filePath.substring(filePath.lastIndexOf("."));
					} else {
						outputPrefix = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (filePath != null && !"".equals(filePath)) {
						// In this branch the whole name, extension included, becomes the prefix:
						// "rose.png" becomes "rose.png.png".
						outputPrefix = filePath;
					} else {
						outputPrefix = "image";
						fileExtension = ".jpg";
					}
				}
				File outputDir;
				// FROYO and later ask the platform for the public Pictures directory; older
				// versions build the same location under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					final File downloadDir =
							Environment
				                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				outputDir = new File(downloadDir, File.separator +  "Kaligrafi Art Wallpaper");} else {
				outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kaligrafi Art Wallpaper");}
				// The result of mkdirs is not checked; if the directory is missing, opening the
				// output stream throws an IOException, which is handled below.
				if (!outputDir.exists()) {
					outputDir.mkdirs();
				}
				final String outputDirPath = outputDir.getAbsolutePath();
				String outputFilePath = null;
				if (outputDirPath != null) {
					outputFilePath = uniqueFileUrl(outputDirPath, outputPrefix, fileExtension);
				}

				if (outputFilePath != null) {
					outputUri = Uri.parse(outputFilePath);
				}
				if (outputUri != null) {
					saveFile = new File(outputUri.getPath());
				}
			}
			if (saveFile != null) {
				try {
					final AssetManager assets = getResources().getAssets();
					// openFd only works for assets stored uncompressed; a compressed asset makes
					// it throw FileNotFoundException, which is caught as an IOException here.
					final AssetFileDescriptor afd = assets.openFd(assetPath);
					copyAssetToFile(afd, saveFile);
					// Asks the media scanner to index the new file so that gallery apps can see
					// it.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
				} catch (IOException e) {
					e.printStackTrace();
					// A partial copy is removed, so no media entry is made for it.
					saveFile.delete();
					Toast.makeText(this, com.mivorio.dev700274.app891760.R.string.failed_to_set_wallpaper,
																								Toast.LENGTH_LONG).show();
				}
			}
		}
		return outputUri;
	}

	/**
	 * Looks up the media store entry for the given file, inserting one if it does not exist yet.
	 */
	private static Uri insertImageIntoMediaStore(final Context context, File imageFile) {
		// Looks for an existing media store row whose DATA column equals the absolute path; if
		// found, returns its content URI, for example id 42 gives ".../images/media/42". Otherwise
		// it inserts a row only when the file exists, and returns null when it does not, which
		// makes applyWallpaper skip the chooser.
		final String absolutePath = imageFile.getAbsolutePath();
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, absolutePath);
		final Cursor c = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {
						MediaStore.Images.Media._ID
				},
				MediaStore.Images.Media.DATA + "=? ",
				new String[] {
					absolutePath
				},
				null);
		if (c != null && c.moveToFirst()) {
			final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			// The cursor is closed before the early return; the null check below closes it on the
			// other path.
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (c != null) {
			c.close();
		}
		if (imageFile.exists()) {
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private static String uniqueFileUrl(final String dirPath, final String basePrefix, final String postfix) {
		File file = null;
		String outputFileUrl = null;
		String fileName;
		int fileCounter = 0;
		fileName = basePrefix + postfix;
		do {
			final File fd = new File(dirPath, fileName);
			if (!fd.exists()) {
				file = fd;
				break;
			}
			++fileCounter;
			fileName = basePrefix + fileCounter + postfix;

		} while (file == null);
		if (file != null) {
			outputFileUrl = "file://" + dirPath + File.separator + fileName;
		}
		return outputFileUrl;
	}

	@SuppressWarnings("null")
	private static void copyAssetToFile(final AssetFileDescriptor input, final File output) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buffer = new byte[8192];
			int nBytes;
			in = new BufferedInputStream(input.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(output));
			// read returns -1 at end of stream; only the bytes actually read are written, so the
			// last partial chunk is copied exactly.
			while ((nBytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, nBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to a full-size image path in assets. An empty array entry gives "", which
	 * every caller treats as "no image". An index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String assetPath(int index) {
		final String[] fileNames = getResources().getStringArray(com.mivorio.dev700274.app891760.R.array.Gallery184813_photo_files);
		String imageFileName = fileNames[index];
		String assetPath = "";
		if (!"".equals(imageFileName)) {
			final String assetFolder = "Gallery184813/gallery_0";
			assetPath = assetFolder + "/" + imageFileName;
		}
		return assetPath;
	}

	@SuppressWarnings("deprecation")
	private void setWallpaperFromAsset(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		// On Gingerbread and later, or where WallpaperHelper allows it, the wallpaper is handed to a
		// "set as" chooser. The direct setStream path below runs only otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isAttachSupported()) {
			applyWallpaper(index);
			return;
		}
		// Direct path: the asset is streamed straight into WallpaperManager, with no copy to
		// storage.
		final String assetPath = assetPath(index);
		if (assetPath != "") {
			try {
				// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast finds it
				// true.
				wallpaperPending = true;
				final AssetManager assets = getResources().getAssets();
				final InputStream open = assets.open(assetPath);
				final WallpaperManager manager = WallpaperManager.getInstance(this);
				try {
					manager.setStream(open);
				} finally {
					open.close();
				}
				// The success message is shown by the registered
				// BroadcastReceiver above
				//Wallpaper set!
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, com.mivorio.dev700274.app891760.R.string.failed_to_set_wallpaper,
																							Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Copies the image out, gets a media store content URI for it, and offers an ATTACH_DATA
	 * chooser so the user picks the app that sets it. If no activity handles the chooser, it uses
	 * WallpaperHelper's fallback when there is one, and otherwise the same direct setStream path
	 * as setWallpaperFromAsset.
	 */
	private void applyWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		Uri imageUri;
		final String assetPath = assetPath(index);
		if (assetPath != "") {
			final Uri outputUri = buildWallpaperUri(index, wallpaperEnabled);
			imageUri = insertImageIntoMediaStore(this, new File(outputUri.getPath()));
			if (imageUri != null) {
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// Lets the chosen app open the content URI through the granted permissions.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				final Intent chooseAppIntent = Intent.createChooser(intent,
																															getString(com.mivorio.dev700274.app891760.R.string.set_as_chooser_title));
				// Needed only because the chooser may be started from outside an activity task;
				// here it starts the chooser in a new task.
				chooseAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooseAppIntent);
					return;
				} catch (ActivityNotFoundException e) {
					// The fallback is tried before the direct WallpaperManager path.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.launchFallback(this);
						return;
					}
					try {
						if (assetPath != "") {
							try {
								wallpaperPending = true;
								final AssetManager assets = getResources().getAssets();
								final InputStream open = assets.open(assetPath);
								final WallpaperManager manager = WallpaperManager.getInstance(this);
								try {
									manager.setStream(open);
								} finally {
									open.close();
								}
								// The success message is shown by the registered
								// BroadcastReceiver above
								//Wallpaper set!
							} catch (IOException e2) {
								wallpaperPending = false;
								Toast.makeText(this, com.mivorio.dev700274.app891760.R.string.failed_to_set_wallpaper,
																							Toast.LENGTH_LONG).show();
							}
						}
					} catch(NullPointerException ex) {

					}
				}
			}
		}
	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registered before anything else so that the single unregister in onDestroy always has a
		// matching registration.
		IntentFilter wallIntFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallIntFilter);

		if (categoryIndex == -1) {
			categoryIndex = LayoutTypeResolver.resolve(this);
		}
		
		initializeActivity();

		recyclerView = findViewById(com.mivorio.dev700274.app891760.R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Thumbnails are about a third of the shorter screen side, then stretched to fill the
			// width exactly. For 1080×1920: min(360, 640) is 360, span is 3, and 3 < 3.0 is false,
			// so the width stays 360. For 1000×1800: min(333, 600) is 333, 1000/333 is 3, and 3 <
			// 3.003 is true, so the span becomes 4 and the width 250.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if (spanCount < (double) display.getWidth() / itemWidth) {
				spanCount = spanCount + 1;
			}
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			// layoutType is 1, so the grid manager is used; the spacing decoration is added only
			// for the grid.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
				}

			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, itemWidth, this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);

		}
		// Fills the content ad slot; reloadAds repeats this after the superclass reloads.
		AdHelper.showBanner(this,
								findViewById(com.mivorio.dev700274.app891760.R.id.contentAdLayout), AdConfig.Position.CONTENT);
		
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected final boolean isTopLevelActivity() {
		return false;
	}


	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(com.mivorio.dev700274.app891760.R.array.activity_000_classes);
	}

	protected RecyclerView.LayoutManager layoutManager;
	private int itemWidth = 0;
	private int spanCount = 0;
	protected RecyclerView recyclerView;

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = false;
		final int index = item.getItemId();
		// An item ID of -1 is not a valid position, for example from an unbound holder, so the
		// superclass handles it.
		if (index == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				storagePermissionRequestCode = 2;
				// Remembered so that the permission callback can apply the wallpaper after the
				// user grants access.
				pendingPosition = index;
				if (ContextCompat.checkSelfPermission(this,
																																		Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
																																	Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user; the permission is requested
						// again once the user confirms the dialog.
						final String message = getString(com.mivorio.dev700274.app891760.R.string.file_save_permission_request);
						// Only the positive button requests the permission; cancelling leaves the
						// wallpaper unapplied, and no retry is made.
						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									ActivityCompat
											.requestPermissions(Gallery184813.this,
																																																												new String[] {
	Manifest.permission.WRITE_EXTERNAL_STORAGE
											},
																																																												storagePermissionRequestCode);
								}
							}
						};
						final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
																																						.setMessage(message)
																																						.setPositiveButton(android.R.string.ok, listener)
																																						.setNegativeButton(android.R.string.cancel, listener);
						builder.create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat
								.requestPermissions(this,
																													new String[] {
Manifest.permission.WRITE_EXTERNAL_STORAGE
								},
																													2);
					}
				} else {
					// Permission is already held, so the wallpaper is applied at once.
					setWallpaperFromAsset(index);
				}
			}
			result = true;
			break;
		// No menu item with group 2 is added in this class; the event is consumed without any
		// action.
		case 2:
			result = true;
			break;
		case 3:
			if(shareEnabled)
			{
				Intent shareIntent = null;
				if(shareEnabled)
				{

					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					final String assetPath = assetPath(index);
					if(assetPath != "")
					{
						// The asset path is appended to this content URI, so the receiving app
						// reads the image through that authority and no copy is written to
						// storage. The MIME type stays image/jpeg whatever the file's extension
						// is.
						final String sharePrefix = "content://com.mivorio.dev700274.app891760.provider.FileAssetProvider/";
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharePrefix + assetPath));
						shareIntent = Intent.createChooser(shareIntent, getString(com.mivorio.dev700274.app891760.R.string.share_using));
					}
					else
					{
						shareIntent = null;
					}
				}
				if(shareIntent != null)
				{
					startActivity(shareIntent);
				}
			}
			result = true;
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected final String getActivityTypeName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(com.mivorio.dev700274.app891760.R.string.Gallery184813_activity_title);
	}

	@Override
	protected final boolean checkActivityOption() {
		// Delegates to the shared helper with the option name "none".
		return activityHelper.check(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(com.mivorio.dev700274.app891760.R.layout.photo_index_main);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdHelper.showBanner(this,
								findViewById(com.mivorio.dev700274.app891760.R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
																					final String[] permissions, final int[] grantResults) {
		// Only code 2 is handled here. A denial or a cancelled request, whose result arrays are
		// empty, does nothing, and this case returns without calling the superclass.
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaperFromAsset(pendingPosition);
			}
				return;
			}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
