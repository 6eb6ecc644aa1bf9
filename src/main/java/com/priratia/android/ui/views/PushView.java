/*
 * A LinearLayout with no behaviour of its own: each constructor only forwards to the matching
 * superclass constructor.
 */
package com.priratia.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class PushView extends LinearLayout {
	
	@SuppressLint("NewApi")
	public PushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
	}
	
	public PushView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public PushView(Context context) {
		super(context);
		
	}
	
	/**
	 * Returns false for every event, which tells the caller the touch was not consumed.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	
	
}
