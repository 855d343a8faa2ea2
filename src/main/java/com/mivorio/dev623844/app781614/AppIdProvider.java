/*
 * Reads the app's numeric id out of its package name.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;

public final class AppIdProvider {
	/**
	 * The app's id is the number that ends its package name (".app781614" gives 781614).
	 */
	public static int getAppId(Context context) {
		String packageName = context.getPackageName();
		// Without ".app" the index is -1 + 4 = 3, and parseInt throws NumberFormatException unless
		// the rest reads as a number.
		return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
	}
}
