/*
 * Rewarded ad that extends YInterstitial and lengthens its load and show steps. The loaded image
 * starts a video download instead of firing the loaded callback, which fires only once the video
 * is done. Showing adds a playing video above the image. The callback gets rewarded true when the
 * video completes, or false on Close or a build error.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.prinera.yovoplugin.channals.AChannelLoadVIdeo;
import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.scenario.ScenarioReward;

/**
 * A rewarded video: its image, then its video, load; the video plays over the image. Watching it
 * to the end earns the reward, "Close" before it does not.
 */
public class YReward extends YInterstitial {

	public YReward(EAdNetworkType a_adNetworkYovo, IExampleAdUnit a_callback) {
		super(a_adNetworkYovo, a_callback, EAdUnitType._REWARD, ChannelHandler._CODE_REWARD_LOAD_IMAGE);
	}

	@Override
	public void Load(int a_ruleID) {
		ChannelHandler.getInstance().mc_yRewardActive = this;
		Load(EAdUnitType._REWARD, a_ruleID, ScenarioReward.getInstance().mc_crossManager.GetCrossRuleJSON());
	}

	@Override
	protected void AddContent(FrameLayout a_layout) {
		super.AddContent(a_layout);
		VideoView video = new VideoView(a_layout.getContext());
		video.setVideoPath(AChannelLoadVIdeo.GetVideoFile().getPath());
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion removes the view without calling OnClose, so the callback hears one
				// result only, true.
				RemoveView();
				m_callback.OnExampleAdUnitRewarded(true);
			}
		});
		// The video sits centred at its natural height over the full-screen image, which shows
		// around it.
		a_layout.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		video.start();
	}

	@Override
	protected void OnClose() {
		// Replaces the closed callback, so both the Close button and the Show failure path report
		// the reward as not earned.
		m_callback.OnExampleAdUnitRewarded(false);
	}

	// The image is in; the video loads next
	@Override
	public void OnLoadImageDone(EAdUnitTypeMode a_eAdUnitType, Bitmap a_bitmap) {
		m_bitmap = a_bitmap;
		Channels.getInstance().SendLoadVideo(m_adUnitData.m_videoUrl);
	}

	public void OnLoadVideoDone() {
		m_callback.OnExampleAdUnitLoaded();
	}

	public void OnLoadVideoError(String a_errorMessage) {
		m_callback.OnExampleAdUnitFailed();
	}
}
