/*
 * STAND-IN for the ad network's banner and interstitial loader, which is not rebuilt here.
 * It shows no ad: the ad layouts stay empty.
 */
package com.mivorio.dev623844.app781614;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {
	public static void load(Activity activity, LinearLayout adLayout) {
	}

	public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdSize size) {
	}

	public static void onInterstitialDone() {
	}
}
