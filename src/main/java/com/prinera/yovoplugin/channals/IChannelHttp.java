/*
 * Callback pair for one HTTP request: the answer body or an error text.
 */
package com.prinera.yovoplugin.channals;

public interface IChannelHttp
{
	void OnHttpDone(String p_answer);

	void OnHttpError(String p_messageError);
}
