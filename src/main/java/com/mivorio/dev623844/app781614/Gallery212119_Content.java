/*
 * Shows a swipeable photo gallery built from three parallel string-array resources: file names,
 * titles and caption HTML. It also offers a caption toggle, sharing, and setting a photo as
 * wallpaper from the options and context menus. PhotoPagerAdapter builds a PhotoViewerFragment for
 * each page and keeps weak references to the pages it has created, so the caption toggle can reach
 * pages that are already built. Setting a wallpaper checks the storage write permission, copies
 * the asset into a Pictures subfolder, finds or adds its MediaStore row and starts a "set as"
 * chooser, with a direct WallpaperManager path as fallback. The caption flag survives recreation
 * through the saved-instance bundle, and a wallpaper-changed receiver lives from onCreate to
 * onDestroy.
 */
package com.mivorio.dev623844.app781614;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery212119_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int startPosition = -1;
    /**
     * Request code read later by the rationale dialog's OK button; checkPermissionThenSetWallpaper
     * sets it before any request, so the deferred request carries the wallpaper code.
     */
    private int pendingRequestCode;

    /**
     * When true, onCreate opens the page named by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
	/**
	 * Read once at construction from the feature flag; it gates the menu entries and every
	 * wallpaper path.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private static MivorioActivity.AdPolicy adHelper = new MivorioActivity.AdPolicy();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Raised only by setAsWallpaperLegacy and lowered by the receiver or on IOException, so the
	 * success toast follows only a change this screen started through that path.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsEnabled; onCreate replaces it from the saved bundle, with true as the
	 * default when the key is absent.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Null until onCreate assigns it; every fragment built by getItem receives this value.
	 */
	private AdManager imageLoader = null;

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes made elsewhere arrive with the flag false and are ignored; the
			// flag is cleared so a later change does not toast again.
			if (wallpaperPending) {
				Toast
					.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
					.show();
                wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak reference to the last fragment created there, so this map
		 * does not keep pages alive after the pager drops them; the caption toggle reads it to
		 * update pages off screen.
		 */
		Map<Integer, WeakReference<Fragment>> pageRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// Page count is the length of the file-name array; titles and captions use the same
			// index, so each needs at least that many entries.
			return getResources().getStringArray(R.array.Gallery212119_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();

			if (res != null)
			{
				// The arrays are parallel: position 2, for example, takes the third file name
				// (resolved under the gallery asset folder), the third title and the third
				// caption.
				String[] photos = res.getStringArray(R.array.Gallery212119_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery212119_photo_titles);
				String[] detailHTML = res.getStringArray(R.array.Gallery212119_photo_captions);

				if (photos != null && titles != null && detailHTML != null)
					return PhotoViewerFragment.newInstance("Gallery212119/gallery_781614_623844_212119/" + photos[position], titles[position], detailHTML[position], captionsVisible, imageLoader);
			}
			
			// Returned only when resources or one of the arrays is unavailable.
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass returns the fragment it still holds for this position, or creates one
			// through getItem, so applyCaptionState can call this on every scroll without
			// duplicating pages.
			Object f = super.instantiateItem(container, position);
			if (f != null)
			{
				PhotoViewerFragment pvf = (PhotoViewerFragment)f;
				// Clearing the previous reference before replacing it means any other holder of
				// that reference now sees null.
				WeakReference<Fragment> pageRef = pageRefs.get(position);
				if (pageRef != null) 
					pageRef.clear();

				pageRefs.put(position, new WeakReference<Fragment>(pvf));
			}
			return f;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object){
		    super.destroyItem(container, position, object);
			// Only the reference is cleared and the map entry stays, so the caption loop finds a
			// reference whose get() returns null and skips that position.
			WeakReference<Fragment> pageRef = pageRefs.get(position);
			if (pageRef != null) 
				pageRef.clear();
		}
	}
	
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
	@Override
	public final void onPageSelected(int position)
	{
		viewPager.e = null;
		// Reapplies the current caption state without animation, so a newly selected page matches
		// the toggle.
		applyCaptionState(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// A swipe touches both the leaving page and the arriving page; position + 1 past the last
		// page is rejected by the bounds check in applyCaptionState.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	private void applyCaptionState(int position, boolean captionsVisible, boolean animated)
	{
        // With 5 photos, for example, positions -1 and 5 return here before instantiateItem is
        // asked for a page that does not exist.
        if (position < 0 || position >= pagerAdapter.getCount()) return;
		// This may create the page if it is not built yet; the cast relies on getItem producing
		// only PhotoViewerFragment pages.
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
		if (fragment != null)
			fragment.showCaptions(captionsVisible, animated);
	}
	
	@Override
	protected final boolean shouldShowPopupAd() { return adHelper.shouldShowAd(this, "none");	}
	@Override
	protected final String getActivityTitle() { return getString(R.string.Gallery212119_activity_title); }
	@Override
	protected final String getScreenName() { return "Photo"; }
	@Override
	public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	protected final boolean isAdsEnabled() { return true; }
	
	@Override
	protected final void setIndexLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected final int getStyleOverride() {
		// we use custom sets of themes for photo pages
		int styleOverride = super.getStyleOverride();
		
		// Maps both unpinned detail styles to their pinned counterparts; any other style from the
		// superclass passes through unchanged.
		if (styleOverride == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (styleOverride == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		
		return styleOverride;
	}

	/**
	 * Streams the asset into outputFile through an 8 KB buffer, replacing any existing content.
	 * IOExceptions are logged and rethrown so exportPhotoToStorage can return null, and both
	 * streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File outputFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        
        try
        {
            int len;
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));


            // read returns -1 at the end of the stream; each pass writes only the len bytes
            // actually read.
            while ((len = in.read(buffer)) != -1)
            	out.write(buffer, 0, len);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();

                if(out != null)
                	out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
	
	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		// Adds the content-size banner in contentAdLayout to whatever the superclass loads.
		AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdSize.CONTENT);
	}

	/**
	 * Returns a chooser wrapping an ACTION_SEND of the photo as a content URI from the app's
	 * file-asset provider. It returns null when sharing is off or the position has no photo path.
	 */
	private Intent createShareIntent(int position) {
		if (!shareEnabled)
			return null;

		Intent shareIntent = null;

		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String assetFileString = getPhotoAssetPath(position);
			if (assetFileString != "") {
				// The provider URI is the provider authority followed by the same asset-relative
				// path that getPhotoAssetPath returns.
				assetFileString = "content://com.mivorio.dev623844.app781614.provider.FileAssetProvider/" + assetFileString;
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(assetFileString));
			} else {
				return null;
			}
		}
		
		return (shareIntent != null) ? Intent.createChooser(shareIntent, getString(R.string.share_using)) : null;
	}

	/**
	 * Returns the asset-relative path for a position, or an empty string for an out-of-range or
	 * blank entry; the share, wallpaper and export paths all treat that value as "no photo".
	 */
	private String getPhotoAssetPath(int position) {
		String[] photos = getResources().getStringArray(R.array.Gallery212119_photo_files);
		if (position < 0 || position >= photos.length || photos[position] == "")
			return "";

		return "Gallery212119/gallery_781614_623844_212119/" + photos[position];
	}
	
	/**
	 * Before Gingerbread, and without "set as" support, the asset is written straight through
	 * WallpaperManager. Otherwise the photo is exported to storage, matched to a MediaStore row or
	 * given one, and offered through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) return;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsIntent()) {
			setAsWallpaperLegacy(position);
			return;
		}

		String wallpaperAssetPath = getPhotoAssetPath(position);
		if (wallpaperAssetPath == "") {
			return;
		}

		Uri exportPhotoUri = exportPhotoToStorage(position, wallpaperEnabled);
		if (exportPhotoUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		File exportedPhoto = new File(exportPhotoUri.getPath());
		String exportedPhotoPath = exportedPhoto.getAbsolutePath();

		Uri imageUri = null;
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { exportedPhotoPath }, null);

		// An existing row for this path is reused by building its content URI from _ID; otherwise
		// a new row is inserted only if the exported file exists, and imageUri stays null when
		// neither applies.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (exportedPhoto.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, exportedPhotoPath);

			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}

		Intent intent = null;
		if (imageUri != null) {
			intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// These flags let the chosen app open the MediaStore URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			return;
		}

		try {
			if (intent != null) {
				startActivity(intent);
			}
		} catch (ActivityNotFoundException ana) {
			if (WallpaperCompat.hasFallbackPicker()) {
				WallpaperCompat.openFallbackPicker(this);
			} else {
				try {
					setAsWallpaperLegacy(position);
				} catch (NullPointerException npe) {
					// the wallpaper stays unchanged
				}
			}
		}
	}

	/**
	 * Opens the asset and passes it to WallpaperManager.setStream. wallpaperPending is raised
	 * before the call so the receiver recognises the resulting wallpaper-changed broadcast; on
	 * IOException it is lowered again and a failure toast is shown.
	 */
	private void setAsWallpaperLegacy(int position) {
		String wallpaperAssetPath = getPhotoAssetPath(position);
		if (wallpaperAssetPath != "") {
			InputStream in;
			try {
				wallpaperPending = true;
				in = getResources().getAssets().open(wallpaperAssetPath);
				try {
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

	/**
	 * If the write permission is held, the current page is set right away. Otherwise permission is
	 * requested, after an explanation dialog when the system says a rationale is due. A granted
	 * result continues in onRequestPermissionsResult, using whatever page is current then.
	 */
	private void checkPermissionThenSetWallpaper() {
        pendingRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
		boolean hasFilePermissions = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

		if (!hasFilePermissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onButtonClick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery212119_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        pendingRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, onButtonClick)
                        .setNegativeButton(android.R.string.cancel, onButtonClick)
                        .create().show();
			} else {
				// Show permission dialog
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						WALLPAPER_PERMISSION_REQUEST_CODE);
			}
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes go to the superclass. A wallpaper result proceeds only if the first
		// entry is PERMISSION_GRANTED; a denial or an empty result array does nothing.
		if (requestCode != WALLPAPER_PERMISSION_REQUEST_CODE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	private Uri exportPhotoToStorage(int position, boolean isWallpaper)
	{
        String assetPath = getPhotoAssetPath(position);
        AssetFileDescriptor assetDescriptor = null;

		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri == null) return null;
			String filename = assetUri.getLastPathSegment();
			// The extension keeps its leading dot, for example ".jpg".
			String extension = filename.substring(filename.lastIndexOf("."));

            if (isWallpaper) {
				if (filename == null || "".equals(filename)) {
					// Handles the empty filename.jpg edge case
					filename = "wallpaper";
					extension = ".jpg";
				} else {
					extension = filename.substring(filename.lastIndexOf("."));
					filename = "wallpaper";
				}
			} else {
				if (filename == null || "".equals(filename)) {
					// Handles the empty filename.jpg edge case
					filename = "image";
					extension = ".jpg";
				}
			}

			File folder = null;
			// Before Froyo there is no public-directory lookup, so the Pictures path is built by
			// hand from the storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				folder = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Pitbull Wallpaper");
			} else {
				folder = new File(Environment.getExternalStorageDirectory() + File.separator 
						+ "Pictures" 
						+ File.separator + "Pitbull Wallpaper");
			}

			// Creates the folder, and any missing parents, on the first export.
			if (!folder.exists()) {
				folder.mkdirs();
			}

			String filePath = folder.getAbsolutePath();
			if (filePath != null) {
				filePath = uniqueFilePath(filePath, filename, extension);
			}

			Uri outputFileUri = null;
			File outputFile = null;
			if (filePath != null) {
				// Parsing that string gives both the URI handed back to callers and the File to
				// write.
				outputFileUri = Uri.parse(filePath);
				if (outputFileUri != null) {
					outputFile = new File(outputFileUri.getPath());
				}
			}

            try {
    			if (outputFile != null) {
					assetDescriptor = getResources().getAssets().openFd(assetPath);
    				copyAssetToFile(assetDescriptor, outputFile);
    				// Asks the media scanner to index the new file so it appears in MediaStore and
    				// in gallery apps.
    				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri);
    				sendBroadcast(intent); 
    			}
            }
            catch(IOException e)
            {
                e.printStackTrace();
                return null;
            }
            
            return outputFileUri;
		} // if there was an asset path

        return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	private static String uniqueFilePath(String filePath, String filename,
			String extension) {
		String uniqueName = filename + extension;
		File checkFile = new File(filePath, uniqueName);
		int count = 0;
		while (checkFile.exists()) {
			count++;
			uniqueName = filename + count + extension;
			checkFile = new File(filePath, uniqueName);
		}
		filePath = "file://" + filePath + File.separator + uniqueName;
		return filePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Layout is set before findViewById looks up the pager and the ad container.
        initLayout();

		if (savedInstanceState != null) {
			// The caption flag and imageLoader are set before the adapter is attached, because the
			// fragments it builds read both.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}
		
		imageLoader = AdManager.getInstance(this);

		IntentFilter intentfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregister in onDestroy.
		registerReceiver(wallpaperReceiver, intentfilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		// 16 dp converted to pixels for the gap between pages; at density 2.0, for example, this
		// gives 32 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				16, getResources().getDisplayMetrics()); 
		viewPager.setPageMargin(pageMargin);
        
		viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		if (restorePosition) {
			int pagePosition = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				pagePosition = extras.getInt("index_position", -1);
	        
			// Jumps without animation; a missing extra or -1 leaves the pager on page 0.
			if (pagePosition != -1)
	        	viewPager.setCurrentItem(pagePosition, false);
		}
		
		AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdSize.CONTENT);
	}

	/***
	 * Options Menu
	 * 
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflate = getMenuInflater();
		inflate.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Menu entries for disabled features are removed from the inflated menu.
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);

			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {
			// The share item is added in code rather than inflated and is always shown as an
			// action with an icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				showOptionsMenuShareWithIcon(item);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	private void showOptionsMenuShareWithIcon(MenuItem item) {
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.captions:
			// Flips the flag, animates the current page, then updates every other live page
			// without animation through the adapter's weak references. Pages that have been
			// destroyed pick up captionsVisible when getItem rebuilds them.
			captionsVisible = !captionsVisible;
			int pagePosition = viewPager.getCurrentItem();
			applyCaptionState(pagePosition, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment fragment = null;
				WeakReference<Fragment> pageRef = pagerAdapter.pageRefs.get(i);
				if (pageRef != null)
					fragment = pageRef.get();
				PhotoViewerFragment detailFragment = (PhotoViewerFragment) fragment;
				if (i != pagePosition && detailFragment != null)
					detailFragment.showCaptions(captionsVisible, false);
			}

			return true;
		case R.id.set_as_wallpaper:
			checkPermissionThenSetWallpaper();

			return true;
		case R.id.share:
			int position = viewPager.getCurrentItem();
			Intent intent = createShareIntent(position);
			// Starts the chooser from createShareIntent for the current page.
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(WallpaperGroupId, WallpaperItemId, WallpaperOrder, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(ShareGroupId, ShareItemId, ShareOrder, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Context items are told apart by group id alone; item ids and order values are all zero.
	 */
	private static final int WallpaperGroupId = 1;
	private static final int CaptionsGroupId = 2;
	private static final int ShareGroupId = 3;
	private static final int WallpaperItemId = 0;
	private static final int ShareItemId = 0;
	private static final int WallpaperOrder = 0;
	private static final int ShareOrder = 0;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		// Unlike the options menu, the context menu checks sharing and wallpaper flags again
		// before acting.
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		Intent shareIntent;

		switch(item.getGroupId()) {
		case WallpaperGroupId:
			if (wallpaperEnabled) {
				checkPermissionThenSetWallpaper();
			}
			return true;
		case CaptionsGroupId:
			return true;
		case ShareGroupId:
			if (shareEnabled) {
				shareIntent = createShareIntent(position);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}	
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister the wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before the superclass restores its state, with true as the default when the
			// key is absent.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate and onRestoreInstanceState read.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}
}
