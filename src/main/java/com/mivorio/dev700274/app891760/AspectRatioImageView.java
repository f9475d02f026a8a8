/*
 * An ImageView that sizes itself from its drawable's aspect ratio. The constructor reads the scale
 * flags, an ancestor id and two ratios from styled attributes once. onMeasure first narrows the
 * space it may use to a fraction of that ancestor's size. It then picks one of four paths: fit
 * both bounds, derive height from width, derive width from height, or plain ImageView measuring.
 * Every path ends in super.onMeasure, with EXACTLY specs for whichever sides it computed.
 */
package com.mivorio.dev700274.app891760;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * When both flags are set, the drawable is fitted inside both bounds; when only one is set,
     * that side drives the other.
     */
    private final boolean scaleByWidth;
    private final boolean scaleByHeight;
    /**
     * -1 means no ancestor, which turns off the size cap in onMeasure.
     */
    private final int parentId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The values come from the XML attributes or from the defStyle theme attribute; the fields
        // are final, so they cannot change after construction.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // The scale flags: 1 scales by width, 2 by height
        scaleByWidth = ((array.getInt(R.styleable.AspectRatioImageView_scaleFlags, 0) & 1) == 1);
        // A flags value of 3 sets both booleans; 0 sets neither, and measuring then falls back to
        // ImageView's default.
        scaleByHeight = ((array.getInt(R.styleable.AspectRatioImageView_scaleFlags, 0) & 2) == 2);
        parentId = array.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        // Both ratios default to 1.0, and when both are 1.0 the ancestor cap is skipped even if
        // parentId is set.
        widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // Must come after the last read, since a recycled TypedArray cannot be used again.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        // Content space, excluding this view's padding; the ancestor cap below can only lower it.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;

        // Limit the available size to a ratio of the given ancestor's size
        if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {

            View parent = (View) getParent();
            // Walks up until an ancestor's id equals parentId; if the walk ends in null, no cap
            // applies.
            while (parent != null && parent.getId() != parentId) {
                parent = (View) parent.getParent();
            }

            if (parent != null) {
                ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
                if (parentParams != null) {
                    // A fixed layout width wins; MATCH_PARENT and WRAP_CONTENT are negative, so
                    // they fall back to the ancestor's measured width, which may come from an
                    // earlier pass.
                    final double maxParentWidth = parentParams.width > 0
                            ? parentParams.width
                            : parent.getMeasuredWidth();
                    final double maxParentHeight = parentParams.height > 0
                            ? parentParams.height
                            : parent.getMeasuredHeight();

                    // Example: an ancestor 1000 wide with ratio 0.5 and padding 20 gives 480.
                    final double parentWidth =
                            maxParentWidth * widthRatio - widthPadding;

                    final double parentHeight =
                            maxParentHeight * heightRatio - heightPadding;


                    // A non-positive result is ignored, so a tiny ancestor or heavy padding never
                    // shrinks the space to zero.
                    if (parentWidth > 0 && maxWidth > parentWidth) {
                        maxWidth = parentWidth;
                    }

                    if (parentHeight > 0 && maxHeight > parentHeight) {
                        maxHeight = parentHeight;
                    }
                }
            }
        }

        // Without a drawable, use the default measuring behavior
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (scaleByWidth && scaleByHeight) {
            final double iw = d.getIntrinsicWidth();
            final double ih = d.getIntrinsicHeight();

            // Drawables with no intrinsic size report -1, so there is no ratio to keep.
            if (iw <= 0 || ih <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Fits inside both bounds. Example: a 200x100 drawable in 400x400 gives scale min(2,
            // 4) = 2, so 400x200. The 0.5 rounds to the nearest pixel. An unspecified bound, such
            // as the height in a vertical scroll, sets no limit; the other bound alone decides.
            double scale = heightMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxWidth / iw)
                    : widthMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxHeight / ih)
                    : Math.min(Math.abs(maxWidth / iw), Math.abs(maxHeight / ih));
            widthSize = (int) (0.5 + iw * scale);
            heightSize = (int) (0.5 + ih * scale);

            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize + widthPadding, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize + heightPadding, MeasureSpec.EXACTLY));
        } else if (scaleByWidth) {
            final double d_iw = d.getIntrinsicWidth();
            if (d_iw > 0) {
                final double d_ih = d.getIntrinsicHeight();
                // Example: 300 of width and a 200x100 drawable give a height of (int)(0.5 + 150) =
                // 150. The width spec is passed through unchanged, so ImageView still settles the
                // width.
                heightSize = (int) (0.5 + maxWidth * d_ih / d_iw);
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(heightSize + heightPadding, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (scaleByHeight) {
            final double d_ih = d.getIntrinsicHeight();
            if (d_ih > 0) {
                final double d_iw = d.getIntrinsicWidth();
                // Mirror of the width case: 200 of height and a 200x100 drawable give a width of
                // 400.
                widthSize = (int) (0.5 + maxHeight * d_iw / d_ih);
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize + widthPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // keep default behavior...
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
