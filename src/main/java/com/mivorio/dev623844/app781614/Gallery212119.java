/*
 * Shows the app's bundled photo assets as a grid and lets the user open, share or set each one as
 * wallpaper. Tapping a cell starts the content screen for that position. Long-pressing opens a
 * context menu whose group id picks the action and whose item id carries the position;
 * onContextItemSelected routes on both. Setting a wallpaper first needs the external-storage write
 * permission: selectedPosition and permissionRequestCode carry the request until
 * onRequestPermissionsResult or PermissionRationaleListener continues it. wallpaperPending is set
 * just before WallpaperManager.setStream and cleared by the WALLPAPER_CHANGED receiver, which
 * onCreate registers and onDestroy unregisters.
 */
package com.mivorio.dev623844.app781614;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery212119 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static flags shared with the view holders: they decide whether a context menu is attached at
	 * all and which entries it lists.
	 */
	private static boolean canShare = true;
	/**
	 * Evaluated once, when the class is loaded.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
	
	/**
	 * Filled from AppIdProvider in onCreate while it still holds -1.
	 */
	int appId = -1;
	GalleryAdapter adapter;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int pendingIndex = -1;
	/**
	 * True only between starting a direct setStream call and the resulting WALLPAPER_CHANGED
	 * broadcast or an IOException, so the success toast appears only for wallpapers this screen
	 * set itself.
	 */
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();	
	
	/**
	 * Square cell size in pixels and grid column count, both computed in onCreate from the display
	 * size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a vertical
	 * list.
	 */
	private int layoutType = 1; //GRID

	
	/**
	 * One item per entry of the photo index string array, with square thumbnails of the size
	 * passed in.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
		    implements View.OnClickListener, View.OnCreateContextMenuListener {
		
	        ImageView thumbnail = null;
	        
	        private PhotoClickListener clickListener;
	        
	        public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
	            super(itemView);
	            
	            
	            clickListener = listener;
	            itemView.setOnClickListener(this);
	            // With both actions disabled no listener is attached, so a long press opens no
	            // menu.
	            if ( canSetWallpaper || canShare ) {
	            	itemView.setOnCreateContextMenuListener(this);
	            }

	            // Find the thumbnail image view of entry
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            if ( thumbnail != null ) {
	            	// Forces a square thumbnailSize x thumbnailSize cell, which is the per-column
	            	// width computed in onCreate.
	            	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
	            }
	        }

			@Override
			public final void onClick(View v) {
				if ( clickListener != null ) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
					// being removed or rebound; it is passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.onPhotoClicked(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Each item id is the adapter position and each group id the action (1 wallpaper,
				// 3 share); onContextItemSelected decodes both.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if ( canSetWallpaper ) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if ( canShare ) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
					
				}
				
			}

	    }
		
		private AdManager imageLoader = null;
		private final LayoutInflater inflater;
		
		String[] photoFiles;
		Resources res;
		/**
		 * The activity later indexes the Gallery212119_photo_files array with these same
		 * positions, so both arrays must list entries in the same order and be at least as long as
		 * this one.
		 */
		int photoFilesResId = R.array.Gallery212119_photo_index_files;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
		
		public GalleryAdapter(Context context, int size, PhotoClickListener listener) {
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = AdManager.getInstance(context);
			res = context.getResources();
			photoFiles = res.getStringArray(photoFilesResId);
			thumbnailSize = size;
			clickListener = listener;
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Bind the image view to bitmap
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            if ( viewHolder != null && viewHolder.thumbnail != null ) {
				String filename = "Gallery212119/gallery_781614_623844_212119/" + photoFiles[position];
				ImageLoadTask theTask = new ImageLoadTask(viewHolder.thumbnail, filename);

				// Load the image
				viewHolder.thumbnail.setTag(filename);
				BitmapDrawable bitmapDrawable = imageLoader.loadBitmap(filename, theTask);
				if ( bitmapDrawable != null ) {
					viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					viewHolder.thumbnail.setTag(null);
				}
				
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
 	       // Inflated against the parent for layout params but not attached, because RecyclerView
 	       // attaches it itself.
 	       View v = LayoutInflater.from(parent.getContext())
			       .inflate(R.layout.index_grid_entry, parent, false);
			
	        return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}
		

		
	}
	
	/**
	 * Inner class, so it reads and clears the activity's wallpaperPending flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if ( wallpaperPending ) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
	
	/**
	 * Copies the asset at the given position into a subfolder of the public Pictures directory.
	 * Wallpaper copies are named "wallpaper"; other copies keep the asset's file name. null is
	 * returned when the copy throws.
	 */
	private Uri copyToPictures(int position, boolean wallpaper) {
		String photoPath = getPhotoPath(position);
		// An empty asset path leads straight to the null return at the end.
		if ( photoPath != "" ) {
			Uri inputUri = Uri.parse(photoPath);
	
			if ( inputUri != null ) {
		        String fileName = inputUri.getLastPathSegment();
		        // The extension starts at the last dot, so "beach.jpg" gives ".jpg".
		        String extension = fileName.substring(fileName.lastIndexOf("."));
		        String fileBase = fileName;
		        if ( wallpaper ) {
					if ( fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					// Wallpaper copies become wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg
					// and so on, as chosen by uniqueFileUri.
					fileBase = "wallpaper";
		        } else {
					if ( fileName == null || "".equals(fileName)) {
						fileBase = "image";
						extension = ".jpg";
					}
		        }
    			Uri fileUri = null;
    			File file = null;
    			
    			
	        	File sdCardDirectory;
	        	// From FROYO on, the public Pictures directory is used; earlier versions build the
	        	// same path by hand from the external storage root.
	        	if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            	sdCardDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
	            			File.separator + "Pitbull Wallpaper");
	        	} else {
	            	sdCardDirectory = new File(Environment.getExternalStorageDirectory() + 
	            			File.separator + "Pictures" + 
	            			File.separator + "Pitbull Wallpaper");
	        	}
    			
    			if ( !sdCardDirectory.exists() ) {
    				sdCardDirectory.mkdirs();
    			}
    			
    			String fileUriString = sdCardDirectory.getAbsolutePath();
    			if ( fileUriString != null ) {
    				fileUriString = uniqueFileUri( fileUriString, fileBase, extension );
    			}
	
    			if ( fileUriString != null ) {
					fileUri = Uri.parse( fileUriString );
					if ( fileUri != null ) {
			        	file = new File(fileUri.getPath());
			        }
				}

				if ( file != null ) {
					try {
						AssetFileDescriptor inputFd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(inputFd, file);
						// The media scan broadcast lets the media index pick up the new file;
						// setWallpaper then looks it up by path.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
						return fileUri;
					} catch (IOException e) {
						// Callers treat the null return as a failed copy and show the failure
						// toast.
						e.printStackTrace();
						return null;
					}
				} else {
					return fileUri;
				}
			}
		}
		return null;
	}	

	private static String uniqueFileUri(String path, String name, String ext) {
		String checkFile = name + ext;
		File checkPath = new File(path, checkFile);
		int tryCount = 0;
		while ( checkPath.exists() ) {
			++tryCount;
			checkFile = name + Integer.toString(tryCount) + ext;
			checkPath = new File(path, checkFile);
		}
		return "file://" + path + File.separator + checkFile;
	}

	/**
	 * Copies the asset in 8 KB chunks. Any IOException is printed and rethrown so copyToPictures
	 * can return null, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
		InputStream in = null;
	    OutputStream out = null;
	    try {
	        byte[] buf = new byte[8192];
	        int len;
	        in = new BufferedInputStream( assetFd.createInputStream() );
	        out = new BufferedOutputStream( new FileOutputStream(file) );
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	        throw e;
	    } finally {
	        try {
	        	if ( in != null ) {
	        		in.close();
	        	}
	        	if ( out != null ) {
	        		out.close(); 
	        	}
	        } catch ( IOException e ) {
	        	e.printStackTrace();
	        	throw e;
	        }
	    }
	}
	
	/**
	 * Maps a list position to an asset path inside the gallery folder, or "" when that array entry
	 * is empty. index must lie within the array.
	 */
	private String getPhotoPath(int index) {
		String photoUri = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery212119_photo_files);
		if ( photoFiles[index] != "" ) {
			photoUri = "Gallery212119/gallery_781614_623844_212119/" + photoFiles[index];
		}
		return photoUri;
	}
	
	@SuppressWarnings("deprecation")
	private void setWallpaper(int index) {
		if (!canSetWallpaper) return;
		
		// Before GINGERBREAD, and when WallpaperCompat offers no set-as intent, the asset is
		// streamed straight to WallpaperManager with no copy on disk.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsIntent() ) {
			String photoPath = getPhotoPath(index);
			if ( photoPath != "" ) {
				try {
					// Set before setStream so that the WALLPAPER_CHANGED broadcast this causes
					// shows the success toast.
					wallpaperPending = true;
					InputStream ins = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(ins);
					} finally {
						ins.close();
					}
					return;
				} catch (IOException e ) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
			} 
		} else if ( canSetWallpaper ) {
			String photoPath = getPhotoPath(index);
			if ( photoPath != "" ) {
    			Uri contentUri = null;
	        	// canSetWallpaper is true here, so the copy is named "wallpaper" plus a counter.
	        	Uri fileUri = copyToPictures( index, canSetWallpaper );
	        	if ( fileUri == null ) {
	        		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        		return;
	        	}
	
	        	File file = new File(fileUri.getPath());
	        	String absPath = file.getAbsolutePath();
	
	        	// Looks up an existing media row by absolute path; if none is found and the file
	        	// exists, a row is inserted. Either way, a content URI is produced that other apps
	        	// can be granted access to.
	        	Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
	        			MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
	        			new String[] {
	        			absPath}, null);
	        	if (cursor != null && cursor.moveToFirst())
	        	{	
	        	    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        	    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	        	}
	        	else if (file.exists())
	        	{
	        	    ContentValues values = new ContentValues();
	        	    values.put(MediaStore.Images.Media.DATA, absPath);
	        	    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        	}
	        	if (cursor != null) {
	        	    cursor.close();
	        	}
	
	
	
			    if ( contentUri != null ) {
			    	// ATTACH_DATA lets the user pick any app that accepts an image, such as a
			    	// wallpaper setter; the grant flags give that app access to the content URI.
			    	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			    	intent.setDataAndType( contentUri, "image/*" );
			    	intent.putExtra("mimeType", "image/*");
			        intent.addFlags(
			        		Intent.FLAG_GRANT_READ_URI_PERMISSION |
			        		Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        
					Intent setAs = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					
					// NEW_TASK is added to the chooser intent before it is started.
					setAs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(setAs);
						return;
					} catch ( ActivityNotFoundException ex ) {
						// No "set as" activity available; fall back below
					}
					
					// Used only when no activity handles the chooser.
					if ( WallpaperCompat.hasFallbackPicker() ) {
						WallpaperCompat.openFallbackPicker(this);
						return;
					}
					
					// Fallback: set the wallpaper directly from the asset
					try {
				    	if ( photoPath != "" ) {
					    	try {
					            wallpaperPending = true;
								InputStream ins = getResources().getAssets().open(photoPath);
								try {
									WallpaperManager wm = WallpaperManager.getInstance(this);
									wm.setStream(ins);
								} finally {
									ins.close();
								}
								return;
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								return;
							}
				    	}
				    	return;
					} catch (NullPointerException e) {
						return;
					}
			    	
	        	}
			}
		}
	}

	@Override
	public final void onPhotoClicked(int position) {

		try {
			// The content screen is looked up by name at run time; if the class cannot be loaded,
			// the click does nothing.
			Class<?> contentClass = Class.forName("com.mivorio.dev623844.app781614.Gallery212119_Content");
			Intent contentActivity = new Intent(this, contentClass);
			// CLEAR_TOP closes any activities above an existing instance of the content screen in
			// this task instead of stacking another copy.
			contentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentActivity.putExtra("index_position", position);
			Navigator.start(this, contentActivity);
		} catch (ClassNotFoundException e) {
			// Content activity not available; ignore the click
		}
	}
	
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isAdsEnabled() {
		// Ads are turned off for this screen.
		return false;
	}	
		

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery212119_activity_title);
	}

	@Override
	protected final boolean shouldShowPopupAd() {
		// Delegates to the static policy shared by all instances, with "none" as the placement
		// name.
		return adPolicy.shouldShowAd(this, "none");
	}
	
	@Override
	protected final void setIndexLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		// Reloads the banner into the same container that onCreate fills.
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}


    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; -1 (no position) falls
		// through to super.
		int index = item.getItemId();
		if ( index != -1 ) {
			switch (item.getGroupId()) {
			case 1:
				if ( canSetWallpaper ) {
					// Stored before the permission check so that the dialog listener and
					// onRequestPermissionsResult know the request code and the chosen photo.
					permissionRequestCode = 2;
					selectedPosition = index;
					if ( PackageManager.PERMISSION_GRANTED != 
							ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
						// The rationale dialog's OK button asks for the permission through
						// PermissionRationaleListener, and Cancel does nothing; otherwise the
						// permission is requested directly with code 2.
						if ( ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String explainPrompt = getString(R.string.file_save_permission_request);
							PermissionRationaleListener clickListener = new PermissionRationaleListener(this);
							AlertDialog alertDlg = new AlertDialog.Builder(this)
							.setMessage(explainPrompt)
							.setPositiveButton(android.R.string.ok, clickListener)
							.setNegativeButton(android.R.string.cancel, clickListener)
							.create();
							alertDlg.show();
						} else {
						    ActivityCompat.requestPermissions(this,
						            new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
						            2);
						}
					} else {
						// With the permission already granted, the wallpaper is set at once.
						this.setWallpaper(index);
					}
				}
				return true;
			case 2:
				// Group 2 is never added to the menu; it is consumed without any action.
				return true;
			case 3:
				if ( canShare ) {
					Intent intent = null;
					if ( canShare ) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoPath = getPhotoPath(index);
						if ( photoPath != "" ) {
							// The share stream points at the app's asset content provider plus the
							// asset path, so the receiving app reads the file without a copy on
							// disk.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app781614.provider.FileAssetProvider/" + photoPath));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						} else {
							intent = null;
						}
						
					}
					if ( intent != null ) {
						startActivity(intent);
						return true;
					} 
				}
				// If sharing is disabled or the path is empty, the break reaches the return true
				// below, so the item still counts as handled.
				break;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if ( appId == -1 ) {
			appId = AppIdProvider.getAppId(this);
		}

		initLayout();
		
	    recyclerView = findViewById(R.id.recycler);
	    if ( recyclerView != null ) {
	        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    int screenWidth = display.getWidth();
		    int screenHeight = display.getHeight();
		    
		    // The cell starts at a third of the shorter screen side. Raising the column count when
		    // it does not divide evenly, then dividing the width by it, fills the width exactly.
		    // For 1920x1080: min(640, 360) = 360, 1920/360 = 5, and 5 < 5.33 gives 6, so the cell
		    // is 1920/6 = 320.
		    columnWidth = Math.min(screenWidth / 3, screenHeight / 3);
	        columnCount = screenWidth / columnWidth;
			if ( columnCount < (double)screenWidth / columnWidth ) { ++columnCount; }
			columnWidth = screenWidth / columnCount;
		    
		    recyclerView.setHasFixedSize(true);
		    
			switch (layoutType) {
			case 0: // LIST
		        layoutManager = new LinearLayoutManager(this);
		        break;
			case 1: // GRID
		        layoutManager = new GridLayoutManager(this, columnCount);
		        break;
			default:
		        layoutManager = new LinearLayoutManager(this);
			}
			
			recyclerView.setLayoutManager(layoutManager);

			adapter = new GalleryAdapter(this, columnWidth, this);
			if ( layoutType == 1 ) {
				// Add spacing style for this grid
				SpacingDecoration decor = new SpacingDecoration(this, 4f);
				recyclerView.addItemDecoration(decor);
			}
			recyclerView.setAdapter(adapter);
    	}
		
		LinearLayout contentAdLinear = findViewById(R.id.contentAdLayout);
		AdBannerLoader.load(this, contentAdLinear);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Package-private so that PermissionRationaleListener can pass it to requestPermissions.
     */
    int permissionRequestCode;
    private int selectedPosition;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch ( requestCode ) {
		case 2:
			// An empty result array, which comes from a cancelled request, is treated as a denial,
			// and a denial does nothing.
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				this.setWallpaper(selectedPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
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
	
}
