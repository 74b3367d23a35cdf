/*
 * Keeps a one-second clock on a daemon thread and counts only unpaused seconds. Each tick advances
 * the session counter and posts the active time to Channels when that counter reaches the session
 * period. The same tick counts down the banner time set by BannerStartTimer while the banner is
 * not hidden, and sends ChannelHandler a banner-finish message when it reaches zero.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.channals.ChannelHandler;
import com.prinera.yovoplugin.channals.Channels;

/**
 * Ticks once a second while the host is not paused: counts the active seconds, posts the session
 * time once each session period, and counts down the shown banner's time.
 */
public class ThreadTimer implements Runnable
{
    private static ThreadTimer mc_this = null;
    private static volatile int m_sessionPeriod = 60;
    private static volatile int m_bannerSecondsLeft = 0;
    private static volatile boolean m_isBannerHide = false;

    public static ThreadTimer getInstance()
    {
        // Returns null until Init has run.
        return mc_this;
    }

    public static void Init()
    {
        if (mc_this == null)
        {
            mc_this = new ThreadTimer();
            mc_this.m_thread.start();
        }
    }

    /**
     * Init must run first. The interrupt wakes the sleeping thread, so the loop sees m_isRun false
     * at once instead of after the rest of the second.
     */
    public static void AppQuit()
    {
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
    }

    private final Thread m_thread;
    private volatile boolean m_isRun = true;
    private volatile boolean m_isPause = false;
    private volatile int m_activeSecond = 0;
    private int m_sessionSecond = 0;

    private ThreadTimer()
    {
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
    }

    public static void SetSessionPeriod(int sessionPeriod)
    {
        m_sessionPeriod = sessionPeriod;
    }

    // The banner's show time starts counting; it is stopped while the banner is hidden.
    public static void BannerStartTimer(int showTime)
    {
        m_bannerSecondsLeft = showTime;
    }

    public static void BannerSetHide(boolean isHide)
    {
        m_isBannerHide = isHide;
    }

    public void SetPause(boolean isPause)
    {
        m_isPause = isPause;
    }

    public int GetActiveTimeInSecond(int add)
    {
        return m_activeSecond + add;
    }

    @Override
    public void run()
    {
        while (m_isRun)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt skips the tick and goes back to the m_isRun check.
                continue;
            }
            if (m_isPause)
                continue;

            m_activeSecond++;
            if (++m_sessionSecond >= m_sessionPeriod)
            {
                m_sessionSecond = 0;
                Channels.getInstance().SendSessionTime(m_activeSecond);
            }
            // Short-circuit order means the count drops only while it is positive and the banner
            // is visible. With showTime 2 the finish message goes out after the second visible
            // tick, and only once, because the count then stays at 0.
            if (m_bannerSecondsLeft > 0 && m_isBannerHide == false && --m_bannerSecondsLeft == 0)
                ChannelHandler.getInstance().m_handler.sendEmptyMessage(ChannelHandler._CODE_BANNER_FINISH);
        }
    }
}
