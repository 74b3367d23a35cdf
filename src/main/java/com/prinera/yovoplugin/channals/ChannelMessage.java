/*
 * Plain carrier of one queued request; any field a request does not set keeps its default, such as
 * an empty URL or the _ERROR type.
 */
package com.prinera.yovoplugin.channals;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EWwwCommand;

/**
 * One request for a channel thread. m_handlerCode picks the request and is the code its result is
 * posted back to ChannelHandler with.
 */
public class ChannelMessage
{
	public int m_handlerCode = 0;
	public String m_url = "";
	public String m_postParams = "";
	/**
	 * Only image and video loads set this.
	 */
	public EAdUnitTypeMode me_adUnitTypeMode = EAdUnitTypeMode._NONE;
	public EAdUnitType me_adUnitType = EAdUnitType._ERROR;
	public EWwwCommand me_wwwCommand = EWwwCommand._EMPTY;
}
