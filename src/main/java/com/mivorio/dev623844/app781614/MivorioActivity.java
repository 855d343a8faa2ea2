/*
 * Base for the gallery screens: subclasses supply the layout, title, style and ad answers, and
 * this class calls them during onCreate and on every resume.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of both gallery screens: applies the screen's style, shows its title, lays it out through
 * setIndexLayout and refreshes its ads on resume.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Decides by frequency name whether a popup ad is due. "none" never shows one.
	 */
	public static class AdPolicy {
		public boolean shouldShowAd(Context context, String frequency) {
			// Any frequency other than "none", null included, counts as due.
			return !"none".equals(frequency);
		}
	}

	public abstract String[] getActivityClasses();

	protected abstract boolean isAdsEnabled();

	protected abstract String getScreenName();

	protected abstract String getActivityTitle();

	protected abstract boolean shouldShowPopupAd();

	protected abstract void setIndexLayout();

	protected int getStyleOverride() {
		return R.style.DetailOverrides_UnpinnedWithBackgroundImage;
	}

	protected void initLayout() {
		setIndexLayout();
	}

	/**
	 * Runs on every resume; loadContentAd does nothing here, so content ads load only where a
	 * subclass overrides it.
	 */
	public void refreshAds() {
		if (isAdsEnabled()) {
			loadContentAd();
		}
	}

	public void loadContentAd() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is created in super.onCreate.
		setTheme(getStyleOverride());
		super.onCreate(savedInstanceState);
		// Set on every screen start after super.onCreate, so that WallpaperCompat's checks can
		// reach the package manager from then on.
		WallpaperCompat.appContext = getApplicationContext();
		setTitle(getActivityTitle());
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAds();
	}
}
