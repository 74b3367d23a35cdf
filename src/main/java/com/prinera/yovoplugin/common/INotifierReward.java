/*
 * Called for each rewarded ad that ends, with its network, price slot and watch outcome.
 */
package com.prinera.yovoplugin.common;

/**
 * The host's reward listener, handed in through YovoSDK.Init.
 */
public interface INotifierReward
{
    void OnRewarded(EAdNetworkType adNetworkType, EAdUnitPrice adUnitPrice, boolean isVideoWatched, String key, String value);
}
