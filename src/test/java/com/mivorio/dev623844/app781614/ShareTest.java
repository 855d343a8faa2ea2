/*
 * Checks both ways a photo is shared. Each screen wraps an image/jpeg SEND intent in a chooser
 * whose stream URI points into FileAssetProvider. The provider returns the exact asset bytes for
 * that URI and refuses a missing asset.
 */
package com.mivorio.dev623844.app781614;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The authority is the provider's fully qualified class name, and asset paths follow the
	 * slash.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev623844.app781614.provider.FileAssetProvider/";

	private static void assertSharesPhoto(String file, Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream URI is the provider prefix plus the asset path, the reverse of what
		// FileAssetProvider.assetPath strips.
		assertEquals(Uri.parse(PROVIDER + AppTestSupport.PHOTO_FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void indexSharesTheLongPressedPhoto() {
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		// Context menu item 1 is share; cell 2 is the third photo, since positions count from 0
		// and file names from 01.
		AppTestSupport.chooseFromContextMenu(AppTestSupport.gridCell(index, 2), 1);
		assertSharesPhoto("photo_03.jpg", shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void viewerSharesTheCurrentPhotoFromActionBarAndContextMenu() {
		Gallery212119_Content viewer = AppTestSupport.openViewer(4);
		shadowOf(viewer).clickMenuItem(R.id.share);
		// Both the action bar item and the photo's context menu must name the current page's
		// photo.
		assertSharesPhoto("photo_05.jpg", shadowOf(viewer).getNextStartedActivity());

		AppTestSupport.chooseFromContextMenu(AppTestSupport.viewerPage(viewer, 4).findViewById(R.id.photo), 1);
		assertSharesPhoto("photo_05.jpg", shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void providerServesTheAssetAndRefusesAnUnknownOne() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse(PROVIDER + AppTestSupport.PHOTO_FOLDER + "photo_01.jpg");
		InputStream in = resolver.openInputStream(photo);
		// The stream must match the packaged asset byte for byte.
		assertArrayEquals(AppTestSupport.photoBytes(RuntimeEnvironment.getApplication(), "photo_01.jpg"), in.readAllBytes());
		in.close();
		assertEquals("image/jpeg", resolver.getType(photo));

		try {
			resolver.openInputStream(Uri.parse(PROVIDER + AppTestSupport.PHOTO_FOLDER + "missing.jpg"));
			// Reached only if the provider served a missing asset; the empty catch below is the
			// passing path.
			fail("an unknown asset was served");
		} catch (FileNotFoundException expected) {
		}
	}
}
