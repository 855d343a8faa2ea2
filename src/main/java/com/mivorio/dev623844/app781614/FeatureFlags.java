/*
 * Fixed switches answered by static methods; the wallpaper features are always on.
 */
package com.mivorio.dev623844.app781614;

/**
 * The app's feature switches.
 */
public final class FeatureFlags {
	public static boolean isWallpaperDisabled() {
		// This app offers its photos as wallpapers.
		return false;
	}
}
