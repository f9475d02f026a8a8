/*
 * Robolectric tests of the gallery screen and its image loading. They wait on the main looper for
 * Glide's background loads and check that thumbnails land as ARGB_8888 bitmaps. They also check
 * that a recycled view ignores a load it no longer wants, that the share item on an empty photo
 * entry starts nothing, and how many columns a wide screen gets.
 */
package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class GalleryTest extends AppTestBase {

    @Test
    public void gridShowsEveryThumbnailDecodedAsArgb8888() throws Exception {
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        assertEquals(0, gallery.categoryIndex);
        // Glide decodes off the main thread; waitFor keeps idling the main looper until each of
        // the three cells has its drawable, failing after ten seconds.
        waitFor(() -> thumbnail(grid, 0).getDrawable() != null && thumbnail(grid, 1).getDrawable() != null
                && thumbnail(grid, 2).getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) thumbnail(grid, 2).getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // ThumbnailRequest clears the tag once it sets the image, so a null tag means the load
        // reached this view.
        assertNull(thumbnail(grid, 2).getTag());
    }

    @Test
    public void aRecycledViewDoesNotTakeTheImageItWasWaitingFor() throws Exception {
        String path = "Gallery184813/gallery_0/photo_3.jpg";
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        final ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(path);
        waiting.setTag(path);
        // Nothing is cached yet, so null comes back and a load starts for the recycled view.
        assertNull(cache.loadDrawable(path, new ThumbnailRequest(recycled, path)));
        // Retagging before the load lands makes that request's onLoaded see another path and leave
        // the view alone.
        recycled.setTag("Gallery184813/gallery_0/photo_1.jpg");
        cache.loadDrawable(path, new ThumbnailRequest(waiting, path));
        waitFor(() -> waiting.getDrawable() != null);
        assertNull(recycled.getDrawable());
        // A cache hit returns before the request is used, so passing null is accepted here.
        assertSame(waiting.getDrawable(), cache.loadDrawable(path, null));
    }

    /** A gallery whose photo list has an empty second entry, a String of its own as resources give it. */
    public static class EmptyEntryGallery extends Gallery184813 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Made once, so each call returns the same wrapping Resources.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] names = super.getStringArray(id);
                        if (id == R.array.Gallery184813_photo_files) {
                            // A new String object rather than the literal, so the entry equals ""
                            // in content but is not the same object.
                            names[1] = new String();
                        }
                        return names;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared() {
        Gallery184813 gallery = start(EmptyEntryGallery.class, new Intent()).get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Group 3 on the second cell: the item counts as handled, yet no activity starts for the
        // empty entry.
        assertTrue(gallery.onContextItemSelected(longPressItem(grid.getChildAt(1), 3)));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void aWidthThatCellsDoNotFillGetsOneMoreColumn() {
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // At mdpi 1000dp is 1000 px, and four 250 px columns fill it exactly.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
    }
}
