/*
 * Interstitial singleton built the same way as the banner one: created once, and it starts loading
 * each time a scenario is set. Show succeeds only when the ready unit reports _READY and at least
 * m_periodShow active seconds have passed since the time last recorded by SetTimeLastShowing.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.yovoImplementations.CrossManager;

import java.util.ArrayList;

public class ScenarioInterstitial extends Scenario
{
    private static ScenarioInterstitial mc_this = null;

    private int m_periodShow = 0; // Seconds
    /**
     * The large negative start lets the first show pass: with a 30-second period the gate is -969
     * <= active time.
     */
    private int m_timeShowingLast = -999;

    // init
    private ScenarioInterstitial()
    {
        super();
        me_adUnitType = EAdUnitType._INTERSTITIAL;
    }

    public static void Init(boolean adUnitIsUse)
    {
        if (mc_this == null)
        {
            mc_this = new ScenarioInterstitial();
            mc_this.m_adUnitIsUse = adUnitIsUse;
            // init
            mc_this.mc_crossManager = new CrossManager();
            mc_this.mc_adUnitTemplateNext = new AdUnitTemplateNext();
        }
    }

    public static ScenarioInterstitial getInstance()
    {
        return mc_this;
    }

    @Override
    public void SetScenario(ArrayList<Rule> rules, ArrayList<EAdNetworkType> networkList)
    {
        super.SetScenario(rules, networkList);
        RunLoadNextAdUnit();
    }

    /**
     * Show does not update this itself, so the period gate moves forward only when this is called.
     */
    public void SetTimeLastShowing()
    {
        m_timeShowingLast = ThreadTimer.getInstance().GetActiveTimeInSecond(0);
    }

    public void SetPeriodShow(int period)
    {
        // Zero or negative values are ignored, so the previous period stays.
        if(period > 0)
            m_periodShow = period;
    }

    public boolean Show()
    {
        // показ
        if(m_adUnitIsUse)
        {
            // All three checks must hold: a ready unit exists, its load status is _READY, and the
            // last-show time plus the period is not after the current active time.
            if(mc_adUnitTemplateNext.mc_adUnitTemplateReady != null && mc_adUnitTemplateNext.mc_adUnitTemplateReady.IsAdUnitlLoadStatus() == EAdUnitLoadStatus._READY && m_timeShowingLast + m_periodShow <= ThreadTimer.getInstance().GetActiveTimeInSecond(0))
            {
                return ShowFirstAvailableAdUnit();
            }
        }
        return false;
    }
}
