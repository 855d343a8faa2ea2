/*
 * Drives the set-as-wallpaper flow on both screens. With storage granted, the full-size photo is
 * copied into a Pictures subfolder under the first free name and offered through an ATTACH_DATA
 * chooser. Without the permission, a rationale dialog or a denial stops the flow. With no set-as
 * app, the system picker opens. With neither, the app sets the wallpaper itself and shows a toast
 * once, for its own change only.
 */
package com.mivorio.dev623844.app781614;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	private static File exportFolder() {
		// The folder the screens are expected to export into, under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pitbull Wallpaper");
	}

	private void assertExported(String exportName, String photo, Activity activity) throws Exception {
		// The export must hold the asset's bytes unchanged, so the full-size photo is copied
		// rather than re-encoded.
		assertArrayEquals(AppTestSupport.photoBytes(app, photo), Files.readAllBytes(new File(exportFolder(), exportName).toPath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// A media-store images URI shows that the copy was registered with MediaStore before being
		// offered.
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
	}

	private static void sendWallpaperChanged(Activity activity) {
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Idling lets the registered receiver handle the broadcast before the caller counts
		// toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses the rationale dialog's positive button, then idles so that the permission request is
	 * made.
	 */
	private static void clickRationaleOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void indexExportsTheFullSizePhotoAndOffersItToSetAs() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		// Context menu item 0 is set as wallpaper; cell 1 maps to photo_02.jpg.
		AppTestSupport.chooseFromContextMenu(AppTestSupport.gridCell(index, 1), 0);
		assertExported("wallpaper.jpg", "photo_02.jpg", index);
	}

	@Test
	public void viewerExportsTheCurrentPhotoUnderTheNextFreeName() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		exportFolder().mkdirs();
		// An existing wallpaper.jpg forces the next free name, wallpaper1.jpg.
		new File(exportFolder(), "wallpaper.jpg").createNewFile();
		Gallery212119_Content viewer = AppTestSupport.openViewer(3);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertExported("wallpaper1.jpg", "photo_04.jpg", viewer);
	}

	@Test
	public void rationaleOkAsksForStorageOnBothScreens() {
		// Makes the screens show their rationale dialog instead of requesting the permission at
		// once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		AppTestSupport.chooseFromContextMenu(AppTestSupport.gridCell(index, 0), 0);
		clickRationaleOk();
		// Only the request is checked; nothing is granted, so no export follows.
		assertEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);

		Gallery212119_Content viewer = AppTestSupport.openViewer(0);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		clickRationaleOk();
		assertEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void deniedOrCancelledRequestExportsNothing() {
		String[] storage = { STORAGE };
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		AppTestSupport.chooseFromContextMenu(AppTestSupport.gridCell(index, 0), 0);
		// A denial, then the empty arrays a cancelled request delivers; neither may lead to an
		// export.
		index.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_DENIED });
		index.onRequestPermissionsResult(2, storage, new int[0]);
		Gallery212119_Content viewer = AppTestSupport.openViewer(0);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		viewer.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_DENIED });
		viewer.onRequestPermissionsResult(2, storage, new int[0]);
		// No export was written under the first free name by either screen.
		assertFalse(new File(exportFolder(), "wallpaper.jpg").exists());
	}

	@Test
	public void withoutSetAsAppTheSystemPickerOpens() {
		shadowOf(app).grantPermissions(STORAGE);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "wallpaper.picker";
		picker.activityInfo.name = "wallpaper.picker.Picker";
		// Registers a system picker only; no app takes the set-as chooser.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Gallery212119 index = Robolectric.setupActivity(Gallery212119.class);
		// From here on, startActivity fails for any intent that no activity resolves; this is
		// turned on only after the screen is set up.
		shadowOf(app).checkActivities(true);
		AppTestSupport.chooseFromContextMenu(AppTestSupport.gridCell(index, 0), 0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
		// Opening the picker leaves the choice to it, so the app sets no bitmap itself.
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void withoutSetAsAppOrPickerTheAppSetsTheWallpaperAndToastsOnlyItsOwnChangeOnce() {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery212119_Content viewer = AppTestSupport.openViewer(5);
		shadowOf(app).checkActivities(true);
		// A wallpaper change from elsewhere, before the app sets anything, must not show a toast.
		sendWallpaperChanged(viewer);
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// With neither a set-as app nor a picker, the app writes the bitmap through
		// WallpaperManager itself.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		sendWallpaperChanged(viewer);
		sendWallpaperChanged(viewer);
		// Two broadcasts after the app's own change still give a single toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
