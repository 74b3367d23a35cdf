/*
 * Handles the install broadcast by asking the Install Referrer service for the referrer,
 * normalising it into a query fragment, and handing it once to an InstallCommit task on the thread
 * pool. When the service is unsupported or unavailable, or connecting throws, it extracts utm_
 * parameters from the Intent's "referrer" extra instead. The broadcast is kept open with goAsync.
 * The pending result is either finished directly when there is nothing to commit, or passed to the
 * commit task.
 */
package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prinera.yovoplugin.YovoSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 *	Receives the install referrer and commits its UTM parameters.
 *	Falls back to the "referrer" extra of the Intent when the Install Referrer API is unavailable.
 */
public class OnInstallReceiver extends BroadcastReceiver
{
	private InstallReferrerClient m_referrerClient = null;
	/**
	 * Set at the first commit, so InstallCommit starts at most one task per receiver instance.
	 */
	private boolean m_isCommit = false;
	private PendingResult m_pendingResult = null;

	// -----------------------------------------------------------------------------------------

	public OnInstallReceiver()
	{
	}

	// -----------------------------------------------------------------------------------------

	public void onReceive(final Context _context, final Intent _intent)
	{
		// A one-element array lets the anonymous listener overwrite the value while the captured
		// variable stays final.
		final String[] _utmParamsInstall = { "" };
		// Taken while onReceive runs: the referrer service answers after it has returned
		m_pendingResult = goAsync();
		try
		{
			m_referrerClient = InstallReferrerClient.newBuilder(_context).build();
			m_referrerClient.startConnection(new InstallReferrerStateListener()
			{
				@Override
				public void onInstallReferrerSetupFinished(int responseCode)
				{
					switch (responseCode)
					{
						case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
							// -----------------------------
							// API not available on the current Play Store app.
							// -----------------------------
							OnInstallError(_context, _intent);
							break;
						case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
							// -----------------------------
							// Connection couldn't be established.
							// -----------------------------
							// Commit with Intent Data
							OnInstallError(_context, _intent);
							break;

						case InstallReferrerClient.InstallReferrerResponse.OK:
							// -----------------------------
							// Successfully retrieved response objects.
							// -----------------------------
							try
							{
								ReferrerDetails referrerDetails = m_referrerClient.getInstallReferrer();
								_utmParamsInstall[0] = referrerDetails.getInstallReferrer();
								// Decodes only when encoded separators are present, so a plain
								// referrer is left as it is.
								if (_utmParamsInstall[0].contains("%3D") || _utmParamsInstall[0].contains("%26"))// %26 == &, %3D == =
								{
									_utmParamsInstall[0] = URLDecoder.decode(_utmParamsInstall[0], "UTF-8");
								}

								if (_utmParamsInstall[0].contains("utm_") == false)
								{
									// A referrer without utm_ keys is wrapped as one utm_raw
									// value, with each & turned into $. For example,
									// "gclid=abc&x=1" becomes "utm_raw=gclid=abc$x=1".
									_utmParamsInstall[0] = "utm_raw=" + _utmParamsInstall[0].replace("&", "$");
								}

								if (_utmParamsInstall[0].length() > 0)
								{
									// The example above becomes "&utm_raw=gclid=abc$x=1".
									_utmParamsInstall[0] = "&" + _utmParamsInstall[0];
								}

								if (_utmParamsInstall[0].contains("not set") == true)
								{
									YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_10501",
											_utmParamsInstall[0]);
								}
							}
							catch (RemoteException rExp)
							{
								// After any of these exceptions the commit below still runs, with
								// "" or with the referrer as it came when it fails to decode.
								YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_106", rExp.toString());
							}
							catch (UnsupportedEncodingException | IllegalArgumentException uExp)
							{
								YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_107", uExp.toString());
							}

							// Commit
							InstallCommit(_context, _utmParamsInstall[0]);
							// End connection
							m_referrerClient.endConnection();
							break;

						default:
							// Any other response code finishes the broadcast without a commit.
							m_pendingResult.finish();
							break;
					}// End Switch
				}
				@Override
				public void onInstallReferrerServiceDisconnected() {}
			});
		}
		catch (Exception exp)
		{
			// Errors building or connecting the client use the Intent fallback.
			OnInstallError(_context, _intent);
		}
	}

	// -----------------------------------------------------------------------------------------

	private void InstallCommit(Context context, String utmVal)
	{
		if (m_isCommit == false)
		{
			m_isCommit = true;
			(new InstallCommit(m_pendingResult)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, utmVal);
		}
	}

	// -----------------------------------------------------------------------------------------

	private void OnInstallError(Context context, Intent intent)
	{
		// Пытаемся получить данные из Intent
		String utmVal = GetUTMParams(intent);
		// With nothing usable in the Intent there is no commit, so the pending result is finished
		// here instead.
		if ( utmVal.isEmpty() != true )
		{
			InstallCommit(context, utmVal);
		}
		else
		{
			m_pendingResult.finish();
		}
	}

	// -----------------------------------------------------------------------------------------

	private String GetUTMParams(Intent intent)
	{
		Bundle sourceData = intent.getExtras();
		if (sourceData == null) { return ""; }

		String referrer = sourceData.getString("referrer");
		if (referrer == null) { return ""; }

		String decodedReferrer = "";
		try
		{
			// If decoding throws, decodedReferrer stays "" and the result is empty.
			decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
		}
		catch(UnsupportedEncodingException | IllegalArgumentException uExp){}


		// Keeps only utm_source, utm_campaign, utm_content, utm_medium and utm_term pairs with
		// exactly one "=". For example, "utm_source=g&utm_medium=cpc&gclid=x" gives
		// "utm_source=g&utm_medium=cpc", and a value holding its own "=" splits into three parts
		// and is dropped.
		String[] args = decodedReferrer.split("&");

		String answer = "";
		if (args.length > 0)
		{
			for (String parts : args)
			{
				String[] part = parts.split("=");
				if (part.length == 2)
				{
					switch (part[0])
					{
						case "utm_source":
							answer += "utm_source=" + part[1] + "&";
							break;
						case "utm_campaign":
							answer += "utm_campaign=" + part[1] + "&";
							break;
						case "utm_content":
							answer += "utm_content=" + part[1] + "&";
							break;
						case "utm_medium":
							answer += "utm_medium=" + part[1] + "&";
							break;
						case "utm_term":
							answer += "utm_term=" + part[1] + "&";
							break;
						default:
							break;
					}// End Switch
				}
			}// End for each
		}// End Parts

		// Strips the trailing & left by the loop. Unlike the service path, this result has no
		// leading &.
		if (answer.length() > 0)
		{
			if (answer.substring(answer.length() - 1).equals("&"))
			{
				answer = answer.substring(0, answer.length() - 1);
			}
		}

		return answer;
	}
}
