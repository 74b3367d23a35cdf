/*
 * Ad types with their server ids, sent as AdTypeId: 1 banner, 2 interstitial, 3 reward. Here
 * _ERROR maps to 0 rather than -1, so these ids equal ordinal().
 */
package com.prinera.yovoplugin.common;

public enum EAdUnitType
{
    _ERROR,
    _BANNER,
    _INTERSTITIAL,
    _REWARD,

    ;

    public static int GetIndex(EAdUnitType adUnitType)
    {
        int integerId;

        switch (adUnitType) {
            case _BANNER:
                integerId = 1;
                break;
            case _INTERSTITIAL:
                integerId = 2;
                break;
            case _REWARD:
                integerId = 3;
                break;

            case _ERROR:
            default:
                integerId = 0;
                break;
        }
        return integerId;
    }

    /**
     * Any id other than 1-3, including 0, gives _ERROR.
     */
    public static EAdUnitType GetName(int adUnitTypeIndex)
    {
        EAdUnitType eAdUnitType;
        switch (adUnitTypeIndex)
        {
            case 1: eAdUnitType = _BANNER; break;
            case 2: eAdUnitType = _INTERSTITIAL; break;
            case 3: eAdUnitType = _REWARD; break;
            default: eAdUnitType = _ERROR; break;
        }
        return eAdUnitType;
    }
}
