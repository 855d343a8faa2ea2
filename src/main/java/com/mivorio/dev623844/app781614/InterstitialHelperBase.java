/*
 * Base class for interstitial-ad helpers that decides when a caller's action runs relative to an
 * ad, based on the state a subclass reports from getState. showOrRun stores the action and may run
 * it at once; otherwise finishAndContinue or skipAndContinue run it later. Each path calls
 * AdBannerLoader.onInterstitialDone. Static fields hold a shared broadcast manager, a context and
 * an audio receiver that records the current AudioItem from a paused-state broadcast.
 */
package com.mivorio.dev623844.app781614;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	static LocalBroadcastManager localBroadcastManager;
	static Context appContext;
	static AudioItem currentAudio;
	static boolean awaitingAudio;
	static AudioServiceReceiver audioReceiver;
    boolean canRun = true;
    /**
     * Holds the action from the latest showOrRun; it is cleared after running, so it runs at most
     * once however many continue calls follow.
     */
    private Runnable pendingAction;

	/**
	 * Removes audioReceiver from localBroadcastManager. The static field is cleared even after an
	 * IllegalArgumentException.
	 */
	static void unregisterAudioReceiver() {
		if (audioReceiver != null) {
			try {
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch (IllegalArgumentException iae) {
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + iae.getMessage());
				iae.printStackTrace();
			}

			audioReceiver = null;
		}
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final boolean showOrRun(Runnable action) {
		pendingAction = action;

		// In RUN_IMMEDIATELY the action runs before any ad, and the result still reports
		// canShow().
		if (getState() == AdState.RUN_IMMEDIATELY) {
			runPendingAction();
			AdBannerLoader.onInterstitialDone();
			return canShow();
		}

		// The return value tells whether an ad will show.
		boolean willShowAd = canShow();
		// The action runs now if no ad can show or the state is RUN_ON_SHOW; otherwise it waits
		// for finishAndContinue or skipAndContinue.
		if (!willShowAd || getState() == AdState.RUN_ON_SHOW) {
			runPendingAction();
			AdBannerLoader.onInterstitialDone();
		}

		return willShowAd;
	}

	protected void onAdDismissed() {}

	protected final void finishAndContinue() {
		// A finished ad runs the action in both finish states.
		if (getState() == AdState.RUN_ON_FINISH || getState() == AdState.RUN_ON_FINISH_OR_SKIP) {
			runPendingAction();
		}

		AdBannerLoader.onInterstitialDone();
	}

	protected final void skipAndContinue() {
		// A skipped ad runs the action only in RUN_ON_FINISH_OR_SKIP; under RUN_ON_FINISH the
		// action stays pending until the next showOrRun replaces it.
		if (getState() == AdState.RUN_ON_FINISH_OR_SKIP) {
			runPendingAction();
		}

		AdBannerLoader.onInterstitialDone();
	}

	protected abstract int getState();

	protected abstract boolean isAvailable();

	protected abstract boolean isLoading();

	protected abstract boolean canShow();

	protected abstract boolean showInterstitial(Activity activity);

	protected abstract void loadAd();

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			if (!"".equals(intent.getAction())) {
				return;
			}

			String operation = intent.getStringExtra("");
			// valueOf needs the extra to name a PlaybackState constant exactly.
			AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(operation); 

			switch (state) {
			case Playing: case Preparing: case Stopped:
				break;
			case Paused:
				// Only the first Paused broadcast after awaitingAudio is set stores the item,
				// because the flag is cleared at once.
				if (awaitingAudio) {
					currentAudio = (AudioItem) intent.getParcelableExtra("");
					awaitingAudio = false;
				}
				break;
			default:
				break;
			}
		}
	}
}
