/*
 * Callback told when a view's slide state changes, using one of the three status codes below.
 */
package com.fortysevendeg.swipelistview;

import android.view.View;

public interface OnSlideListener {

	void onSlide(View view, int status);

	int SLIDE_STATUS_OFF = 0;
	int SLIDE_STATUS_START_SCROLL = 1;
	int SLIDE_STATUS_ON = 2;
}
