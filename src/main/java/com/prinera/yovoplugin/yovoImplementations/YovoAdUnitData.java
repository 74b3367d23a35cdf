/*
 * Holds one ad's id, image URL, video URL and click URL, filled from a JSON answer by SetData. On
 * a click it opens the click URL and reports a click event with the ad id.
 */
package com.prinera.yovoplugin.yovoImplementations;

import android.content.Intent;
import android.net.Uri;

import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.JsonParser;

import org.json.JSONObject;

/**
 * One ad of the own networks, as the ad server (or a cross promotion block) gives it.
 */
public class YovoAdUnitData {

	public String m_yovoAdId = "";
	public String m_imageUrl = "";
	public String m_videoUrl = "";
	public String m_clickUrl = "";

	/**
	 * False when the answer is an error or lacks a field; a banner's or interstitial's ad may have
	 * no video.
	 */
	public boolean SetData(String a_jsonResponce) {
		// A non-empty result from JsonParser.IsOK means the answer carries an error, so no field
		// is read.
		if (JsonParser.IsOK(a_jsonResponce).isEmpty() == false)
			return false;
		try {
			JSONObject root = new JSONObject(a_jsonResponce);
			m_yovoAdId = root.getString("Id");
			m_imageUrl = root.getString("Image");
			// optString gives "" when Video is absent, so only Id, Image and Url are required.
			m_videoUrl = root.optString("Video");
			// When Url is missing the method returns false, but Id and Image have already been
			// overwritten.
			m_clickUrl = root.getString("Url");
			return true;
		} catch (Exception exception) {
			return false;
		}
	}

	// A click on the ad opens the advertiser's page and is counted
	public void Click(EAdUnitType a_adUnitType, EAdNetworkType a_adNetworkType, int a_ruleID) {
		DevInfo.getInstance().m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m_clickUrl)));
		Channels.getInstance().SendEvents(EWwwCommand._EVENT_CLICK, a_adUnitType, a_adNetworkType, a_ruleID, m_yovoAdId);
	}
}
