/*
 * Boots whichever activity the manifest names for launching and waits until the grid's images
 * load. It then reports what a user would see: the action bar title, each visible cell's thumbnail
 * name and load state, and a PNG rendering of the whole window.
 */
package com.mivorio.dev623844.app781614;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does; run by the README's start command, not by the tests.
 * It prints the screen's title and grid, and writes the window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher lookup goes through the package manager, so the activity marked as launcher
		// in the manifest starts, not a fixed class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		AppTestSupport.idleUntilLoaded(grid);

		System.out.println("Started " + launcher.getName());
		System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery212119_photo_index_files);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// The adapter position, not the child index, picks the file name, so each line stays
			// right whatever the child order is.
			int position = grid.getChildAdapterPosition(cell);
			ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
			System.out.println("Cell " + position + ": " + thumbnails[position]
					+ (thumbnail.getDrawable() != null ? " (shown)" : " (not loaded)"));
		}

		View window = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw produce real pixels; the decor view must already be laid
		// out, because createBitmap rejects a zero width or height.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory; the target folder must already exist, or
		// FileOutputStream throws.
		File png = new File("target/launch.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png);
	}
}
