/*
 * Names the four states a playback can be in, as an enum.
 */
package com.mivorio.dev623844.app781614;

public class AudioService {
	public enum PlaybackState {
		Playing, Preparing, Paused, Stopped
	}
}
