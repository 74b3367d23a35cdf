/*
 * Interstitial template: loads and shows through YInterstitial and stamps the scenario's last-show
 * time after each show that succeeds.
 */
package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;

public class TemplateInterstitial extends TemplateAdUnit
{
    /**
     * adUnit is not stored; the own networks load by rule id.
     */
    public TemplateInterstitial(EAdNetworkType adNetworkType, String adUnit, EAdUnitPrice adUnitPrice)
    {
        super(adNetworkType, adUnitPrice);
        mc_yAdUnit = new YInterstitial(adNetworkType, this);
    }

    @Override
    protected Scenario GetScenario()
    {
        return ScenarioInterstitial.getInstance();
    }

    // The scenario's period between two shows counts from here
    @Override
    public boolean Show(int showTime)
    {
        if (super.Show(showTime) == false)
            return false;
        // Reached only when super.Show returned true, so a refused show leaves the last-show time
        // as it was.
        ScenarioInterstitial.getInstance().SetTimeLastShowing();
        return true;
    }
}
