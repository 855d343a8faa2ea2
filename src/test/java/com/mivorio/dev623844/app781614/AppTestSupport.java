/*
 * Test helpers that drive the two screens the way a user would and then wait for the effects.
 * Every helper that acts ends by idling the main looper, so posted work has run before the caller
 * asserts. idleUntilLoaded alternates idling with short sleeps until every image view in a tree
 * has a drawable.
 */
package com.mivorio.dev623844.app781614;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the start class and the tests share: waiting for the image tasks (they decode on a real
 * thread and deliver on the main looper), the context menu, and the photo assets.
 */
final class AppTestSupport {
	/**
	 * A relative asset folder; a photo's asset path is this plus its file name, as photoBytes
	 * builds it.
	 */
	static final String PHOTO_FOLDER = "Gallery212119/gallery_781614_623844_212119/";

	/** Opens the viewer as a tap on the grid's cell at that position does. */
	static Gallery212119_Content openViewer(int position) {
		Intent intent = new Intent().putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery212119_Content.class, intent).setup().get();
	}

	/**
	 * The child index equals the adapter position only while the grid is unscrolled and shows that
	 * cell.
	 */
	static View gridCell(Gallery212119 index, int position) {
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	/** The view of the viewer's live page at that position. */
	static View viewerPage(Gallery212119_Content viewer, int position) {
		// The position must be a page the pager currently holds, or this lookup fails.
		return viewer.pagerAdapter.pageRefs.get(position).get().getView();
	}

	/** Long-presses the view and picks the context menu's item at that index. */
	static void chooseFromContextMenu(View view, int item) {
		view.performLongClick();
		// The menu is read as the latest AlertDialog, so the long-press must have opened one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] photoBytes(Context context, String file) throws IOException {
		InputStream in = context.getAssets().open(PHOTO_FOLDER + file);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** Idles the main looper until every ImageView under root shows a drawable, for 10 s at most. */
	static void idleUntilLoaded(View root) throws InterruptedException {
		// On timeout it returns without failing; the caller's assertions then report the missing
		// image.
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (allLoaded(root)) {
				return;
			}
			// The sleep gives the decode threads time to post their results.
			Thread.sleep(10);
		} while (System.currentTimeMillis() < deadline);
	}

	/**
	 * Views that are not ImageViews, and empty groups, count as loaded; a single empty ImageView
	 * anywhere in the tree gives false.
	 */
	private static boolean allLoaded(View view) {
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!allLoaded(group.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}
