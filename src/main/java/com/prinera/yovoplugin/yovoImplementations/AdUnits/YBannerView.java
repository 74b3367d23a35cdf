/*
 * Lazily built single ImageView added over the current activity's content and hidden until Show.
 * Each Show swaps in the bitmap and the click listener. Hide collapses the view, and SetGravity
 * moves it to one of six positions taken from Scenario.m_gravity.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.scenario.Scenario;

/**
 * The one banner view over the game's activity, made on first use.
 */
public class YBannerView {

	private static YBannerView mc_this = null;

	public static YBannerView getInstance() {
		if (mc_this == null)
			mc_this = new YBannerView();
		return mc_this;
	}

	private final ImageView m_imageView;

	private YBannerView() {
		// The first call needs DevInfo's activity to be set, and the view stays attached to that
		// activity.
		Activity activity = DevInfo.getInstance().m_activity;
		m_imageView = new ImageView(activity);
		m_imageView.setAdjustViewBounds(true);
		m_imageView.setVisibility(View.GONE);
		activity.addContentView(m_imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) DevInfo.getInstance().mc_displayInfo.GetBannerHeight_float()));
		// Runs after addContentView, whose FrameLayout.LayoutParams the cast in SetGravity relies
		// on.
		SetGravity();
	}

	public void Show(Bitmap a_bitmap, View.OnClickListener a_onClick) {
		m_imageView.setImageBitmap(a_bitmap);
		m_imageView.setOnClickListener(a_onClick);
		m_imageView.setVisibility(View.VISIBLE);
	}

	public void Hide() {
		// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
		m_imageView.setVisibility(View.GONE);
	}

	// Places the banner by Scenario.m_gravity
	public void SetGravity() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_imageView.getLayoutParams();
		switch (Scenario.m_gravity) {
		case _TOP: params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; break;
		case _TOP_LEFT: params.gravity = Gravity.TOP | Gravity.LEFT; break;
		case _TOP_RIGHT: params.gravity = Gravity.TOP | Gravity.RIGHT; break;
		case _BOTTON_LEFT: params.gravity = Gravity.BOTTOM | Gravity.LEFT; break;
		case _BOTTON_RIGHT: params.gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
		// _BOTTON, and any value not listed above, places the banner at bottom centre.
		case _BOTTON:
		default: params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; break;
		}
		m_imageView.setLayoutParams(params);
	}
}
