/*
 * Handles the permission rationale dialog: OK requests WRITE_EXTERNAL_STORAGE with the activity's
 * stored permissionRequestCode so the result reaches its onRequestPermissionsResult, and other
 * buttons do nothing.
 */
package com.mivorio.dev623844.app781614;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
	final Gallery212119 activity;
	
	PermissionRationaleListener(Gallery212119 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch ( which ) {
		case DialogInterface.BUTTON_POSITIVE:
			ActivityCompat.requestPermissions(activity,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					activity.permissionRequestCode);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			break;
		}
	}
	
}
