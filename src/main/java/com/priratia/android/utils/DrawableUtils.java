/*
 * Scales a bitmap to an exact width and height with filtering, ignoring its aspect ratio.
 */
package com.priratia.android.utils;

import android.graphics.Bitmap;

/**
 * 说明：图片操作
 */
public class DrawableUtils {

	/**
	 * 说明：把图片缩放到指定的宽和高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
