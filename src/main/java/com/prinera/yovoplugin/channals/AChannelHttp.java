/*
 * Base class for the worker channels. It posts a form-encoded body over HTTP, gives the response
 * text or error text to a listener, and forwards results and errors to ChannelHandler's Android
 * handler as Messages. m_serviceMessage holds the request being processed. Subclass run loops take
 * a new queue item only while it is null, and SendHandler clears it after posting, which frees the
 * loop for the next item. SendInstallCommit sets a flag that is never reset, so from then on this
 * instance stops reporting its own errors.
 */
package com.prinera.yovoplugin.channals;

import android.os.Message;

import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.DevInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;

public class AChannelHttp
{
	/**
	 * Worker thread, created and started by subclasses.
	 */
	protected Thread m_thread = null;
	/**
	 * Loop flag for the subclasses' run methods; setting it false ends the loop on its next check.
	 */
	protected boolean m_isRun = false;
	/**
	 * Queue that the run loop drains; it is assigned before the thread starts.
	 */
	protected BlockingQueue<ChannelMessage> ml_queue = null;
	protected ChannelMessage m_serviceMessage = null;
	/**
	 * Delay between polls while the queue is empty.
	 */
	protected Long m_sleepMiliSecund = 80L;
	/**
	 * Error text of the latest Send or LoadImages call; empty means success.
	 */
	protected String m_messageError = "";
	private boolean m_isInstallCommit = false;
	
	/**
	 * Marks the current request as a crash report before sending, so SendHandleError posts nothing
	 * for it.
	 */
	public void SendInstallCommit(String a_baseUrl, boolean a_isApi, EWwwCommand a_command, String a_postParams, IChannelHttp listener)
	{
		m_isInstallCommit = true;
		m_serviceMessage = new ChannelMessage();
		m_serviceMessage.m_handlerCode = ChannelHandler._CODE_CRASH_REPORT;
		Send(a_baseUrl, a_isApi, a_command, a_postParams, listener);
	}

	protected void Send(String a_baseUrl, boolean a_isApi, EWwwCommand a_command, String a_postParams, final IChannelHttp listener)
	{
		StringBuilder _response = new StringBuilder();
		String _urlRequest = null;
		PrintWriter _out = null;
		OutputStream _outputStream = null;
		HttpURLConnection httpcon = null;
		BufferedReader _br = null;

		// Cleared first because the finally block chooses done or error from this field alone, so
		// an error left from a previous call would misreport this one.
		m_messageError = "";
		
		try
		{
			String _responseString = "";
			if(a_isApi)
				_urlRequest =  a_baseUrl + "api/" ;
			else
				_urlRequest =  a_baseUrl;

			if(a_command != EWwwCommand._EMPTY)
				_urlRequest += EWwwCommand.GetString(a_command);
			_urlRequest += DevInfo.getInstance().m_auth;

			URL url = new URL(_urlRequest);
			httpcon = (HttpURLConnection) url.openConnection();
			httpcon.setDoOutput(true);
			httpcon.setConnectTimeout(4181);
			httpcon.setReadTimeout(6100);
			httpcon.setInstanceFollowRedirects(false);
			httpcon.setUseCaches(false);
			httpcon.setRequestMethod("POST");
			httpcon.setRequestProperty("User-Agent", "Java client");
			httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpcon.setRequestProperty("Connection", "close");

			_outputStream = httpcon.getOutputStream();
			_out = new PrintWriter(new OutputStreamWriter(_outputStream, Charset.forName("UTF-8")));

			_out.append(a_postParams);
			_out.flush();
			_out.close();
			_outputStream.close();

			httpcon.connect();

			_br = new BufferedReader(new InputStreamReader(httpcon.getInputStream()));

			// Every line is appended with "\n", so a non-empty response always ends in a newline.
			while ((_responseString = _br.readLine()) != null)
				_response.append(_responseString + "\n");
		}
		catch (ProtocolException p_ex)
		{
			m_messageError = "URL=" + _urlRequest + " <2> " + p_ex.getMessage();
		}
		catch (MalformedURLException p_ex)
		{
			m_messageError = "URL=" + _urlRequest + " <3> " + p_ex.getMessage();
		}
		catch (IOException p_ex)
		{
			// For an IOException, such as an HTTP error status raised by getInputStream, the
			// server's response message is preferred. If reading it throws, for example because
			// httpcon is still null, the exception message is used instead.
			try
			{
				m_messageError = "URL=" + _urlRequest + " <4> " + httpcon.getResponseMessage();
			}
			catch (Exception p_ex2)
			{
				m_messageError = "URL=" + _urlRequest + " <4> " + p_ex.getMessage();
			}
		}

		finally
		{
			if (_outputStream != null)
			{
				try
				{
					_outputStream.close();
				}
				catch (IOException p_ex)
				{
					SendHandleError(new String[]
					{ getClass().getName() + "_8754825451", "URL=" + _urlRequest + " <5> " + p_ex.getMessage() });
				}
			}

			if (_out != null)
			{
				try
				{
					_out.flush();
					_outputStream.close();
				}
				catch (IOException p_ex)
				{
					SendHandleError(new String[]
					{ getClass().getName() + "_875499820444", "URL=" + _urlRequest + " <6> " + p_ex.getMessage() });
				}
			}

			if (_br != null)
			{
				try
				{
					_br.close();
				}
				catch (IOException p_ex)
				{
					SendHandleError(new String[]
					{ getClass().getName() + "_8787455112", "URL=" + _urlRequest + " <7> " + p_ex.getMessage() });
				}
			}
			
			if (httpcon != null)
				httpcon.disconnect();
			
			// The listener is called exactly once per Send, from here, so it must not be null.
			if(m_messageError.isEmpty() == true)
				listener.OnHttpDone(_response.toString());
			else
			{
				SendHandleError(new String[]{
						getClass().getName() + "_5524525",
						"URL=" + _urlRequest + " <5> " + m_messageError
						});
				listener.OnHttpError(m_messageError);
			}
		
		}
	}

	/**
	 * Posts a _CODE_SERVICE_ERROR message whose obj is a {tag, text} string array; it reads
	 * m_serviceMessage, which must be set.
	 */
	protected void SendHandleError(String[] p_message)
	{
		// crash reports and install commits don't report their own errors
		if(m_serviceMessage.m_handlerCode != ChannelHandler._CODE_CRASH_REPORT && m_isInstallCommit == false)
		{
			Message msg = new Message();
			msg.what = ChannelHandler._CODE_SERVICE_ERROR;
			msg.obj = p_message;
			msg.setTarget(ChannelHandler.getInstance().m_handler);
			msg.sendToTarget();
		}
	}

	/**
	 * Posts with what set to the current request's handler code, then clears m_serviceMessage so
	 * the run loop can take the next item; it must therefore be the last step of a request.
	 */
	protected void SendHandler(int p_ArgOne, int p_ArgTwo, Object p_bodyObj)
	{
		Message msg = new Message();
		msg.what = m_serviceMessage.m_handlerCode;
		msg.arg1 = p_ArgOne;
		msg.arg2 = p_ArgTwo;
		msg.obj = p_bodyObj;
		msg.setTarget(ChannelHandler.getInstance().m_handler);
		msg.sendToTarget();

		m_serviceMessage = null;
	}

}
