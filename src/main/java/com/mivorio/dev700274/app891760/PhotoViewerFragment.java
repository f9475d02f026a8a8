package com.mivorio.dev700274.app891760;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it. Its arguments hold
 * all it shows, so a recreated page shows the same.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView image = view.findViewById(R.id.image);
        String path = args.getString(ARG_PATH);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        image.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ThumbnailRequest(image, path));
        if (drawable != null) {
            image.setImageDrawable(drawable);
            image.setTag(null);
        }
        // The photo's long-press menu is the activity's.
        getActivity().registerForContextMenu(image);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without a
     * view yet takes the state when its view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
