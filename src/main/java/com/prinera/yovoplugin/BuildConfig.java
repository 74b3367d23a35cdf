package com.prinera.yovoplugin;

public final class BuildConfig
{
    // Seconds between two scenario requests to the Qurator server
    public static final long _TIMER_TO_NEXT_LOAD_SCENARIO = 300;
    // Seconds between two scenarios set again from the rules kept in RAM
    public static final long _TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL = 60;
}
