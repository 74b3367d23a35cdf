/*
 * AsyncTask that sends an install request with the first UTM string and finishes the broadcast's
 * pending result on success or error, so the system can end the receiver.
 */
package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;

import com.prinera.yovoplugin.channals.AChannelHttp;
import com.prinera.yovoplugin.channals.IChannelHttp;
import com.prinera.yovoplugin.common.EWwwCommand;

/**
 * Posts the install's UTM parameters off the main thread, then lets the receiver's broadcast end.
 */
public class InstallCommit extends AsyncTask<String, Void, Void>
{
	private final BroadcastReceiver.PendingResult m_pendingResult;

	public InstallCommit(BroadcastReceiver.PendingResult pendingResult)
	{
		m_pendingResult = pendingResult;
	}

	@Override
	protected Void doInBackground(String... utmParams)
	{
		// The task must be executed with at least one string, since only utmParams[0] is read.
		new AChannelHttp().SendInstallCommit("https://event.adnet.example/", true, EWwwCommand._INSTALL, utmParams[0], new IChannelHttp()
		{
			@Override
			public void OnHttpDone(String p_answer)
			{
				m_pendingResult.finish();
			}

			@Override
			public void OnHttpError(String p_messageError)
			{
				m_pendingResult.finish();
			}
		});
		return null;
	}
}
