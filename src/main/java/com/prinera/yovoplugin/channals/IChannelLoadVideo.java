/*
 * Callback for the video download into the cache file.
 */
package com.prinera.yovoplugin.channals;

public interface IChannelLoadVideo
{
	void OnLoadVideoDone();

	void OnLoadVideoError(String p_errMessage);
}
