/*
 * Robolectric tests of the launcher's dashboard and of AspectRatioImageView. They start
 * MainActivity as the system would and check its single section entry, that tapping it starts the
 * gallery, the share chooser, and Up on the gallery. They then check that a wide screen's span
 * count survives reattaching, and how AspectRatioImageView measures a 200 by 100 drawable under
 * different scale flags, height specs and ancestors.
 */
package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

public class DashboardTest extends AppTestBase {

    @Test
    public void launcherShowsTheGalleryEntryAndTappingItOpensTheGallery() {
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity dashboard = controller.get();
        RecyclerView sections = dashboard.findViewById(R.id.recycler);
        // One child: activity_000_classes lists a single section in this app.
        assertEquals(1, sections.getChildCount());
        assertEquals("Gallery", ((TextView) sections.getChildAt(0).findViewById(R.id.label)).getText().toString());
        // A non-null icon shows that the manifest lookup in MenuViewHolder.bind succeeded; when it
        // fails only the label is set.
        assertNotNull(((android.widget.ImageView) sections.getChildAt(0).findViewById(R.id.icon)).getDrawable());

        // The click goes through ActivityLauncher, and the started activity is read straight
        // after, with no looper idling in between.
        sections.getChildAt(0).performClick();
        assertEquals(Gallery184813.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy();
        // The test expects the recycler to have let go of its adapter once the activity is
        // destroyed.
        assertNull(sections.getAdapter());
    }

    @Test
    public void shareOffersTheAppsNameAndUpReturnsToTheDashboard() {
        MainActivity dashboard = start(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        // true means the dashboard handles the share item itself; chosen() then unwraps the intent
        // inside the chooser it started.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent shared = chosen(dashboard);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // AppUtils puts the app name first and the market link last, and that link ends with the
        // package name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Wallpapers"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(dashboard.getPackageName()));

        Gallery184813 gallery = start(Gallery184813.class, new Intent()).get();
        // android.R.id.home is handled by LayoutTypeResolver, which finishes the screen and
        // returns true.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(gallery.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void onATabletTheSpanCountFollowsTheScreensColumnWidth() {
        MainActivity dashboard = start(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        RecyclerView list = new RecyclerView(dashboard);
        // 3 is passed, yet 5 is expected below, so the span count is not simply this argument.
        list.setLayoutManager(new ColumnGridLayoutManager(dashboard, 3));
        // At mdpi a dp is a pixel, so the list is laid out 2000 px wide.
        dashboard.setContentView(list, new android.view.ViewGroup.LayoutParams(2000, 500));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Detaching and reattaching twice must leave the span count at 5 each time.
        for (int i = 0; i < 2; i++) {
            android.view.ViewGroup parent = (android.view.ViewGroup) list.getParent();
            parent.removeView(list);
            parent.addView(list);
            assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
    }

    private static AspectRatioImageView measured(String flags, int width, android.view.ViewGroup ancestor) {
        // By default the height may be at most 400 px.
        return measured(flags, width, ancestor, MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
    }

    private static AspectRatioImageView measured(String flags, int width, android.view.ViewGroup ancestor, int heightSpec) {
        // widthRatio 0.5 and parentId point at a view with id recycler; the drawable set below is
        // 200 by 100, a 2:1 ratio.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.scaleFlags, flags)
                        .addAttribute(R.attr.parentId, "@id/recycler").addAttribute(R.attr.widthRatio, "0.5").build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        if (ancestor != null) {
            ancestor.addView(view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        return view;
    }

    @Test
    public void aspectRatioImageViewSizesToItsDrawable() {
        // Width flag alone: 300 wide at 2:1 gives 150 high.
        assertEquals(150, measured("width", 300, null).getMeasuredHeight());
        // With both flags, 1000 wide would need 500 high, over the 400 cap, so the view drops to
        // 400 high and 800 wide.
        AspectRatioImageView both = measured("width|height", 1000, null);
        assertEquals(800, both.getMeasuredWidth());
        assertEquals(400, both.getMeasuredHeight());
        // In a vertical scroll the height is unspecified, so the width alone sets the scale.
        both = measured("width|height", 1000, null, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(1000, both.getMeasuredWidth());
        assertEquals(500, both.getMeasuredHeight());

        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new android.view.ViewGroup.LayoutParams(500, 500));
        // The expected 125 is half of 250, which is 0.5 of the ancestor's 500, rather than the 150
        // that the 300 passed would give.
        assertEquals(125, measured("width", 300, ancestor).getMeasuredHeight());
    }
}
