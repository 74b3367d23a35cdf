/*
 * Ad networks with integer ids for the server: GetIndex and GetName convert both ways over 0 to 5,
 * with -1 for _ERROR. These ids differ from ordinal(), which gives _ERROR 0, so both switches must
 * change together when a network is added.
 */
package com.prinera.yovoplugin.common;

public enum EAdNetworkType
{
    _ERROR,
    _ADMOB,
    _FACEBOOK,
    _UNITY_ADS,
    _CROSS_PROMOTION,
    _EXCHANGE,
    _YOVO_ADVERTISING,

    ;

    public static int GetIndex(EAdNetworkType adNetworkType)
    {
        int integerId;

        // Switching on a null argument throws NullPointerException.
        switch (adNetworkType) {
            case _ADMOB:
                integerId = 0;
                break;
            case _FACEBOOK:
                integerId = 1;
                break;
            case _UNITY_ADS:
                integerId = 2;
                break;
            case _CROSS_PROMOTION:
                integerId = 3;
                break;
            case _EXCHANGE:
                integerId = 4;
                break;
            case _YOVO_ADVERTISING:
                integerId = 5;
                break;

            case _ERROR:
            default:
                integerId = -1;
                break;
        }
        return integerId;
    }

    /**
     * Any id outside 0-5 gives _ERROR, so -1 from GetIndex(_ERROR) maps back to _ERROR.
     */
    public static EAdNetworkType GetName(int adNetworkIndex)
    {
        EAdNetworkType eAdNetworkType;
        switch (adNetworkIndex)
        {
            case 0: eAdNetworkType = _ADMOB; break;
            case 1: eAdNetworkType = _FACEBOOK; break;
            case 2: eAdNetworkType = _UNITY_ADS; break;
            case 3: eAdNetworkType = _CROSS_PROMOTION; break;
            case 4: eAdNetworkType = _EXCHANGE; break;
            case 5: eAdNetworkType = _YOVO_ADVERTISING; break;
            default: eAdNetworkType = _ERROR; break;
        }
        return eAdNetworkType;
    }
}
