/*
 * Checks that the index grid gets one cell per entry of the index file array and that each cell
 * ends up showing its small thumbnail rather than a full-size photo.
 */
package com.mivorio.dev623844.app781614;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	@Test
	public void gridShowsOneLoadedThumbnailPerIndexFile() throws Exception {
		Gallery212119 activity = Robolectric.setupActivity(Gallery212119.class);
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// Waits, for up to ten seconds, for the background decodes before reading any drawable.
		AppTestSupport.idleUntilLoaded(grid);

		int entries = activity.getResources().getStringArray(R.array.Gallery212119_photo_index_files).length;
		assertEquals(entries, grid.getAdapter().getItemCount());
		// The child count equals the entry count only because every cell is laid out at once, so
		// child i is entry i.
		assertEquals(entries, grid.getChildCount());
		for (int i = 0; i < entries; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			// The thumbnails are 160 px wide, the full-size photos 480 px.
			assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
	}
}
