package com.mivorio.dev623844.app781614;

/**
 * The audio item that InterstitialHelperBase captures when playback pauses.
 */
public class AudioItem {
}
