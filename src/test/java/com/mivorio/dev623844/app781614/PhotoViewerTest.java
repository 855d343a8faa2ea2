/*
 * Covers the viewer screen from opening to recreation. A grid tap starts it on the tapped photo
 * with the pinned style, and the pager holds six pages showing full-size images. The captions menu
 * item hides or shows captions on every live page, and that choice survives recreation.
 */
package com.mivorio.dev623844.app781614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private static int captionVisibility(Gallery212119_Content viewer, int position) {
		return AppTestSupport.viewerPage(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void tapOnGridCellOpensViewerAtThatPhoto() throws Exception {
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		AppTestSupport.gridCell(index, 2).performClick();
		Intent opened = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery212119_Content.class.getName(), opened.getComponent().getClassName());

		// The intent the index started is replayed here, because Robolectric records a started
		// activity but does not launch it.
		Gallery212119_Content viewer = Robolectric.buildActivity(Gallery212119_Content.class, opened).setup().get();
		assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, (int) shadowOf(viewer).callGetThemeResId());
		assertEquals(6, viewer.pagerAdapter.getCount());
		// The index_position extra from cell 2 decides the starting page.
		assertEquals(2, viewer.viewPager.getCurrentItem());
		View page = AppTestSupport.viewerPage(viewer, 2);
		assertEquals("Green triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A green triangle.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		// Waits for this page's decode, so the drawable read below is the loaded photo.
		AppTestSupport.idleUntilLoaded(page);
		// The viewer shows the 480 px full-size photo, not the thumbnail.
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		assertEquals(480, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withoutPositionViewerOpensFirstPhoto() {
		Gallery212119_Content viewer = Robolectric.setupActivity(Gallery212119_Content.class);
		// With no index_position extra, the viewer falls back to page 0.
		assertEquals(0, viewer.viewPager.getCurrentItem());
	}

	@Test
	public void captionsToggleReachesCurrentPageAnimatedAndOtherLivePagesAtOnce() {
		Gallery212119_Content viewer = AppTestSupport.openViewer(1);
		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Pages 0 to 2 are the current page and its neighbours, which the pager keeps live by
		// default.
		for (int position = 0; position <= 2; position++) {
			assertEquals(View.GONE, captionVisibility(viewer, position));
		}
		// Only the current page's caption fades; the other live pages switch without animation.
		assertNotNull(AppTestSupport.viewerPage(viewer, 1).findViewById(R.id.caption).getAnimation());
		assertNull(AppTestSupport.viewerPage(viewer, 0).findViewById(R.id.caption).getAnimation());

		shadowOf(viewer).clickMenuItem(R.id.captions);
		for (int position = 0; position <= 2; position++) {
			assertEquals(View.VISIBLE, captionVisibility(viewer, position));
		}
	}

	@Test
	public void hiddenCaptionsStayHiddenAfterRecreationAndRestoredPagesLoadPhotos() throws Exception {
		ActivityController<Gallery212119_Content> controller = Robolectric.buildActivity(
				Gallery212119_Content.class, new Intent().putExtra("index_position", 4)).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// recreate saves and rebuilds the activity, so the pages come back from their saved state
		// rather than from newInstance.
		controller.recreate();

		Gallery212119_Content viewer = controller.get();
		assertEquals(4, viewer.viewPager.getCurrentItem());
		for (int position = 3; position <= 5; position++) {
			assertEquals(View.GONE, captionVisibility(viewer, position));
			// Restored pages were not handed a loader, so this shows they fetch the shared
			// AdManager and still load their photos.
			AppTestSupport.idleUntilLoaded(AppTestSupport.viewerPage(viewer, position));
			assertNotNull(((ImageView) AppTestSupport.viewerPage(viewer, position).findViewById(R.id.photo)).getDrawable());
		}
	}
}
