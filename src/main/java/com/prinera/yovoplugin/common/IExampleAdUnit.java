/*
 * Implemented by TemplateAdUnit; the network unit calls these to report cross data, load success
 * or failure, and closing.
 */
package com.prinera.yovoplugin.common;

/**
 * What a network's ad unit (YAdUnitType) calls back on its template.
 */
public interface IExampleAdUnit
{
    void OnExampleAdUnitCrossData(int ruleId, String yovoAdId);

    void OnExampleAdUnitLoaded();

    void OnExampleAdUnitFailed();

    void OnExampleAdUnitClosed();

    /** Only rewarded ads report this; other templates have nothing to do. */
    default void OnExampleAdUnitRewarded(boolean isVideoWatched) {}
}
