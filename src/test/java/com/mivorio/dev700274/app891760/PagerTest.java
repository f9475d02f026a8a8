/*
 * Runs the gallery grid and its photo pager under Robolectric and checks what the pages show. One
 * test opens the pager from a thumbnail and checks its page, its theme and the titles as the page
 * changes. The other toggles captions through the options menu and checks every loaded page,
 * including after the activity is recreated. Pages are reached through the adapter's weak fragment
 * references, keyed by position.
 */
package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class PagerTest extends AppTestBase {

    /**
     * Looks up the fragment at the pager's current position and joins its title and caption with "
     * / ", so one assertion checks both.
     */
    private static String currentTitle(Gallery184813_Content content) {
        PhotoViewerFragment page = (PhotoViewerFragment) content.pagerAdapter.fragmentRefs.get(content.pager.getCurrentItem()).get();
        return ((TextView) page.getView().findViewById(R.id.title)).getText() + " / "
                + ((TextView) page.getView().findViewById(R.id.caption)).getText();
    }

    /** Every page that the pager has loaded shows its caption or none. */
    private static void assertCaptions(Gallery184813_Content content, int visibility) {
        int loaded = 0;
        for (java.lang.ref.WeakReference<android.support.v4.app.Fragment> ref : content.pagerAdapter.fragmentRefs.values()) {
            if (ref.get() != null) {
                assertEquals(visibility, ref.get().getView().findViewById(R.id.captionPanel).getVisibility());
                loaded++;
            }
        }
        // Requiring at least two loaded pages means the toggle is checked on off-screen neighbours
        // as well as on the visible page.
        assertTrue(loaded >= 2);
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtThatPhotoAndSwipingShowsTheNext() {
        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        android.support.v7.widget.RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Clicking the second thumbnail should open the pager at position 1.
        grid.getChildAt(1).performClick();
        // The click only records the started intent, so the pager is started from that intent by
        // hand.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery184813_Content.class.getName(), opened.getComponent().getClassName());

        Gallery184813_Content content = start(Gallery184813_Content.class, opened).get();
        assertEquals(1, content.pager.getCurrentItem());
        TypedValue overlay = new TypedValue();
        content.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        // A resolved data value of 0 means windowActionBarOverlay is false, so the action bar
        // takes its own space above the pages.
        assertEquals("pinned, not the manifest's unpinned theme", 0, overlay.data);
        assertEquals("Green square / A green square on a pale green ground.", currentTitle(content));
        // Setting the current item stands in for a swipe to the next page.
        content.pager.setCurrentItem(2);
        assertEquals("Blue triangle / A blue triangle on a pale blue ground.", currentTitle(content));
    }

    @Test
    public void captionsToggleOnEveryLoadedPageAndSurviveRecreation() {
        ActivityController<Gallery184813_Content> controller =
                start(Gallery184813_Content.class, new Intent().putExtra("index_position", 1));
        assertCaptions(controller.get(), View.VISIBLE);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.GONE);

        // Recreation rebuilds the activity and its fragments, so hidden captions here show that
        // the setting is restored, not just kept in memory.
        controller.recreate();
        assertCaptions(controller.get(), View.GONE);
        controller.get().pager.setCurrentItem(0);
        assertCaptions(controller.get(), View.GONE);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.VISIBLE);
    }
}
