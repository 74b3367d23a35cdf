/*
 * Maps each server command to its lowercase URL segment; _EMPTY and any command without a case
 * give an empty segment.
 */
package com.prinera.yovoplugin.common;

/**
 * The last part of a request's URL, between the base (and "api/") and DevInfo.m_auth.
 */
public enum EWwwCommand
{
    _EMPTY,
    _GET,
    _QURATOR_INIT,
    _QURATOR_SCENARIO_GET,
    _SESSION_TIME,
    /**
     * _EVENT_SHOW and _EVENT_CLICK share one handler code; the command stored in the message picks
     * the segment.
     */
    _EVENT_SHOW,
    _EVENT_CLICK,
    _EVENT_REWARD,
    _EVENT_SHOW_ERROR,
    _CRASH_REPORT,
    _INSTALL,

    ;

    /**
     * A new command needs both a constant and a case here, or it maps to an empty string. Example:
     * GetString(_EVENT_SHOW_ERROR) returns "show_error".
     */
    public static String GetString(EWwwCommand command)
    {
        String commandString;

        switch (command) {
            case _GET:
                commandString = "get";
                break;
            case _QURATOR_INIT:
                commandString = "init";
                break;
            case _QURATOR_SCENARIO_GET:
                commandString = "scenario";
                break;
            case _SESSION_TIME:
                commandString = "session";
                break;
            case _EVENT_SHOW:
                commandString = "show";
                break;
            case _EVENT_CLICK:
                commandString = "click";
                break;
            case _EVENT_REWARD:
                commandString = "reward";
                break;
            case _EVENT_SHOW_ERROR:
                commandString = "show_error";
                break;
            case _CRASH_REPORT:
                commandString = "crash";
                break;
            case _INSTALL:
                commandString = "install";
                break;

            case _EMPTY:
            default:
                commandString = "";
                break;
        }
        return commandString;
    }
}
