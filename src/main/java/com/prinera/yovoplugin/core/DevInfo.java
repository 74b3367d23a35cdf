/*
 * Lazily created, unsynchronized singleton of host and session fields shared across the plug-in.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;

import com.prinera.yovoplugin.common.EContentRating;

/**
 * What the plug-in knows of the host and its session. Made on first use, so the install receiver
 * can run before YovoSDK.Init.
 */
public class DevInfo
{
    private static DevInfo mc_this = null;

    public static DevInfo getInstance()
    {
        if (mc_this == null)
            mc_this = new DevInfo();
        return mc_this;
    }

    private DevInfo()
    {
    }

    /**
     * Null until Init; AChannelLoadVIdeo.GetVideoFile dereferences it.
     */
    public Activity m_activity = null;
    // "?key=<app key>", appended to every request's URL; empty before Init
    public String m_auth = "";
    /**
     * Sent as SessionId on most requests; stays empty until something sets it.
     */
    public String _SESSION_ID = "";
    public EContentRating me_contentRating = EContentRating._Children;
    public DisplayInfo mc_displayInfo = null;
}
