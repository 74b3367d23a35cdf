/*
 * Singleton that hands a reward result to the INotifierReward it is given, passing along the ad
 * network, the price, whether the video was watched, and a key and value.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.INotifierReward;

/**
 * Passes results on to the host's listeners.
 */
public class NotifierAdUnitType
{
    private static NotifierAdUnitType mc_this = null;

    public static NotifierAdUnitType getInstance()
    {
        if (mc_this == null)
            mc_this = new NotifierAdUnitType();
        return mc_this;
    }

    private NotifierAdUnitType()
    {
    }

    public INotifierReward mi_notifierReward = null;

    /**
     * The call goes to the notifier argument and not to mi_notifierReward, so a null argument
     * throws NullPointerException.
     */
    public void OnRewarded(INotifierReward notifier, EAdNetworkType adNetworkType, EAdUnitPrice adUnitPrice, boolean isVideoWatched, String key, String value)
    {
        notifier.OnRewarded(adNetworkType, adUnitPrice, isVideoWatched, key, value);
    }
}
