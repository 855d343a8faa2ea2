/*
 * Plain int constants rather than an enum, so each timing is one of the values 0 to 3.
 */
package com.mivorio.dev623844.app781614;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class AdState {
	public static final int RUN_IMMEDIATELY = 0;
	public static final int RUN_ON_SHOW = 1;
	public static final int RUN_ON_FINISH = 2;
	public static final int RUN_ON_FINISH_OR_SKIP = 3;
}
