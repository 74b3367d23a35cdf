/*
 * Full-screen own-network ad, and also the base class of YReward. Load registers the ad with
 * ChannelHandler and requests an ad. A valid answer starts an image load under the message code
 * given at construction. Show places the loaded bitmap in a fresh FrameLayout that holds
 * AddContent's views and a Close button. Closing the ad, or a failure while building the view,
 * calls OnClose, which subclasses override to report a different result.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.yovoImplementations.YAdUnitType;

/**
 * A full-screen ad over the game's activity, closed by its "Close" button.
 */
public class YInterstitial extends YAdUnitType {

	/**
	 * The ad type used for click events; the constructor chooses it, while Load here always
	 * requests as _INTERSTITIAL.
	 */
	private final EAdUnitType me_adUnitType;
	/**
	 * The ChannelHandler code sent with the image load request; YReward supplies its own.
	 */
	private final int m_codeLoadImage;
	protected Bitmap m_bitmap = null;
	private FrameLayout m_layout = null;

	public YInterstitial(EAdNetworkType a_adNetworkYovo, IExampleAdUnit a_callback) {
		this(a_adNetworkYovo, a_callback, EAdUnitType._INTERSTITIAL, ChannelHandler._CODE_INTERSTITIAL_LOAD_IMAGE);
	}

	/**
	 * For subclasses, the ad type and the image-load code are theirs and everything else is
	 * shared.
	 */
	protected YInterstitial(EAdNetworkType a_adNetworkYovo, IExampleAdUnit a_callback, EAdUnitType a_adUnitType, int a_codeLoadImage) {
		super(a_adNetworkYovo);
		m_callback = a_callback;
		me_adUnitType = a_adUnitType;
		m_codeLoadImage = a_codeLoadImage;
	}

	@Override
	public void Load(int a_ruleID) {
		ChannelHandler.getInstance().mc_yInterstitialActive = this;
		Load(EAdUnitType._INTERSTITIAL, a_ruleID, ScenarioInterstitial.getInstance().mc_crossManager.GetCrossRuleJSON());
	}

	// An error while the view is built or attached is reported, and the ad counts as closed
	@Override
	public void Show(int a_ruleID) {
		Activity activity = DevInfo.getInstance().m_activity;
		try {
			// Each Show builds a new layout, and m_layout keeps only the latest one for
			// RemoveView.
			m_layout = new FrameLayout(activity);
			AddContent(m_layout);
			Button close = new Button(activity);
			close.setText("Close");
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RemoveView();
					OnClose();
				}
			});
			// Added after the content, so the button draws above the image and above any video.
			m_layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			// Attached last, so a failure in any earlier step leaves nothing on screen.
			activity.addContentView(m_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception exception) {
			Message msg = new Message();
			msg.what = ChannelHandler._CODE_YINTERSTITIAL_VIEW_ERROR;
			// The handler receives the source, as the class name plus "_Show", and the exception
			// text.
			msg.obj = new String[] { getClass().getName() + "_Show", exception.toString() };
			msg.setTarget(ChannelHandler.getInstance().m_handler);
			msg.sendToTarget();
			OnClose();
		}
	}

	// The ad's image over the whole screen; a click on it opens the ad's page
	protected void AddContent(FrameLayout a_layout) {
		ImageView image = new ImageView(a_layout.getContext());
		image.setBackgroundColor(Color.BLACK);
		image.setImageBitmap(m_bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_adUnitData.Click(me_adUnitType, me_adNetworkYovo, m_ruleID);
			}
		});
		a_layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * m_layout must be attached to a parent; before any successful Show this throws.
	 */
	protected void RemoveView() {
		((ViewGroup) m_layout.getParent()).removeView(m_layout);
	}

	protected void OnClose() {
		m_callback.OnExampleAdUnitClosed();
	}

	@Override
	public void OnHttpDone(String a_jsonResponce) {
		// The image is requested in _SCREEN mode, unlike the banner's image-only mode.
		if (m_adUnitData.SetData(a_jsonResponce))
			Channels.getInstance().SendLoadImage(m_adUnitData.m_imageUrl, EAdUnitTypeMode._SCREEN, m_codeLoadImage);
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
