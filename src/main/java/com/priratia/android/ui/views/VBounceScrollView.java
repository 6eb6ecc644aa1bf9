/*
 * A ScrollView that lets vertical content be pulled past its ends by a fixed, density-scaled
 * distance before it springs back. Each constructor runs initBounceScrollView to convert that
 * distance to pixels, and overScrollBy hands the limit to the framework.
 */
package com.priratia.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class VBounceScrollView extends ScrollView {

	/**
	 * In density-independent units: with density 2.0 it becomes 200 pixels in maxOverDistance.
	 */
	int overDistance = 100;
	int maxOverDistance;

	public VBounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBounceScrollView();
	}

	public VBounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBounceScrollView();
	}

	public VBounceScrollView(Context context) {
		super(context);

		initBounceScrollView();
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Only the vertical limit is replaced; the horizontal limit passes through as given.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverDistance,
				isTouchEvent);
	}

	void initBounceScrollView() {

		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		float density = metrics.density;

		maxOverDistance = (int) (density * overDistance);
	}
}
