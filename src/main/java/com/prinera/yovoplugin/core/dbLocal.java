/*
 * Singleton over a private SharedPreferences file. Init with a Context must run before getInstance
 * returns anything but null. Setters write through apply, and getters return fixed defaults for
 * keys never written. SetRewardData also converts the next-show delay onto ThreadTimer's
 * active-second clock for ScenarioReward.
 */
package com.prinera.yovoplugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinera.yovoplugin.scenario.ScenarioReward;

/**
 * What the plug-in keeps between runs, in the host's SharedPreferences: the Qurator's last session
 * id, session period and ad networks, and the reward counts.
 */
public class dbLocal
{
    private static dbLocal mc_this = null;
    private final SharedPreferences m_preferences;

    public static void Init(Context context)
    {
        if (mc_this == null)
            mc_this = new dbLocal(context);
    }

    public static dbLocal getInstance()
    {
        return mc_this;
    }

    private dbLocal(Context context)
    {
        m_preferences = context.getSharedPreferences("yovoplugin", Context.MODE_PRIVATE);
    }

    public void SetSessionID(String sessionId)
    {
        m_preferences.edit().putString("SessionId", sessionId).apply();
    }

    public String GetSessionID()
    {
        return m_preferences.getString("SessionId", "");
    }

    public void SetSessionPeriod(int sessionPeriod)
    {
        m_preferences.edit().putInt("SessionPeriod", sessionPeriod).apply();
    }

    public int GetSessionPeriod()
    {
        // The default of 60 matches ThreadTimer's starting session period.
        return m_preferences.getInt("SessionPeriod", 60);
    }

    // The "AdNetworks" JSON array of the Qurator settings
    public void SetAdNetworkAvailable(String adNetworksJSON)
    {
        m_preferences.edit().putString("AdNetworks", adNetworksJSON).apply();
    }

    public String GetAdNetworkAvailable()
    {
        return m_preferences.getString("AdNetworks", "[]");
    }

    /**
     * nextShow is in seconds from now: the reward scenario refuses shows until then.
     */
    public void SetRewardData(int maxCountPerDay, int shows24, int period, int nextShow)
    {
        m_preferences.edit().putInt("MaxCountPerDay", maxCountPerDay).putInt("Shows24", shows24)
                .putInt("MinimumPeriodSec", period).apply();
        // ThreadTimer.Init must have run first. With 300 active seconds and a nextShow of 120, the
        // stored moment is 420, counted in unpaused seconds and not in wall-clock time.
        ScenarioReward.m_rewardNextShowAvailable = ThreadTimer.getInstance().GetActiveTimeInSecond(nextShow);
    }

    /**
     * True while no limit is stored or fewer than MaxCountPerDay rewards were shown in 24 hours.
     */
    public boolean IsRewardAvailable()
    {
        // Only SetRewardData writes MaxCountPerDay, so before any reward data arrives every reward
        // is allowed. With a limit of 5 and Shows24 at 5, the answer is false.
        if (m_preferences.contains("MaxCountPerDay") == false)
            return true;
        return m_preferences.getInt("Shows24", 0) < m_preferences.getInt("MaxCountPerDay", 0);
    }
}
