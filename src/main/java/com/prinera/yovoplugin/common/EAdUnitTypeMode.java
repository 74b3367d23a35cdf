/*
 * Converts between ad unit type modes and their integer codes in both directions. GetIndex and
 * GetName are inverses for codes 0 to 4, and any other code becomes _NONE.
 */
package com.prinera.yovoplugin.common;

public enum EAdUnitTypeMode
{
    _NONE,
    _ICON,
    _SCREEN,

    _IMAGE_ONLY,
    _VIDEO,

    ;

    public static int GetIndex(EAdUnitTypeMode adUnitTypeMode)
    {
        // Returns the numeric index (0-4) of the ad unit type mode
        int integerId;

        // Passing null throws NullPointerException here, because Java switches on an enum
        // reference.
        switch (adUnitTypeMode) {
            case _ICON:
                integerId = 1;
                break;
            case _SCREEN:
                integerId = 2;
                break;
            case _IMAGE_ONLY:
                // The codes do not follow declaration order: _IMAGE_ONLY is 4 and _VIDEO is 3, so
                // ordinal() cannot replace this switch.
                integerId = 4;
                break;
            case _VIDEO:
                integerId = 3;
                break;

            case _NONE:
            default:
                integerId = 0;
                break;
        }
        return integerId;
    }

    public static EAdUnitTypeMode GetName(int adTypeModeIndex)
    {
        EAdUnitTypeMode eAdUnitTypeMode;
        switch (adTypeModeIndex)
        {

            case 1: eAdUnitTypeMode = _ICON; break;
            case 2: eAdUnitTypeMode = _SCREEN; break;
            case 3: eAdUnitTypeMode = _VIDEO; break;
            case 4: eAdUnitTypeMode = _IMAGE_ONLY; break;
            default: eAdUnitTypeMode = _NONE; break;
        }
        return eAdUnitTypeMode;
    }
}
