/*
 * Init posts all setup to the activity's UI thread. There it fills the shared DevInfo, starts the
 * local store, the handler, the channels and the timer, stores the host's reward listener, sets up
 * the three scenarios and queues a Qurator init request for each enabled ad type. OnPause passes
 * the pause state to ThreadTimer, AppQuit stops the channels and then the timer, and Log writes to
 * logcat and, once Channels exists, queues a crash report.
 */
package com.prinera.yovoplugin;

import android.app.Activity;
import android.util.Log;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.INotifierReward;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.DisplayInfo;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;

/**
 * The plug-in's start. The game calls Init once, then shows ads through ScenarioBanner,
 * ScenarioInterstitial and ScenarioReward.
 */
public class YovoSDK
{
    /**
     * Runs on the activity's UI thread, whose Looper ChannelHandler binds to. Each used ad type
     * asks the Qurator server for its settings and then for its scenario.
     */
    public static void Init(final Activity activity, final String appKey, final boolean banner, final boolean interstitial,
                            final boolean reward, final INotifierReward notifierReward)
    {
        // Everything below is posted, so Init returns before any of it runs; a Log call made right
        // after Init can still find Channels.getInstance() null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DevInfo.getInstance().m_activity = activity;
                DevInfo.getInstance().m_auth = "?key=" + appKey;
                DevInfo.getInstance().mc_displayInfo = new DisplayInfo(activity).SetDevInfo(activity).SetNewActivity(activity);
                // The local store starts before the channels are used, since SendQuratorInit below
                // reads its session id.
                dbLocal.Init(activity);
                ChannelHandler.Init();
                // Channels.Init starts the six channel threads; a second call keeps the first set.
                Channels.Init();
                ThreadTimer.Init();
                NotifierAdUnitType.getInstance().mi_notifierReward = notifierReward;

                // All three scenarios are set up, enabled or not, before any Qurator request is
                // queued.
                ScenarioBanner.Init(banner);
                ScenarioInterstitial.Init(interstitial);
                ScenarioReward.Init(reward);

                // Only enabled ad types queue a Qurator init request, all on the same Qurator
                // channel.
                if (banner)
                    Channels.getInstance().SendQuratorInit(EAdUnitType._BANNER);
                if (interstitial)
                    Channels.getInstance().SendQuratorInit(EAdUnitType._INTERSTITIAL);
                if (reward)
                    Channels.getInstance().SendQuratorInit(EAdUnitType._REWARD);
            }
        });
    }

    // Active time, and so the session time and the banner's time, stops while the game is paused
    public static void OnPause(boolean isPause)
    {
        ThreadTimer.getInstance().SetPause(isPause);
    }

    public static void AppQuit()
    {
        Channels.AppQuit();
        ThreadTimer.AppQuit();
    }

    /**
     * crashReport also sends the message to the crash-report server, once Init has run.
     */
    public static void Log(boolean log, boolean crashReport, String className, String code, String message)
    {
        if (log)
            Log.d("YovoSDK", className + " " + code + " : " + message);
        // The null check keeps Log usable before Init's runnable has run; in that case the crash
        // report is dropped and only logcat gets the text, if log is set.
        if (crashReport && Channels.getInstance() != null)
            Channels.getInstance().SendCrashReport(className + "_" + code, message);
    }
}
