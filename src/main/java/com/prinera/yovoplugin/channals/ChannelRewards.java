/*
 * Runs a daemon worker at priority 4, the lowest of these channels. It takes reward-ad messages
 * from its queue one at a time and performs an HTTP GET, an image load or a video load for each.
 * Outcomes return through SendHandler with arg1 0 for success and 1 for failure. Image results put
 * the EAdUnitTypeMode index in arg2; the others put -99 there, which ChannelHandler's matching
 * cases do not read.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelRewards extends AChannelLoadVIdeo implements Runnable{

    private static ChannelRewards mc_this =null;

    /**
     * Only the first call wires the queue and starts the thread.
     */
    public static void Init (BlockingQueue<ChannelMessage> lQueue){
        if (mc_this ==null){
            mc_this = new ChannelRewards();
            mc_this.ml_queue = lQueue;
            mc_this.m_thread.start();
        }
    }
    /**
     * Requires a prior Init. The interrupt ends any pending sleep so that the loop sees m_isRun as
     * false.
     */
    public static void AppQuit (){
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
    }

    private ChannelRewards (){
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        m_thread.setPriority(4);
    }
    @Override
    public void run(){
        m_isRun = true;
        while (m_isRun){
            // Nothing new is taken until m_serviceMessage is null again.
            if (m_serviceMessage ==null) {
                try {
            if(!ml_queue.isEmpty()){
                m_serviceMessage = ml_queue.take();
                switch (m_serviceMessage.m_handlerCode){
                    case ChannelHandler._CODE_REWARD_GET :  {SendGet();break;}
                    case ChannelHandler._CODE_REWARD_LOAD_IMAGE: {SendLoadImage();break;}
                    case ChannelHandler._CODE_REWARD_LOAD_VIDEO: {SendLoadVideo();break;}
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
     * Depends on the m_serviceMessage set by run; its m_url and m_postParams form the request.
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
                SendHandler(1, EAdUnitTypeMode.GetIndex(type), result);
            }

            @Override
            public void OnLoadImageDone(EAdUnitTypeMode type, Bitmap image) {
                // The Bitmap itself is passed as obj, and ChannelHandler casts it back before
                // calling OnLoadImageDone.
                SendHandler(0, EAdUnitTypeMode.GetIndex(type), image);
            }
        });
    }
    public void SendLoadVideo(){
        LoadVideo(new IChannelLoadVideo() {
            @Override
            public void OnLoadVideoError(String result) {
                SendHandler(1, -99, result);
            }

            @Override
            public void OnLoadVideoDone() {
                // The empty string keeps obj non-null; ChannelHandler calls OnLoadVideoDone
                // without reading it.
                SendHandler(0, -99, "");
            }
        });
    }
}
