/*
 * Creates blank, mutable ARGB_8888 bitmaps of a given size.
 */
package com.prinera.yovoplugin.yovoImplementations;

import android.graphics.Bitmap;

public class YovoBitmapCreator {

	// Mutable, so an image can be decoded into it (BitmapFactory.Options.inBitmap)
	public static Bitmap createBitmap(int a_width, int a_height) {
		// Four bytes per pixel, so 320 by 50 takes 64,000 bytes.
		return Bitmap.createBitmap(a_width, a_height, Bitmap.Config.ARGB_8888);
	}
}
