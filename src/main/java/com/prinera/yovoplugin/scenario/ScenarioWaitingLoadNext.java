/*
 * Runnable meant for its own thread. It sleeps the given number of seconds, then posts a
 * scenario-load-next message for its ad type to ChannelHandler's handler; if it is interrupted
 * first, it exits without posting.
 */
package com.prinera.yovoplugin.scenario;

import android.os.Message;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.common.EAdUnitType;

/**
 * Waits until the scenario may be asked for again, then has ChannelHandler run GetNewScenario of
 * its ad type. An interrupt (a newer GetNewScenario) ends it quietly.
 */
public class ScenarioWaitingLoadNext implements Runnable
{
    private final Long m_seconds;
    private final EAdUnitType me_adUnitType;

    public ScenarioWaitingLoadNext(Long seconds, EAdUnitType adUnitType)
    {
        m_seconds = seconds;
        me_adUnitType = adUnitType;
    }

    @Override
    public void run()
    {
        try
        {
            // m_seconds is unboxed here, so a null delay throws, and a delay of 0 posts at once.
            Thread.sleep(m_seconds * 1000);
        }
        catch (InterruptedException e)
        {
            return;
        }
        Message msg = new Message();
        msg.what = ChannelHandler._CODE_SCENARIO_LOAD_NEXT;
        // arg1: 0 banner, 1 interstitial, 2 reward
        msg.arg1 = EAdUnitType.GetIndex(me_adUnitType) - 1;
        msg.setTarget(ChannelHandler.getInstance().m_handler);
        msg.sendToTarget();
    }
}
