package com.mivorio.dev700274.app891760;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * On tablets the span count is re-picked so each column stays close to the screen width divided by
 * the base span count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly and cleared on detach so the manager does not keep a detached list alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * The base count; each recomputation starts from it, not from the count last applied.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    protected final int computeSpanCount(int spanCount) {

        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            // We don't know at this point - will compute later
            return spanCount;
        }

        // Width is 0 before the first layout, so the count is recomputed from a one-time layout
        // listener.
        if (recyclerView.getWidth() == 0) {
            // We'll have to wait ...
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        boolean isTabletLayout = DeviceUtils.isTablet(context);

        final int viewSize;
        if (isTabletLayout) {
            // Get the width of the columns
            // We'll scale it based on the range of span count: from spanCount to spanCount + 8
            // and get the scale with the closest width to the column size
            viewSize = recyclerView.getWidth();
            final int columnSize = DeviceUtils.getScreenWidth(context) / spanCount;

            int bestCount = spanCount;
            int minDelta = Integer.MAX_VALUE;
            int prevDelta = minDelta;
            // Tries spanCount to spanCount + 8 and stops once the difference starts growing.
            // Example: screen 1200 with 3 spans gives 400-pixel columns; in a 2000-wide view, 5
            // spans give exactly 400, so 5 is chosen.
            for (int i = 0; i < 9; i++) {
                int spanVariation = spanCount + i;
                int columnWidth = viewSize / spanVariation;
                int delta = Math.abs(columnWidth - columnSize);
                if (delta < minDelta) {
                    bestCount = spanVariation;
                    minDelta = delta;
                } else if (delta > prevDelta) {
                    //we've passed the closest fit - this is going to keep getting
                    //worse, so we're done
                    break;
                }

                prevDelta = delta;
            }

            return bestCount;
        } else {
            // Keep the given span count
            viewSize = recyclerView.getWidth();
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final RecyclerView recyclerView = this.recyclerView;

            // Remove the listener
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) recyclerView.getLayoutManager())
                    .setSpanCount(computeSpanCount(spanCount));
        }
    }
}
