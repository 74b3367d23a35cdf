/*
 * Base of the banner, interstitial and reward templates. Load records the rule and asks the
 * network unit for it; the unit's callbacks move me_loadStatus between _NONE, _LOADING and _READY
 * and report to the scenario's mc_adUnitTemplateNext; Show turns a ready ad into a show and a show
 * event. Subclasses must set mc_yAdUnit in their constructor, since Load and Show call it without
 * a null check, and must supply GetScenario.
 */
package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.yovoImplementations.YAdUnitType;

/**
 * One price slot of one network for one ad type: loads and shows through the network's ad unit
 * and reports back to its scenario.
 */
public abstract class TemplateAdUnit implements IExampleAdUnit
{
    /**
     * Stays -1 until the first Load; after that it holds the rule's index in the scenario, and
     * m_ruleId holds the rule's server id.
     */
    public int m_ruleIndex = -1;
    public int m_ruleId = -1;
    protected final EAdNetworkType me_adNetworkType;
    protected final EAdUnitPrice me_adUnitPrice;
    protected EAdUnitLoadStatus me_loadStatus = EAdUnitLoadStatus._NONE;
    // set by the subclass, which hands itself to the unit as its callback
    protected YAdUnitType mc_yAdUnit = null;

    protected TemplateAdUnit(EAdNetworkType adNetworkType, EAdUnitPrice adUnitPrice)
    {
        me_adNetworkType = adNetworkType;
        me_adUnitPrice = adUnitPrice;
    }

    protected abstract Scenario GetScenario();

    /**
     * showTime is unused here; the status stays _LOADING until the unit calls back loaded or
     * failed.
     */
    public void Load(int ruleIndex, int ruleId, int showTime)
    {
        m_ruleIndex = ruleIndex;
        m_ruleId = ruleId;
        me_loadStatus = EAdUnitLoadStatus._LOADING;
        mc_yAdUnit.Load(ruleId);
    }

    /**
     * Shows the loaded ad once: it counts for its rule and the show event is sent.
     */
    public boolean Show(int showTime)
    {
        // A unit that is not ready shows nothing and returns false, which lets subclasses skip
        // their own steps.
        if (me_loadStatus != EAdUnitLoadStatus._READY)
            return false;
        // The status goes back to _NONE before the show, so the same loaded ad cannot be shown
        // twice.
        me_loadStatus = EAdUnitLoadStatus._NONE;

        Scenario scenario = GetScenario();
        mc_yAdUnit.Show(m_ruleId);
        scenario.OnShowing(m_ruleIndex);
        // A cross promotion block is taken off its manager, and its ad id becomes the show's CrossId
        mc_yAdUnit.OnExampleAdUnitCrossData(scenario.mc_crossManager);
        // The event's rule id and cross id come from the scenario's shared next-template state,
        // which OnExampleAdUnitCrossData below writes, not from this unit's m_ruleId.
        Channels.getInstance().SendEvents(EWwwCommand._EVENT_SHOW, scenario.me_adUnitType, me_adNetworkType,
                scenario.mc_adUnitTemplateNext.m_ruleID, scenario.mc_adUnitTemplateNext.m_crossRuleId);
        return true;
    }

    public EAdUnitLoadStatus IsAdUnitlLoadStatus()
    {
        return me_loadStatus;
    }

    @Override
    public void OnExampleAdUnitCrossData(int ruleId, String yovoAdId)
    {
        GetScenario().mc_adUnitTemplateNext.m_ruleID = ruleId;
        GetScenario().mc_adUnitTemplateNext.m_crossRuleId = yovoAdId;
    }

    @Override
    public void OnExampleAdUnitLoaded()
    {
        me_loadStatus = EAdUnitLoadStatus._READY;
        GetScenario().mc_adUnitTemplateNext.SetLoadReady(this);
    }

    // The next lower price slot loads; when none is left, the next rule
    @Override
    public void OnExampleAdUnitFailed()
    {
        me_loadStatus = EAdUnitLoadStatus._NONE;
        if (GetScenario().mc_adUnitTemplateNext.SetLoadFailed(this))
            GetScenario().RunLoadNextAdUnit();
    }

    // The waterfall starts again from the first rule that has shows left
    @Override
    public void OnExampleAdUnitClosed()
    {
        GetScenario().mc_adUnitTemplateNext.ResetRuleIndex();
        GetScenario().RunLoadNextAdUnit();
    }
}
