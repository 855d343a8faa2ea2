/*
 * Decodes one asset on a background thread and stores the result in the shared AdManager cache.
 * Back on the main thread, it sets the drawable on the ImageView. AdManager.loadBitmap starts it
 * on a cache miss, and the view's tag is the only state it shares with the code that bound the
 * view.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, caches it in AdManager and shows it in the image view,
 * unless the view has been bound to another path meanwhile.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;
	private final Context context;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		// The application context outlives the view, and doInBackground uses it to reach the
		// assets.
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources res = context.getResources();
		try {
			InputStream in = res.getAssets().open(assetPath);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// An asset that is not a decodable image gives null: nothing is cached and the
				// view is left as it was.
				if (bitmap == null) {
					return null;
				}
				BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
				AdManager.getInstance(context).cache.put(assetPath, drawable);
				return drawable;
			} finally {
				// The finally block closes the stream on success, on a null decode and on an
				// exception alike.
				in.close();
			}
		} catch (IOException e) {
			Log.e("ImageLoadTask", "Cannot load " + assetPath, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A view that was re-tagged to another path meanwhile must not get this photo.
		if (drawable != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
