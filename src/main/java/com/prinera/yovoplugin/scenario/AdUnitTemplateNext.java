/*
 * Keeps up to three ad unit slots for the rule that is loading now, with each slot holding one
 * price tier. Scenario fills the slots, then LoadRun starts loading the highest filled slot. Each
 * failure clears a slot and moves down to the next one, and SetLoadReady records the unit that
 * loaded so ShowAdUnitReady can show it.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.adUnit.TemplateAdUnit;

import java.util.ArrayList;

public class AdUnitTemplateNext
{
    /**
     * The constructor calls ScenarioReset, which sets this to -1, so the first rule with index 0
     * or more passes Scenario's "greater than" check.
     */
    public int m_ruleIndex = 0; // индекс рула, который загружается в данный момент
    public int m_ruleID = -1;
    public String m_crossRuleId = "";
    private int m_showTime = 0;
    public TemplateAdUnit mc_adUnitTemplateReady = null;
    public ArrayList<TemplateAdUnit> ml_adUnitTemplates = new ArrayList<>(); // список который должен грузиться или грузиться

    public AdUnitTemplateNext()
    {
        // The list stays at size three because later code only uses set; the slot position is the
        // price index given to IsLoadAdUnit.
        ml_adUnitTemplates.add(0,null);
        ml_adUnitTemplates.add(1,null);
        ml_adUnitTemplates.add(2,null);
        ScenarioReset();
    }

    public void ScenarioReset()
    {
        ResetRuleIndex();
        m_ruleID = -1;
        m_crossRuleId = "";

        for(int i = 0; i < ml_adUnitTemplates.size(); ++i)
            ml_adUnitTemplates.set(i, null);
    }

    public void ResetRuleIndex()
    {
        m_ruleIndex = -1;
        mc_adUnitTemplateReady = null;
    }

    /**
     * Only the highest non-null slot is started; if every slot is null, nothing loads.
     */
    public void LoadRun(int ruleIndex, int ruleID, int showTime)
    {
        m_ruleIndex = ruleIndex;
        m_showTime = showTime;
        // стартуем лоад
        for(int i = ml_adUnitTemplates.size() - 1; i > -1; --i) // всё от большого к меньшему
        {
            if(ml_adUnitTemplates.get(i) != null)
            {
                ml_adUnitTemplates.get(i).Load(m_ruleIndex, ruleID, m_showTime);
                break;
            }
        }
    }

    public void SetLoadReady(TemplateAdUnit adUnitTemplate)
    {
        mc_adUnitTemplateReady = adUnitTemplate;
    }

    /**
     * Returns true when nothing is left to load. With slots [A, B, null], the loop skips index 2,
     * clears B as the failed unit, then loads A and returns false. A failure from another rule
     * index clears the ready unit and returns true without touching the slots.
     */
    public boolean SetLoadFailed(TemplateAdUnit adUnitTemplate)
    {
        mc_adUnitTemplateReady = null;
        if(m_ruleIndex == adUnitTemplate.m_ruleIndex)
        {
            boolean loadNextAdUnit = false;
            for(int i = ml_adUnitTemplates.size() - 1; i > -1; --i) // всё от большого к меньшему
            {
                if(ml_adUnitTemplates.get(i) != null )
                {
                    if(loadNextAdUnit)
                    {
                        ml_adUnitTemplates.get(i).Load(m_ruleIndex, adUnitTemplate.m_ruleId, m_showTime);
                        return false;
                    }
                    else
                    {
                        ml_adUnitTemplates.set(i, null);
                        loadNextAdUnit = true;
                    }
                }
            }
        }
        return true; // больше нечего не грузится
    }

    /**
     * Returns false when no unit has reported ready.
     */
    public boolean ShowAdUnitReady()
    {
        if(mc_adUnitTemplateReady != null)
            return mc_adUnitTemplateReady.Show(m_showTime);
        return false;
    }
}
