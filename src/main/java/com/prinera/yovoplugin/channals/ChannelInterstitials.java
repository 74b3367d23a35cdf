/*
 * Runs a daemon worker at priority 7 that takes interstitial messages from its queue one at a time
 * and either fetches ad data with an HTTP GET or loads the ad's images. Results return through
 * SendHandler with arg1 0 or 1, and image results also carry the EAdUnitTypeMode index in arg2,
 * which ChannelHandler passes on to the active YInterstitial.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelInterstitials extends AChannelLoadImage implements Runnable{

    private static ChannelInterstitials mc_this =null;

    /**
     * Only the first call starts the thread; a later queue argument is ignored.
     */
    public static void Init (BlockingQueue<ChannelMessage> lQueue){
        if (mc_this ==null){
            mc_this = new ChannelInterstitials();
            mc_this.ml_queue = lQueue;
            mc_this.m_thread.start();
        }
    }

    /**
     * The interrupt wakes a sleeping loop. The exception is caught and printed, and the loop stops
     * on the cleared flag.
     */
    public static void AppQuit (){
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
    }

    private ChannelInterstitials(){
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        m_thread.setPriority(7);
    }

    @Override
    public void run(){
        m_isRun = true;
        while (m_isRun){
            // A new message is taken only while m_serviceMessage is null, so this loop holds at
            // most one message at a time.
            if (m_serviceMessage ==null) {
                try {
            if(!ml_queue.isEmpty()){
                m_serviceMessage = ml_queue.take();
                switch (m_serviceMessage.m_handlerCode){
                    case ChannelHandler._CODE_INTERSTITIAL_GET :  {SendGet();break;}
                    case ChannelHandler._CODE_INTERSTITIAL_LOAD_IMAGE: {SendLoadImage();break;}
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

    /**
     * Reads m_serviceMessage, so it must be called only after run has taken a message. The URL and
     * body both come from that message.
     */
    public void SendGet(){
        Send(m_serviceMessage.m_url, false, EWwwCommand._GET, m_serviceMessage.m_postParams, new IChannelHttp() {
            @Override
            public void OnHttpError(String result) {
                SendHandler(1, -99, result);
            }

            @Override
            public void OnHttpDone(String result) {
                SendHandler(0, -99, result);
            }
        });
    }

    public void SendLoadImage(){
        LoadImages(new IChannelLoadImage() {
            @Override
            public void OnLoadImageError(EAdUnitTypeMode type, String result) {
                // arg2 carries the image mode index so that ChannelHandler can hand
                // EAdUnitTypeMode.GetName(arg2) back to the interstitial.
                SendHandler(1, EAdUnitTypeMode.GetIndex(type), result);
            }

            @Override
            public void OnLoadImageDone(EAdUnitTypeMode type, Bitmap image) {
                SendHandler(0, EAdUnitTypeMode.GetIndex(type), image);
            }
        });
    }
}
