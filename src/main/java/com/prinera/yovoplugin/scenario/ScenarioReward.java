/*
 * Runs the rewarded ad scenario as one shared instance that Init creates and getInstance returns.
 * Applying a scenario starts loading the next ad unit. Show either starts the first available ad
 * unit or reports an error result at once. Each result goes through OnRewardResult, which clears
 * the showing flag and passes the key and value from the last Show call to the notifier.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;
import com.prinera.yovoplugin.yovoImplementations.CrossManager;

import java.util.ArrayList;

public class ScenarioReward extends Scenario {

	private static ScenarioReward mc_this = null;
	public boolean m_isIgnore = false;
	private String m_key = "";
	private String m_value = ""; 
	public static int m_rewardNextShowAvailable = 0;
	
	public ScenarioReward(){
		me_adUnitType = EAdUnitType._REWARD;
	}
	
	/**
	 * Only the first call builds the instance, so later calls ignore a_adUnitIsUse; getInstance
	 * returns null until then.
	 */
	static public void Init(boolean a_adUnitIsUse) {
		if(null == mc_this) {
			mc_this = new ScenarioReward();
			mc_this.m_adUnitIsUse = a_adUnitIsUse;
			mc_this.mc_crossManager = new CrossManager();
			mc_this.mc_adUnitTemplateNext = new AdUnitTemplateNext();
		}
	}
	static public ScenarioReward getInstance() {
		return mc_this;
	}

	@Override
	public void SetScenario(ArrayList<Rule> a_ruleList, ArrayList<EAdNetworkType> a_priorityList) {
		super.SetScenario(a_ruleList, a_priorityList);
		
		RunLoadNextAdUnit();
	}

	public int RewardGetTimeToShowing() {
		int v_res = m_rewardNextShowAvailable - ThreadTimer.getInstance().GetActiveTimeInSecond(0);
		// With the next show at 130 and active time 100 this returns 30; any result below 1
		// becomes 0.
		return (v_res < 1 ) ? 0 : v_res;
	}
	
	public void Show(boolean a_isIgnore, String a_key, String a_value) {
		// Key and value are stored before the check so that an error result still carries them.
		m_key = a_key;
		m_value = a_value;
		// && binds tighter than ||, so with a_isIgnore true only m_adUnitIsUse is checked;
		// otherwise a next show time of 100 at active time 100 is still rejected.
		if(!m_adUnitIsUse || !a_isIgnore && (!dbLocal.getInstance().IsRewardAvailable() || m_isShowOk || m_rewardNextShowAvailable >= ThreadTimer.getInstance().GetActiveTimeInSecond(0))) {
			OnRewardResult(EAdNetworkType._ERROR, EAdUnitPrice._ERROR, false);
			return;
		}
		
		m_isIgnore = a_isIgnore;
		
		ShowFirstAvailableAdUnit();
	}

	public void OnRewardResult(EAdNetworkType a_adNetworkYovo, EAdUnitPrice a_adUnitPrice, boolean a_isVideoWatched) {
		
		m_isShowOk = false;
		NotifierAdUnitType.getInstance().OnRewarded(
				NotifierAdUnitType.getInstance().mi_notifierReward,
				a_adNetworkYovo, 
				a_adUnitPrice,
				a_isVideoWatched,
				m_key,
				m_value);
	}
}
