/*
 * Receives the server's answers for settings, scenarios and reward data, and turns them into
 * configured scenarios. Whether init succeeds or fails, the text goes to
 * JsonParser.SetQuratorInit, and then the scenario of the same ad type is requested through
 * Channels. A scenario answer is parsed queue by queue into rules. Both its success and its error
 * path end in OnScenarioGetError, which hands each ad type's stored rules and its list of
 * available ad networks to the matching scenario singleton. The rule map and the three network
 * lists are public state that other classes read and fill.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.scenario.Rule;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes the Qurator server's answers: the settings at init and the scenario rules of each ad type,
 * kept in RAM for the local fallback.
 */
public class Qurator
{
    private static Qurator mc_this = null;

    public static Qurator getInstance()
    {
        if (mc_this == null)
            mc_this = new Qurator();
        return mc_this;
    }

    private Qurator()
    {
    }

    public ArrayList<EAdNetworkType> ml_quratorAdNetworksAvailableBanner = new ArrayList<>();
    public ArrayList<EAdNetworkType> ml_quratorAdNetworksAvailableInterstitial = new ArrayList<>();
    public ArrayList<EAdNetworkType> ml_quratorAdNetworksAvailableReward = new ArrayList<>();
    public HashMap<EAdUnitType, ArrayList<Rule>> md_scenarioRulesAdType = new HashMap<>();

    public void OnInitDone(EAdUnitType adUnitType, String dataJSON)
    {
        JsonParser.SetQuratorInit(dataJSON);
        Channels.getInstance().SendScenarioGet(adUnitType, false);
    }

    // SetQuratorInit falls back to what dbLocal stored on an earlier run
    public void OnInitError(EAdUnitType adUnitType, String error)
    {
        OnInitDone(adUnitType, error);
    }

    public void OnScenarioGetDone(EAdUnitType adUnitType, String dataJSON)
    {
        for (String queue : JsonParser.ParseScenarioNew(dataJSON))
            JsonParser.CreateRulesInScenario(queue);
        // The success path reuses the fallback with an empty error, so fresh rules and stored
        // rules are applied by the same code.
        OnScenarioGetError(adUnitType, "");
    }

    // The local fallback: the scenario is set again from the rules kept in RAM
    public void OnScenarioGetError(EAdUnitType adUnitType, String error)
    {
        ArrayList<Rule> rules = md_scenarioRulesAdType.get(adUnitType);
        // An ad type with no entry gets an empty list, so SetScenario is never passed null.
        if (rules == null)
            rules = new ArrayList<>();

        switch (adUnitType)
        {
            case _BANNER:
                ScenarioBanner.getInstance().SetScenario(rules, ml_quratorAdNetworksAvailableBanner);
                break;
            case _INTERSTITIAL:
                ScenarioInterstitial.getInstance().SetScenario(rules, ml_quratorAdNetworksAvailableInterstitial);
                break;
            case _REWARD:
                ScenarioReward.getInstance().SetScenario(rules, ml_quratorAdNetworksAvailableReward);
                break;
            // Any other ad type leaves every scenario untouched.
            default:
                break;
        }
    }

    public void OnRewardDataDone(String dataJSON)
    {
        JsonParser.SetRewardData(dataJSON);
    }

    public void OnRewardDataError(String error)
    {
        YovoSDK.Log(true, false, getClass().getName(), "_RewardData", error);
    }
}
