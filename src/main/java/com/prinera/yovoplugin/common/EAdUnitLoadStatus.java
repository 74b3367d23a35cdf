/*
 * Load state of one template: _NONE, then _LOADING, then _READY until it is shown or fails.
 */
package com.prinera.yovoplugin.common;

public enum EAdUnitLoadStatus
{
    _NONE,
    _LOADING,
    _READY,
}
