/*
 * Answers, through static methods, which wallpaper routes exist and opens the system one; only
 * hasFallbackPicker depends on the stored context.
 */
package com.mivorio.dev623844.app781614;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper. The fallback picker is the system's wallpaper
 * chooser, used when no app takes the "set as" chooser.
 */
public final class WallpaperCompat {
	/** Set by MivorioActivity, so that the checks can ask the package manager. */
	static Context appContext;

	/** ACTION_ATTACH_DATA, the "set as" intent, is part of every API level. */
	public static boolean supportsSetAsIntent() {
		return true;
	}

	public static boolean hasFallbackPicker() {
		// False until a screen has run onCreate, and false when no activity resolves
		// ACTION_SET_WALLPAPER.
		return appContext != null
				&& new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(appContext.getPackageManager()) != null;
	}

	public static void openFallbackPicker(Activity activity) {
		// Does not check for a handler first; hasFallbackPicker tells whether one resolves, since
		// startActivity throws ActivityNotFoundException without one.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
