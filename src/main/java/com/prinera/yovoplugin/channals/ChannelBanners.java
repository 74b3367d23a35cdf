/*
 * Singleton worker that polls a shared queue on a daemon thread. It handles banner GET requests
 * through Send and banner image loads through LoadImages. Results are posted to the handler with
 * arg1 set to 0 for success or 1 for error. arg2 is -99 for GET results and the ad unit mode index
 * for image results.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelBanners extends AChannelLoadImage implements Runnable
{
	private static ChannelBanners mc_this;

	public static void Init(BlockingQueue<ChannelMessage> p_q)
	{
		// Only the first Init creates and starts the worker; later calls are ignored.
		if (mc_this == null)
		{
			mc_this = new ChannelBanners();
			mc_this.ml_queue = p_q;
			// The thread starts only after the queue is assigned, so run never sees a null queue.
			mc_this.m_thread.start();
		}
	}

	/**
	 * Requires a prior Init. The interrupt wakes the thread from its sleep; the exception is
	 * caught inside the loop, and the loop then exits because m_isRun is false.
	 */
	public static void AppQuit()
	{
		mc_this.m_isRun = false;
		mc_this.m_thread.interrupt();
	}

	
	
	
	private ChannelBanners()
	{
		super();
		m_thread = new Thread(this);
		m_thread.setDaemon(true);
		// This gives priority 8 (NORM_PRIORITY 5 plus 3).
		m_thread.setPriority(Thread.NORM_PRIORITY + 3);
	}

	@Override
	public void run()
	{
		m_isRun = true;
		while (m_isRun)
		{
			// A new item is taken only after SendHandler has cleared the previous request.
			if(m_serviceMessage == null)
			{
				try
				{
					// The queue is polled rather than blocked on: when it is empty the thread
					// sleeps m_sleepMiliSecund and checks again.
					if (ml_queue.isEmpty() == false)
					{
						m_serviceMessage = ml_queue.take();

						switch (m_serviceMessage.m_handlerCode)
						{
							case ChannelHandler._CODE_BANNER_GET:
								SendGet();
								break;
							case ChannelHandler._CODE_BANNER_LOAD_IMAGE:
								SendLoadImage();
								break;
							default:
								break;
						}
					}
					else
						Thread.sleep(m_sleepMiliSecund);
		    	}
				catch (Exception e)
				{
					e.printStackTrace();
		    	}
			}
		}
	}
	
	public void SendGet()
	{
		Send(m_serviceMessage.m_url, false, EWwwCommand._GET, m_serviceMessage.m_postParams, new IChannelHttp()
		{
			@Override
			public void OnHttpError(String p_messageError)
			{
				SendHandler(1, -99, p_messageError);
			}
			
			@Override
			public void OnHttpDone(String p_answer)
			{
				SendHandler(0, -99, p_answer);
			}
		});
	}

	public void SendLoadImage()
	{
		LoadImages(new IChannelLoadImage()
		{

			@Override
			public void OnLoadImageError(EAdUnitTypeMode p_me, String p_errMessage)
			{
				SendHandler(1, EAdUnitTypeMode.GetIndex(p_me), p_errMessage);
			}

			@Override
			public void OnLoadImageDone(EAdUnitTypeMode p_me, Bitmap p_bitmap)
			{
				SendHandler(0, EAdUnitTypeMode.GetIndex(p_me), p_bitmap);
			}

		});
	}

}
