/*
 * Maps each key to its JSON name; _ERROR, and any key without a case, gives "Error".
 */
package com.prinera.yovoplugin.common;

/**
 * JSON keys shared by the server answers.
 */
public enum EKeys
{
    _ERROR,
    _SESSION_ID,
    _IGNORE_REWARD,
    _AD_TYPE_ID,

    ;

    /**
     * The same names appear as form fields in Channels, such as SessionId and AdTypeId.
     */
    public static String GetString(EKeys key)
    {
        String keyString;

        switch (key) {
            case _SESSION_ID:
                keyString = "SessionId";
                break;
            case _IGNORE_REWARD:
                keyString = "IgnoreReward";
                break;
            case _AD_TYPE_ID:
                keyString = "AdTypeId";
                break;

            case _ERROR:
            default:
                keyString = "Error";
                break;
        }
        return keyString;
    }
}
