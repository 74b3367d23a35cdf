/*
 * Banner positions mapped from an integer index; the constants stand in index order, so ordinal()
 * equals the GetName input for 0-5.
 */
package com.prinera.yovoplugin.common;

/**
 * Where the banner stands on the screen.
 */
public enum EGravity
{
    _BOTTON,
    _TOP,
    _TOP_LEFT,
    _TOP_RIGHT,
    _BOTTON_LEFT,
    _BOTTON_RIGHT,

    ;

    public static EGravity GetName(int gravityIndex)
    {
        EGravity eGravity;
        switch (gravityIndex)
        {
            case 1: eGravity = _TOP; break;
            case 2: eGravity = _TOP_LEFT; break;
            case 3: eGravity = _TOP_RIGHT; break;
            case 4: eGravity = _BOTTON_LEFT; break;
            case 5: eGravity = _BOTTON_RIGHT; break;
            // Any index outside 1-5 maps to _BOTTON, the same as index 0.
            default: eGravity = _BOTTON; break;
        }
        return eGravity;
    }
}
