/*
 * Banner ad from the own networks, built on YAdUnitType. Load registers the banner as
 * ChannelHandler's active banner and requests an ad with the banner scenario's first cross block.
 * A valid answer starts the image load, and the loaded bitmap is reported to the callback and
 * later shown through the shared YBannerView.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.graphics.Bitmap;
import android.view.View;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.yovoImplementations.YAdUnitType;

public class YBanner extends YAdUnitType {

	private Bitmap m_bitmap = null;

	public YBanner(EAdNetworkType a_adNetworkYovo, IExampleAdUnit a_callback) {
		super(a_adNetworkYovo);
		m_callback = a_callback;
	}

	@Override
	public void Load(int a_ruleID) {
		ChannelHandler.getInstance().mc_yBannerActive = this;
		Load(EAdUnitType._BANNER, a_ruleID, ScenarioBanner.getInstance().mc_crossManager.GetCrossRuleJSON());
	}

	@Override
	public void Show(int a_ruleID) {
		YBannerView.getInstance().Show(m_bitmap, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the click with the inherited m_ruleID and not with the a_ruleID given to
				// Show.
				m_adUnitData.Click(EAdUnitType._BANNER, me_adNetworkYovo, m_ruleID);
			}
		});
	}

	@Override
	public void Hide() {
		// Hiding keeps m_bitmap, so a later Show puts the same image back on screen.
		YBannerView.getInstance().Hide();
	}

	@Override
	public void OnHttpDone(String a_jsonResponce) {
		// When SetData refuses the answer, the load fails without any image request.
		if (m_adUnitData.SetData(a_jsonResponce))
			Channels.getInstance().SendLoadImage(m_adUnitData.m_imageUrl, EAdUnitTypeMode._IMAGE_ONLY, ChannelHandler._CODE_BANNER_LOAD_IMAGE);
		else
			m_callback.OnExampleAdUnitFailed();
	}

	@Override
	public void OnHttpError(String a_errorMessage) {
		m_callback.OnExampleAdUnitFailed();
	}

	@Override
	public void OnLoadImageDone(EAdUnitTypeMode a_eAdUnitType, Bitmap a_bitmap) {
		m_bitmap = a_bitmap;
		m_callback.OnExampleAdUnitLoaded();
	}

	@Override
	public void OnLoadImageError(EAdUnitTypeMode a_eAdUnitType, String a_errorMessage) {
		m_callback.OnExampleAdUnitFailed();
	}
}
