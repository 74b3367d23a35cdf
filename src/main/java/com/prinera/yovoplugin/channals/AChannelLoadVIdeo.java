/*
 * Downloads the URL of the current channel message into one fixed cache file, overwriting the last
 * video, and reports the outcome through IChannelLoadVideo. It runs synchronously on the calling
 * channel thread and uses the message and error fields it inherits.
 */
package com.prinera.yovoplugin.channals;

import com.prinera.yovoplugin.core.DevInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AChannelLoadVIdeo extends AChannelLoadImage
{
	/**
	 * The one file in the activity's cache dir that the last loaded video is kept in.
	 */
	public static File GetVideoFile()
	{
		return new File(DevInfo.getInstance().m_activity.getCacheDir(), "yovo_reward_video.mp4");
	}

	protected void LoadVideo(final IChannelLoadVideo p_listener)
	{
		HttpURLConnection _con = null;
		// Cleared first, because the finally block judges success only by whether it is still
		// empty.
		m_messageError = "";

		try
		{
			_con = (HttpURLConnection) new URL(m_serviceMessage.m_url).openConnection();
			_con.setConnectTimeout(4181);
			_con.setReadTimeout(6100);
			_con.setRequestMethod("GET");
			_con.connect();

			// try-with-resources closes both streams even when a read fails, and the
			// FileOutputStream empties the old file when it opens.
			try (InputStream _is = _con.getInputStream(); OutputStream _os = new FileOutputStream(GetVideoFile()))
			{
				byte[] _b = new byte[16 * 1024];
				int _bytesRead;
				while ((_bytesRead = _is.read(_b, 0, _b.length)) != -1)
					_os.write(_b, 0, _bytesRead);
			}
		}
		catch (Exception p_ex)
		{
			m_messageError = p_ex.toString();

			SendHandleError(new String[]{
					getClass().getName() + "_1825147749",
					m_messageError
			});
		}

		finally
		{
			if (_con != null)
				_con.disconnect();

			if (m_messageError.isEmpty())
				p_listener.OnLoadVideoDone();
			else
				p_listener.OnLoadVideoError(m_messageError);
		}
	}
}
