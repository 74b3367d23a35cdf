/*
 * Holds one scenario rule: its network, price tier, show time, cross-promotion JSON and a show
 * counter with an optional limit. AddRule fills it and returns itself for chaining, and Scenario
 * then assigns its list position with AddIndex. Scenario reads IsHaveSomethingToShow both to
 * choose rules for loading and to drop rules once their limit is used up.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;

public class Rule
{
    private int m_ruleIndex = 0;
    private int m_ruleId = 0;
    private EAdNetworkType me_adNetworkType = EAdNetworkType._ERROR;
    private int m_countShowingLimit = -1; // -1 значий безсконечным показом (рул без лимита)
    private int m_countShowingValue = 0;
    private int m_showTime = 30;
    public EAdUnitPrice me_adUnitPrice = EAdUnitPrice._LOW;
    private String m_crossDataJSON = "";

    public Rule AddRule(int ruleId, EAdNetworkType adNetworkType, int showTime, EAdUnitPrice adUnitPrice, String crossDataJSON, int showTotal, int showedTotal)
    {
        m_ruleId = ruleId;
        me_adNetworkType = adNetworkType;
        m_showTime = showTime;
        me_adUnitPrice = adUnitPrice;
        m_crossDataJSON = crossDataJSON;

        // Cross-promotion rules ignore the counts they are given and always get one show from
        // zero.
        if(me_adNetworkType != EAdNetworkType._CROSS_PROMOTION)
        {
            m_countShowingLimit = showTotal;
            m_countShowingValue = showedTotal;
        }
        else
        {
            m_countShowingLimit = 1;
            m_countShowingValue = 0;
        }

        return this;
    }

    //! call by scenario
    public Rule AddIndex(int index)
    {
        m_ruleIndex = index;
        return this;
    }

    public int GetRuleIndex()
    {
        return m_ruleIndex;
    }

    public int GetRuleId()
    {
        return m_ruleId;
    }

    public String GetCrossDataJSON()
    {
        return m_crossDataJSON;
    }

    public EAdNetworkType GetAdNetworkType()
    {
        return me_adNetworkType;
    }

    public boolean IsHaveSomethingToShow()
    {
        // Since && binds tighter than ||, -1 means no limit, and any other limit of zero or less
        // means nothing to show. With a limit of 3, a count of 2 gives true and a count of 3 gives
        // false.
        if(m_countShowingLimit == -1 || m_countShowingLimit > 0 && m_countShowingValue < m_countShowingLimit)
            return true;
        return false;
    }

    public int GetCountShowingLimit()
    {
        return m_countShowingLimit;
    }

    public int GetCountShowingValue()
    {
        return m_countShowingValue;
    }

    public void SetCountShowingValue(int value)
    {
        m_countShowingValue = value;
    }

    public int GetShowTime()
    {
        return m_showTime;
    }

    public EAdUnitPrice GetAdUnitPrice() { return me_adUnitPrice; }
}
