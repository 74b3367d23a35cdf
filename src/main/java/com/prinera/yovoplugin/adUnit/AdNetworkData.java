/*
 * Lazily created singleton holding which ad networks are on and the ad unit names for each
 * network's templates, looked up by ad type.
 */
package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.common.EAdUnitType;

/**
 * Which networks this build carries, and the ad units of each (one per price slot). The
 * third-party networks have no adapter in these sources and stay off, so Scenario.SetScenario drops
 * their rules. The own networks ask for an ad by rule id, so their units need no names.
 */
public class AdNetworkData
{
    private static AdNetworkData mc_this = null;

    /**
     * Not synchronized; the first call creates the instance and later calls return the same one.
     */
    public static AdNetworkData getInstance()
    {
        if (mc_this == null)
            mc_this = new AdNetworkData();
        return mc_this;
    }

    private AdNetworkData()
    {
    }

    public boolean m_isAdmob = false;
    public boolean m_isFacebook = false;
    public boolean m_isUnityAds = false;
    public boolean m_isCrossPromotion = true;
    public boolean m_isExchange = true;
    public boolean m_isYovoAdvertising = true;

    // _LOW, _MEDIUM, _HIGH
    private final String[] ml_adUnitsOwn = { "", "", "" };

    /**
     * The third-party getters return a new empty array on every call, whatever the ad type.
     */
    public String[] GetAdUnitsAdmob(EAdUnitType adUnitType) { return new String[0]; }

    public String[] GetAdUnitsFacebook(EAdUnitType adUnitType) { return new String[0]; }

    public String[] GetAdUnitsUnityAds(EAdUnitType adUnitType) { return new String[0]; }

    /**
     * All three own networks return the same array of three empty names, indexed by price slot (0
     * low, 1 medium, 2 high, as in EAdUnitPrice.GetIndex), and ignore the ad type.
     */
    public String[] GetAdUnitsCrossPromo(EAdUnitType adUnitType) { return ml_adUnitsOwn; }

    public String[] GetAdUnitsExchange(EAdUnitType adUnitType) { return ml_adUnitsOwn; }

    public String[] GetAdUnitsYovoAdvertising(EAdUnitType adUnitType) { return ml_adUnitsOwn; }
}
