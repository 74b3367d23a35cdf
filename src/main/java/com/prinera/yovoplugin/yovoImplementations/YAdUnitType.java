/*
 * Base for one network's ad unit type, which subclasses finish by implementing loading, showing
 * and the HTTP and image callbacks. Load records the rule ID and reports it to the callback before
 * any request. For the exchange and advertising networks it sends a request whose code comes from
 * the ad unit type. For cross promotion it passes the given response straight to OnHttpDone, so no
 * request is sent. A cross promotion block's ad id reaches the callback later through
 * OnExampleAdUnitCrossData.
 */
package com.prinera.yovoplugin.yovoImplementations;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.channals.IChannelHttp;
import com.prinera.yovoplugin.channals.IChannelLoadImage;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;

public abstract class YAdUnitType implements IChannelHttp, IChannelLoadImage {

	/**
	 * Starts as null and is used without a check by Load and OnExampleAdUnitCrossData, so it must
	 * be set before either runs.
	 */
	protected	IExampleAdUnit		m_callback		= null;
	protected	YovoAdUnitData		m_adUnitData	= null;
	protected	EAdNetworkType		me_adNetworkYovo= null ;
	/**
	 * Stays -1 until the first Load.
	 */
	protected	int					m_ruleID		= -1;

	public YAdUnitType(EAdNetworkType a_adNetworkYovo) {
		me_adNetworkYovo = a_adNetworkYovo;
		m_adUnitData = new YovoAdUnitData();
	}

	protected void Load(EAdUnitType a_adUnitType, int a_ruleID, String a_responce) {
		m_ruleID = a_ruleID;
		// The callback is notified before any request is sent, with the rule ID just stored and no
		// ad id yet: a cross promotion block's id follows when it is shown.
		m_callback.OnExampleAdUnitCrossData(m_ruleID, "");
		// Any network type other than the three cases leaves Load with only the callback notified.
		switch(me_adNetworkYovo) {
		case _EXCHANGE:
			// A banner maps to the banner code and an interstitial to the interstitial code; every
			// other type, such as _REWARD, gets the reward code.
			Channels.getInstance().SendLoadAdUnitData(
					"http://exch.adnetwork.example/",
					a_adUnitType,
					a_ruleID,
					(a_adUnitType == EAdUnitType._BANNER)? ChannelHandler._CODE_BANNER_GET : ((a_adUnitType == EAdUnitType._INTERSTITIAL)? ChannelHandler._CODE_INTERSTITIAL_GET : ChannelHandler._CODE_REWARD_GET));
			break;
		case _YOVO_ADVERTISING:
			Channels.getInstance().SendLoadAdUnitData(
					"http://ads.adnetwork.example/",
					a_adUnitType,
					a_ruleID,
					(a_adUnitType == EAdUnitType._BANNER)? ChannelHandler._CODE_BANNER_GET : ((a_adUnitType == EAdUnitType._INTERSTITIAL)? ChannelHandler._CODE_INTERSTITIAL_GET : ChannelHandler._CODE_REWARD_GET));
			break;
		case _CROSS_PROMOTION:
			OnHttpDone(a_responce);
			break;
		}
	}
	
	//YovoAdUnit
	public abstract void Load(int a_ruleID);
	public void Hide() {}
	public abstract void Show(int a_ruleID);
	
//	Callbacks
	@Override
	public abstract void OnLoadImageDone(EAdUnitTypeMode a_eAdUnitType, Bitmap a_bitmap);
	@Override
	public abstract void OnLoadImageError(EAdUnitTypeMode a_eAdUnitType, String a_errorMessage);

	@Override
	public abstract void OnHttpDone(String a_jsonResponce);
	@Override
	public abstract void OnHttpError(String a_errorMessage);
	
	/**
	 * Does nothing unless this unit belongs to cross promotion; otherwise it calls Remove on the
	 * given manager and then reports the ad id held in m_adUnitData under the stored rule ID.
	 */
	public void OnExampleAdUnitCrossData(CrossManager a_cross) {
		if(me_adNetworkYovo != EAdNetworkType._CROSS_PROMOTION)
			return;
		
		a_cross.Remove();
		
		m_callback.OnExampleAdUnitCrossData(m_ruleID, m_adUnitData.m_yovoAdId);
	}
	
}
