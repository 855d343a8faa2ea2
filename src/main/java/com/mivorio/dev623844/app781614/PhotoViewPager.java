/*
 * A ViewPager that can be built from code or from a layout file; its two constructors only pass
 * through to the base class.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	public Object e;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
