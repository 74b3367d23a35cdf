/*
 * Banner template: shows through YBanner, records itself as the scenario's active banner and
 * starts ThreadTimer's banner countdown for the rule's show time. Hide and ShowNext pause and
 * resume without losing the loaded ad, and OnExampleAdUnitDestroy hides the banner and restarts
 * the waterfall.
 */
package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;

public class TemplateBanner extends TemplateAdUnit
{
    /**
     * adUnit and gravity are not stored; YBanner gets only the network and this template as its
     * callback.
     */
    public TemplateBanner(EAdNetworkType adNetworkType, String adUnit, EGravity gravity, EAdUnitPrice adUnitPrice)
    {
        super(adNetworkType, adUnitPrice);
        mc_yAdUnit = new YBanner(adNetworkType, this);
    }

    @Override
    protected Scenario GetScenario()
    {
        return ScenarioBanner.getInstance();
    }

    // The shown banner stays for its rule's show time, counted by ThreadTimer
    @Override
    public boolean Show(int showTime)
    {
        if (super.Show(showTime) == false)
            return false;
        ScenarioBanner.getInstance().mc_bannerTemplateActive = this;
        ThreadTimer.BannerStartTimer(showTime);
        return true;
    }

    // A banner asked for before it was ready shows as soon as it is
    @Override
    public void OnExampleAdUnitLoaded()
    {
        super.OnExampleAdUnitLoaded();
        // m_startAwake and m_isHide gate the auto-show: a banner that loads while hidden, or
        // before start, waits for ShowNext.
        if (ScenarioBanner.getInstance().m_startAwake && ScenarioBanner.getInstance().m_isHide == false)
            ScenarioBanner.getInstance().mc_adUnitTemplateNext.ShowAdUnitReady();
    }

    // Resumes after Hide; a banner that was hidden before its first show gets that show now
    public void ShowNext()
    {
        // A ready ad goes through the scenario so it counts as a show; otherwise the unit shows
        // its current ad again with the last rule id, with no new show event.
        if (me_loadStatus == EAdUnitLoadStatus._READY)
            ScenarioBanner.getInstance().mc_adUnitTemplateNext.ShowAdUnitReady();
        else
            mc_yAdUnit.Show(m_ruleId);
    }

    public void Hide()
    {
        mc_yAdUnit.Hide();
    }

    // The own networks' view places itself by Scenario.m_gravity, which already holds this gravity
    public void SetGravity(EGravity gravity)
    {
    }

    // The banner's time is up
    public void OnExampleAdUnitDestroy()
    {
        // Hiding first keeps the old view off the screen while OnExampleAdUnitClosed starts the
        // next load.
        mc_yAdUnit.Hide();
        OnExampleAdUnitClosed();
    }
}
