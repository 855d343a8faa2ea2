/*
 * STAND-IN for the ad network's configuration: only the banner size that the viewer asks for.
 */
package com.mivorio.dev623844.app781614;

public final class AdConfig {
	public enum AdSize {
		CONTENT
	}
}
