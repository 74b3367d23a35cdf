/*
 * Screen orientation, either portrait or landscape.
 */
package com.prinera.yovoplugin.common;

public enum EDisplayOrientation
{
    _PORTRAIT,
    _LANDSCAPE,
}
