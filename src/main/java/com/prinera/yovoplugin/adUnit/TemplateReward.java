/*
 * Rewarded template: loads and shows through YReward and turns the unit's rewarded callback into a
 * host notice, a reward event when watched, and a restart of the waterfall.
 */
package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;

public class TemplateReward extends TemplateAdUnit
{
    /**
     * adUnit is not stored.
     */
    public TemplateReward(EAdNetworkType adNetworkType, String adUnit, EAdUnitPrice adUnitPrice)
    {
        super(adNetworkType, adUnitPrice);
        mc_yAdUnit = new YReward(adNetworkType, this);
    }

    @Override
    protected Scenario GetScenario()
    {
        return ScenarioReward.getInstance();
    }

    // The video was watched to its end or closed before it: the host learns which, then the next ad loads
    @Override
    public void OnExampleAdUnitRewarded(boolean isVideoWatched)
    {
        // The host hears of both outcomes; only a watched video queues _CODE_EVENT_REWARD, which
        // carries the scenario's m_isIgnore flag.
        ScenarioReward.getInstance().OnRewardResult(me_adNetworkType, me_adUnitPrice, isVideoWatched);
        if (isVideoWatched)
            Channels.getInstance().SendEventReward(me_adNetworkType, ScenarioReward.getInstance().m_isIgnore);
        OnExampleAdUnitClosed();
    }
}
