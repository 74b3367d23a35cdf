/*
 * Runs the highest-priority daemon worker of these channels (9, against 7, 6 and 4). It takes
 * Qurator init and scenario requests from its queue one at a time and posts them over HTTP. Each
 * callback reports arg1 0 on success or 1 on failure, with the ad unit's EAdUnitType index in
 * arg2. ChannelHandler turns that index back into a name for Qurator's init or scenario handlers.
 */
package com.prinera.yovoplugin.channals;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelQurator extends AChannelHttp implements Runnable{
    private static ChannelQurator mc_this =null;

    /**
     * Later calls are ignored, including the queue they pass.
     */
    public static void Init (BlockingQueue<ChannelMessage> lQueue){
        if (mc_this ==null){
            mc_this = new ChannelQurator();
            mc_this.ml_queue = lQueue;
            mc_this.m_thread.start();
        }
    }
    /**
     * Throws NullPointerException if Init was never called. Otherwise the interrupt cuts the idle
     * sleep short so that the cleared flag is seen promptly.
     */
    public static void AppQuit (){
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
    }

    private ChannelQurator (){
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        m_thread.setPriority(9);
    }
    @Override
    public void run(){
        m_isRun = true;
        while (m_isRun){
            if (m_serviceMessage ==null) {
                try {
            // The isEmpty check before take keeps the loop from blocking on an empty queue; it
            // sleeps for m_sleepMiliSecund instead.
            if(!ml_queue.isEmpty()){
                m_serviceMessage = ml_queue.take();

                switch (m_serviceMessage.m_handlerCode){
                    case ChannelHandler._CODE_QURATOR_INIT :  {SendInit(m_serviceMessage.me_adUnitType,m_serviceMessage.m_postParams); break;}
                    case ChannelHandler._CODE_QURATOR_SCENARIO_GET: {SendScenarioGet(m_serviceMessage.me_adUnitType,m_serviceMessage.m_postParams)   ; break;}
                    default : {break;}
                }

            } else {
                Thread.sleep(m_sleepMiliSecund);
            }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void SendInit(EAdUnitType adUnitType, String postParams) {
        Send("https://q5.adnet.example/", true, EWwwCommand._QURATOR_INIT, postParams, new IChannelHttp() {
            @Override
            public void OnHttpError(String result) {
                // The index comes from m_serviceMessage when the callback fires, not from the
                // adUnitType parameter, so m_serviceMessage must still hold this request at that
                // point.
                SendHandler(1, EAdUnitType.GetIndex(m_serviceMessage.me_adUnitType), result);
            }

            @Override
            public void OnHttpDone(String result) {
                SendHandler(0, EAdUnitType.GetIndex(m_serviceMessage.me_adUnitType), result);
            }
        });
    }

    private void SendScenarioGet(EAdUnitType adUnitType, String postParams){
        // Reports exactly as SendInit does, and differs only in the _QURATOR_SCENARIO_GET command.
        Send("https://q5.adnet.example/", true, EWwwCommand._QURATOR_SCENARIO_GET, postParams, new IChannelHttp() {
            @Override
            public void OnHttpError(String result) {
                SendHandler(1, EAdUnitType.GetIndex(m_serviceMessage.me_adUnitType), result);
            }

            @Override
            public void OnHttpDone(String result) {
                SendHandler(0, EAdUnitType.GetIndex(m_serviceMessage.me_adUnitType), result);
            }
        });
    }
}
