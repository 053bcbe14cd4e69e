/*
 * Builds drawables from bitmaps, passing the context's Resources so that the drawable takes its
 * density from the display.
 */
package com.jalbenia.viewflow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Helpers for making drawables.
 */
public class DrawableUtils {

	/**
	 * A drawable of the bitmap, sized with the context's resources.
	 */
	public static BitmapDrawable fromBitmap(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
