/*
 * Builds one viewer page from its arguments and keeps the caption visibility as its own state. The
 * photo comes from the shared AdManager cache or, on a miss, from an ImageLoadTask that fills the
 * view later. The caption flag starts in the arguments and later lives in the saved state.
 * showCaptions records it even while no view exists, and onCreateView applies it.
 */
package com.mivorio.dev623844.app781614;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its HTML caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION_HTML = "captionHtml";
	/**
	 * One key serves both the arguments and the saved state, so onCreate reads the flag the same
	 * way from either bundle.
	 */
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	/**
	 * This field is not part of the arguments Bundle, so only pages built by newInstance start
	 * with it set.
	 */
	private AdManager imageLoader;
	private boolean captionsVisible;
	/**
	 * Non-null only between onCreateView and onDestroyView; null marks that there is no view to
	 * update.
	 */
	private View captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String captionHtml,
			boolean captionsVisible, AdManager imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION_HTML, captionHtml);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page restored by the FragmentManager keeps the caption state it had.
		Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
		// With neither a saved nor a given flag, the caption starts shown.
		captionsVisible = state.getBoolean(ARG_CAPTIONS_VISIBLE, true);
		// A restored page was not handed a loader.
		if (imageLoader == null) {
			imageLoader = AdManager.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();

		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		// The tag must be set before loading, because ImageLoadTask shows its result only while
		// the tag still equals this path.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageLoader.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
		// A cache hit shows at once; on a miss, the task sets the drawable when it finishes.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// A long-press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		((TextView) captionView).setText(Html.fromHtml(args.getString(ARG_CAPTION_HTML)));
		// Applies the kept flag without a fade, since the page is only now being built.
		showCaptions(captionsVisible, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the view makes later showCaptions calls only record the flag until a new view
		// is made.
		captionView = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
	}

	/**
	 * Shows or hides the caption, fading it when animated. Before the view exists, the state is
	 * kept and applied when the view is made.
	 */
	public void showCaptions(boolean visible, boolean animated) {
		captionsVisible = visible;
		if (captionView == null) {
			return;
		}
		// Visibility is set first, so the view ends in its final state whether or not the fade
		// runs.
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animated) {
			// The parent still draws a hidden view while it animates, so the fade-out shows.
			AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionView.startAnimation(fade);
		}
	}
}
