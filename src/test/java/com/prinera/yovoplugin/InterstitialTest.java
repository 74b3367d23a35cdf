/*
 * Follows one interstitial through its life. Show returns false until an ad is ready; the ad then
 * shows full screen, reports a show event and a click event, and closes with its button. The next
 * ad is then preloaded, and Show refuses to display it until the period set by SetPeriodShow(4)
 * has passed.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
    /**
     * Ready means the next template exists and reports _READY.
     */
    private static boolean IsReady()
    {
        return ScenarioInterstitial.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady != null
                && ScenarioInterstitial.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady.IsAdUnitlLoadStatus() == EAdUnitLoadStatus._READY;
    }

    @Test
    public void InterstitialShowsFullScreenClosesAndWaitsOutItsPeriod() throws Exception
    {
        Harness.StartServer();
        Activity activity = Harness.StartPlugin(false, true, false, null);
        View screen = activity.getWindow().getDecorView();
        assertFalse(ScenarioInterstitial.getInstance().Show());
        // Set before the first show, so that the wait after closing is this period.
        ScenarioInterstitial.getInstance().SetPeriodShow(4);

        Harness.Await("interstitial", InterstitialTest::IsReady);
        assertTrue(ScenarioInterstitial.getInstance().Show());
        Harness.Await("show event", Harness.Is(() -> !Harness.Posts("event.adnet.example/api/show").isEmpty()));
        assertEquals(List.of("SessionId=session-1&AdTypeId=2&AdNetworkId=5&RuleId=8&CrossId="), Harness.Posts("event.adnet.example/api/show"));
        ImageView image = Harness.Views(screen, ImageView.class).get(0);
        // Shows that the ad's image was decoded, not only that a view was added.
        assertEquals(480, image.getDrawable().getIntrinsicHeight());
        image.performClick();
        // The click starts an activity for the advertiser's link, which Robolectric records
        // instead of launching.
        assertEquals("https://advertiser.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        Harness.Await("click event", Harness.Is(() -> Harness.Posts("event.adnet.example/api/click").size() == 1));

        Button close = Harness.Views(screen, Button.class).get(0);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        // Close removes the whole overlay, so no button is left in the tree.
        assertTrue(Harness.Views(screen, Button.class).isEmpty());

        Harness.Await("next interstitial", InterstitialTest::IsReady);
        // Two ad requests: the first ad, and the one preloaded after closing.
        assertEquals(2, Harness.Posts("ads.adnetwork.example/get").size());
        assertFalse(ScenarioInterstitial.getInstance().Show());
        // Show is retried until it returns true, so this waits out the period and then shows the
        // preloaded ad.
        Harness.Await("the period's end", () -> ScenarioInterstitial.getInstance().Show());
        Harness.Await("second show event", Harness.Is(() -> Harness.Posts("event.adnet.example/api/show").size() == 2));
    }
}
