/*
 * Runs one daemon worker thread that drains a queue of ChannelMessage items and sends each
 * session-time, event or event-reward message as an HTTP request through Send. The loop takes a
 * new message only while m_serviceMessage is null, and the event and session-time callbacks clear
 * it once their request ends. Before each take it also watches the queue length and reports each
 * new maximum to ChannelHandler's handler as a service error. Init must run before AppQuit, and
 * ChannelHandler.Init must run before the loop posts anything, because getInstance returns null
 * until then.
 */
package com.prinera.yovoplugin.channals;

import android.os.Message;

import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelEvents extends AChannelHttp implements Runnable{

    private static ChannelEvents mc_this =null;

    /**
     * Only the first call creates the instance and starts its thread; later calls keep the
     * original queue and ignore their argument.
     */
    public static void Init (BlockingQueue<ChannelMessage> lQueue){
        if (mc_this ==null){
            mc_this = new ChannelEvents();
            mc_this.ml_queue = lQueue;
            mc_this.m_thread.start();
        }
    }

    /**
     * Clears the run flag and interrupts the thread so a pending sleep ends at once. The
     * InterruptedException is caught in run, and the loop then exits on the false flag. Calling
     * this before Init throws NullPointerException, since mc_this is still null.
     */
    public static void AppQuit (){
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
    }



    private ChannelEvents (){
        m_thread = new Thread(this);
        // A daemon thread does not keep the process alive. Priority 6 is one above
        // Thread.NORM_PRIORITY.
        m_thread.setDaemon(true);
        m_thread.setPriority(6);
    }

    /**
     * Highest queue length reported so far. Starting at 1 means a backlog of two or more triggers
     * the first report; for example, lengths 1, 3, 2, 4 produce reports at 3 and at 4.
     */
    private int m_maxQueue = 1;
    @Override
    public void run(){
        m_isRun = true;
        while (m_isRun){
            if (m_serviceMessage ==null) {
                try {
                    if(!ml_queue.isEmpty() && ml_queue.size() > m_maxQueue){
                        m_maxQueue = ml_queue.size();
                        // The String[] of class name and text matches what ChannelHandler's
                        // _CODE_SERVICE_ERROR case unpacks for Channels.SendCrashReport.
                        Message message = new Message();
                        message.what = ChannelHandler._CODE_SERVICE_ERROR;
                        message.obj = new String[]{getClass().getName(), "MAX QUEUE EVENTS : " + String.valueOf(m_maxQueue)};
                        message.setTarget(ChannelHandler.getInstance().m_handler);
                        message.sendToTarget();
                    }
                } catch (Exception  e) {
                    Message message = new Message();
                    message.what = ChannelHandler._CODE_SERVICE_ERROR;
                    message.obj = new String[]{getClass().getName(), "MAX QUEUE EVENTS ERROR: " + e.toString()};
                    message.setTarget(ChannelHandler.getInstance().m_handler);
                    message.sendToTarget();
                }

            try {
                if (!ml_queue.isEmpty()) {
                    // take follows the isEmpty check, so an idle loop sleeps for m_sleepMiliSecund
                    // instead of blocking on the queue.
                    m_serviceMessage = ml_queue.take();
                    switch (m_serviceMessage.m_handlerCode) {
                        case ChannelHandler._CODE_SESSION_TIME:
                            SendSessionTime(m_serviceMessage.m_postParams);
                            break;
                        case ChannelHandler._CODE_EVENTS:
                            SendEvents(m_serviceMessage.me_wwwCommand, m_serviceMessage.m_postParams);
                            break;
                        case ChannelHandler._CODE_EVENT_REWARD:
                            SendEventReward(m_serviceMessage.m_postParams);
                            break;
                        default:
                            break;
                    }

                } else {
                    Thread.sleep(m_sleepMiliSecund);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    private void SendEvents(EWwwCommand eWwwCommand, String postParams) {
        Send("https://event.adnet.example/", true, eWwwCommand, postParams, new IChannelHttp() {
            @Override
            public void OnHttpError(String result) {
                // Clearing the message on either outcome is what lets run take the next one.
                m_serviceMessage = null;
            }

            @Override
            public void OnHttpDone(String result) {
                m_serviceMessage = null;
            }
        });
    }

    private void SendEventReward(String postParams) {
        // Results go back through SendHandler with arg1 0 for success and 1 for error, the values
        // ChannelHandler's _CODE_EVENT_REWARD case splits on. The -99 fills arg2, which that case
        // does not read.
        Send("https://event.adnet.example/", true, EWwwCommand._EVENT_REWARD, postParams, new IChannelHttp() {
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

    private void SendSessionTime(String postParams){
        Send("https://session.adnet.example/", true, EWwwCommand._SESSION_TIME, postParams, new IChannelHttp() {
            @Override
            public void OnHttpError(String result) {
                m_serviceMessage = null;
            }

            @Override
            public void OnHttpDone(String result) {
                m_serviceMessage = null;
            }
        });
    }

}
