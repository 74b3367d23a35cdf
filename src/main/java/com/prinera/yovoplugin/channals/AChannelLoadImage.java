/*
 * Downloads the image at m_serviceMessage.m_url with a GET and decodes it in two passes. The first
 * pass reads only the bounds, to size a bitmap from YovoBitmapCreator. The second decodes the
 * pixels into that bitmap through inBitmap. The result or error goes to the listener, tagged with
 * the request's ad unit type mode.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinera.yovoplugin.yovoImplementations.YovoBitmapCreator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AChannelLoadImage extends AChannelHttp
{

	protected void LoadImages(final IChannelLoadImage p_listener)
	{
		HttpURLConnection _con = null;
		Bitmap _bitmap = null;

		try
		{
			_con = (HttpURLConnection) new URL(m_serviceMessage.m_url).openConnection();
			_con.setConnectTimeout(4181);
			_con.setReadTimeout(6100);
			_con.setRequestMethod("GET");
			_con.connect();

			InputStream _is = _con.getInputStream();
			ByteArrayOutputStream _baos = new ByteArrayOutputStream();
			// The body is read in 3 KB chunks until read returns -1 and is buffered whole, because
			// the decoder needs the full byte array.
			byte[] _b = new byte[3 * 1024];

			int _bytesRead = 0;

			while ((_bytesRead = _is.read(_b, 0, _b.length)) != -1)
				_baos.write(_b, 0, _bytesRead);

			_is.close();
			_baos.flush();

			_b = _baos.toByteArray();

			BitmapFactory.Options _opt = new BitmapFactory.Options();
			// With inJustDecodeBounds, only outWidth and outHeight are filled in and no pixels are
			// allocated.
			_opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(_b, 0, _b.length, _opt);

			_bitmap = YovoBitmapCreator.createBitmap(_opt.outWidth, _opt.outHeight);

			_opt = new BitmapFactory.Options();
			_opt.inSampleSize = 1;
			_opt.inBitmap = _bitmap;
			BitmapFactory.decodeByteArray(_b, 0, _b.length, _opt);
		}
		catch (Exception p_ex)
		{
			// Any exception lands here, and its text becomes the error passed to the listener.
			m_messageError = p_ex.toString();
			
			SendHandleError(new String[]{
					getClass().getName() + "_1825147748",
					m_messageError
			});
		}
		
		finally
		{
			if (_con != null)
				_con.disconnect();

			// Success is judged only by whether the target bitmap was created.
			if (_bitmap != null)
				p_listener.OnLoadImageDone(m_serviceMessage.me_adUnitTypeMode, _bitmap);
			else
			{
				if (m_messageError.isEmpty() == false)
					p_listener.OnLoadImageError(m_serviceMessage.me_adUnitTypeMode, m_messageError);
				else
					p_listener.OnLoadImageError(m_serviceMessage.me_adUnitTypeMode, "bitmap == null and m_messageError = empty");
			}
		}
	}
}
