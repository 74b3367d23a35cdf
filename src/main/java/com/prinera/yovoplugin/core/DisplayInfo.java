/*
 * Captures screen size, density and orientation from an Activity, then derives a banner height and
 * a navigation bar length from them. The constructor fills both the full display sizes and the
 * usable sizes. SetDevInfo picks the banner height in dp from the usable height. SetNewActivity
 * measures the navigation bar and, in landscape, widens _WIDTH by it. Both return this so they can
 * be chained after construction, and the banner getters convert to pixels, taking the sign from
 * the static gravity in ScenarioBanner.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.prinera.yovoplugin.common.EDisplayOrientation;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.scenario.ScenarioBanner;

/**
 * Screen sizes are in pixels and _BANNER_HEIGHT is in dp. _DENSITY is the factor between the two.
 */
public class DisplayInfo
{
    /**
     * The _REAL sizes cover the whole display with system bars; _WIDTH and _HEIGHT cover only the
     * area the app gets.
     */
    public int _WIDTH_REAL = 0;
    public int _WIDTH = 0;
    public int _HEIGHT_REAL = 0;
    public int _HEIGHT = 0;
    public EDisplayOrientation _ORIENTATION = EDisplayOrientation._PORTRAIT;

    public float _DENSITY = 1f;
    public int _BANNER_HEIGHT = 50;

    public int _NAVIGATION_BAR_LENGTH = 0;

    private DisplayInfo()
    {
    }

    public DisplayInfo(Activity activity)
    {
        final DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // getRealMetrics needs API 17. The same outMetrics object is then overwritten by
            // getMetrics, so the lines after the branch read the usable size.
            display.getRealMetrics(outMetrics);
            _WIDTH_REAL = outMetrics.widthPixels;
            _HEIGHT_REAL = outMetrics.heightPixels;

            display.getMetrics(outMetrics);
        }
        else
        {
            // Before API 17 real and usable sizes come out equal, so SetNewActivity will set the
            // navigation bar length to 0.
            display.getMetrics(outMetrics);
            _WIDTH_REAL = outMetrics.widthPixels;
            _HEIGHT_REAL = outMetrics.heightPixels;
        }

        _WIDTH = outMetrics.widthPixels;
        _HEIGHT = outMetrics.heightPixels;


        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        _DENSITY = metrics.density;

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {  _ORIENTATION = EDisplayOrientation._LANDSCAPE; }
        else
        {  _ORIENTATION = EDisplayOrientation._PORTRAIT; }
    }

    // =============================================================================================

    public DisplayInfo SetDevInfo(Activity activity)
    {
        // Example: 1920 px at density 3 gives 640 dp, under 720, so 50. 2560 px at density 2 gives
        // 1280 dp, so 90. The cast truncates toward zero.
        int heightDp = (int)(_HEIGHT / _DENSITY);

        if (heightDp < 720)
        {
            _BANNER_HEIGHT = 50;
        }
        else
        {
            _BANNER_HEIGHT = 90;
        }

        return this;
    }



    public DisplayInfo SetNewActivity(Activity activity)
    {

        _NAVIGATION_BAR_LENGTH = GetNavigationBarHeight(activity);

        // Portrait or square: the bar length is kept only when the real height exceeds the usable
        // height, and _HEIGHT is left as measured.
        if (_HEIGHT_REAL >= _WIDTH_REAL)
        {
            if (_HEIGHT_REAL > _HEIGHT)
            {
                // Navigation bar is visible; the portrait sizes stay unchanged
            }
            else
            {
                _NAVIGATION_BAR_LENGTH = 0;
            }
        }

        else
        {
            // Landscape: when the bar takes width, its length is added back to _WIDTH. For
            // example, 2214 plus a 126 bar gives 2340.
            if (_WIDTH_REAL > _WIDTH)
            {
                _WIDTH += _NAVIGATION_BAR_LENGTH;
            }
            else
            {
                _NAVIGATION_BAR_LENGTH = 0;
            }
        }

        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // --- Private Methods ---------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    private int GetNavigationBarHeight(Activity activity)
    {
        int resourceNavHeight;

        if (_HEIGHT_REAL >= _WIDTH_REAL)
        {
            // The dimen name depends on which side is longer. getIdentifier returns 0 when the
            // resource does not exist, which makes this method return 0.
            resourceNavHeight = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        }
        else
        {
            resourceNavHeight = activity.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }

        if (resourceNavHeight > 0)
        {
            return activity.getResources().getDimensionPixelSize(resourceNavHeight);
        }

        return 0;
    }


    // ---------------------------------------------------------------------------------------------
    // --- Public Methods ----------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public int GetHeightMax()
    {
        // Longer side of the full display, whatever the orientation.
        return _HEIGHT_REAL > _WIDTH_REAL ? _HEIGHT_REAL : _WIDTH_REAL;
    }

    public float GetBannerHeightPixel()
    {
        float bannerPixelHeight = GetBannerHeight_float();

        // The sign marks the edge: negative for the three top gravities, positive otherwise. For
        // example, 50 dp at density 2.75 gives 137.5, or -137.5 at the top.
        if (ScenarioBanner.m_gravity == EGravity._TOP || ScenarioBanner.m_gravity == EGravity._TOP_LEFT
                || ScenarioBanner.m_gravity == EGravity._TOP_RIGHT)
        {
            bannerPixelHeight *= -1f;
        }

        return bannerPixelHeight;
    }

    public float GetBannerHeight_float()
    {
        // Converts the dp banner height to pixels without rounding.
        return _BANNER_HEIGHT * _DENSITY;
    }
}
