/*
 * Price slots of an ad unit, converted to and from the indexes 0-2 that AdUnitTemplateNext and the
 * ad unit name arrays use; _ERROR maps to -1.
 */
package com.prinera.yovoplugin.common;

/**
 * Slot i of AdUnitTemplateNext holds price i.
 */
public enum EAdUnitPrice
{
    _ERROR,
    _LOW,
    _MEDIUM,
    _HIGH,

    ;

    public static int GetIndex(EAdUnitPrice adUnitPrice)
    {
        int integerId;

        switch (adUnitPrice) {
            case _LOW:
                integerId = 0;
                break;
            case _MEDIUM:
                integerId = 1;
                break;
            case _HIGH:
                integerId = 2;
                break;

            case _ERROR:
            default:
                integerId = -1;
                break;
        }
        return integerId;
    }

    /**
     * Any index outside 0-2 gives _ERROR; for example GetName(3) returns _ERROR, not _HIGH.
     */
    public static EAdUnitPrice GetName(int adUnitPriceIndex)
    {
        EAdUnitPrice eAdUnitPrice;
        switch (adUnitPriceIndex)
        {
            case 0: eAdUnitPrice = _LOW; break;
            case 1: eAdUnitPrice = _MEDIUM; break;
            case 2: eAdUnitPrice = _HIGH; break;
            default: eAdUnitPrice = _ERROR; break;
        }
        return eAdUnitPrice;
    }
}
