/*
 * Singleton low-priority worker that drains a queue of crash reports and posts each report's
 * parameters to a fixed endpoint. Its callbacks only clear m_serviceMessage, so nothing is posted
 * to the handler. Because the handler code is _CODE_CRASH_REPORT, SendHandleError stays silent for
 * these requests.
 */
package com.prinera.yovoplugin.channals;

import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ChannelCrashReport extends AChannelHttp implements Runnable
{
	private static ChannelCrashReport mc_this;

	public static void Init(BlockingQueue<ChannelMessage> p_q)
	{
		if (mc_this == null)
		{
			mc_this = new ChannelCrashReport();
			mc_this.ml_queue = p_q;
			mc_this.m_thread.start();
		}
	}

	public static void AppQuit()
	{
		mc_this.m_isRun = false;
		mc_this.m_thread.interrupt();
	}
	
	
	
	
	private ChannelCrashReport()
	{
		super();
		m_thread = new Thread(this);
		m_thread.setDaemon(true);
		// This gives priority 2 (MIN_PRIORITY 1 plus 1), below the banner worker.
		m_thread.setPriority(Thread.MIN_PRIORITY + 1);
	}

	@Override
	public void run()
	{
		m_isRun = true;
		while (m_isRun)
		{
			if(m_serviceMessage == null)
			{
				try
				{
					if (ml_queue.isEmpty() == false)
					{
						m_serviceMessage = ml_queue.take();

						// Only crash report items are sent; the report body is the item's
						// m_postParams.
						if(m_serviceMessage.m_handlerCode == ChannelHandler._CODE_CRASH_REPORT)
							SendCrashReports(m_serviceMessage.m_postParams);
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
	
	private void SendCrashReports(String p_params)
	{
		Send("https://cr.plugin-service.example/", false, EWwwCommand._CRASH_REPORT, p_params, new IChannelHttp()
		{
			@Override
			public void OnHttpError(String p_messageError)
			{
				// Clearing the request directly, instead of through SendHandler, lets the loop
				// continue without posting a result.
				m_serviceMessage = null;
			}
			
			@Override
			public void OnHttpDone(String p_answer)
			{
				m_serviceMessage = null;
			}
		});
	}

}
