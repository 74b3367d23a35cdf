/*
 * Constant names carry a leading underscore, so name().substring(1) yields the string the server
 * uses.
 */
package com.prinera.yovoplugin.common;

/**
 * The application's content rating from the Qurator settings ("Children", "Teen", "Adult").
 */
public enum EContentRating
{
    _Children,
    _Teen,
    _Adult,

    ;

    public static EContentRating GetName(String contentRating)
    {
        EContentRating eContentRating;
        // Any unknown string falls back to _Children; a null string throws.
        switch (contentRating)
        {
            case "Teen": eContentRating = _Teen; break;
            case "Adult": eContentRating = _Adult; break;
            default: eContentRating = _Children; break;
        }
        return eContentRating;
    }
}
