/*
 * Callback for a tapped photo, identified by its position.
 */
package com.mivorio.dev623844.app781614;

public interface PhotoClickListener {
	void onPhotoClicked(int position);
}
