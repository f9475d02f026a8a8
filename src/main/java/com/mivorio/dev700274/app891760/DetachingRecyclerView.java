/*
 * A RecyclerView that drops its adapter when detached from a window. swapAdapter(null, true)
 * removes and recycles the current views. After reattaching, nothing is shown until an adapter is
 * set again.
 */
package com.mivorio.dev700274.app891760;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detach the adapter so its views are released
        swapAdapter(null, true);
    }
}
