/*
 * Callback for an image download; both outcomes carry the ad mode the image was asked for.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.common.EAdUnitTypeMode;

public interface IChannelLoadImage
{
	void OnLoadImageDone(EAdUnitTypeMode p_me, Bitmap p_bitmap);

	void OnLoadImageError(EAdUnitTypeMode p_me, String p_errMessage);
}
