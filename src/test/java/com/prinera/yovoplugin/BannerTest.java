/*
 * Runs one banner rule through its whole life: show, position, gravity change, click, hide and
 * show again, rotation after its show time, and the end once its limit of two shows is reached.
 * Each step is checked through the requests and events that Harness records.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.scenario.ScenarioBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
    private static final String _SHOW = "event.adnet.example/api/show";

    @Test
    public void BannerShowsHidesMovesIsClickedAndRotatesUntilItsLimit() throws Exception
    {
        // Rule 7 on network 4, with a ShowTime of 2 seconds and a Limit of 2 shows.
        Harness.StartServer("q5.adnet.example/api/scenario", "{\"Error\":\"\",\"Data\":{\"Queue\":[{\"AdTypeId\":1,\"Rules\":"
                + "[{\"Id\":7,\"AdNetworkId\":4,\"AdUnitPrice\":2,\"ShowTime\":2,\"Limit\":2,\"Value\":0}]}]}}");
        Activity activity = Harness.StartPlugin(true, false, false, null);
        ScenarioBanner.getInstance().Show();

        Harness.Await("banner", Harness.Is(() -> Harness.Posts(_SHOW).size() == 1));
        // The first ImageView under the decor view is the banner.
        ImageView banner = Harness.Views(activity.getWindow().getDecorView(), ImageView.class).get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals((int) DevInfo.getInstance().mc_displayInfo.GetBannerHeight_float(), banner.getLayoutParams().height);
        // On a fresh start the banner sits at bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(List.of("AdTypeId=1&RuleId=7&SessionId=session-1&ContentRating=Children"), Harness.Posts("exch.adnetwork.example/get"));
        assertEquals("SessionId=session-1&AdTypeId=1&AdNetworkId=4&RuleId=7&CrossId=", Harness.Posts(_SHOW).get(0));

        // Going through ScenarioBanner, the view must move to top right at once.
        ScenarioBanner.getInstance().SetGravity(3);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        banner.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://advertiser.example/", opened.getDataString());
        // The click opens a view intent for the ad's URL and also posts one click event.
        Harness.Await("click event", Harness.Is(() -> Harness.Posts("event.adnet.example/api/click").size() == 1));

        // hidden, the banner's time stands still
        ScenarioBanner.getInstance().Hide();
        assertEquals(View.GONE, banner.getVisibility());
        // Three seconds hidden is longer than ShowTime 2, so if the count were running the banner
        // would have rotated by now.
        Thread.sleep(3000);
        Harness.Await("nothing", () -> true);
        ScenarioBanner.getInstance().Show();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Still the first show, because the hidden seconds were not counted.
        assertEquals(1, Harness.Posts(_SHOW).size());

        // its time up, the next ad of the rule shows; after the rule's second show nothing is left
        Harness.Await("second banner", Harness.Is(() -> Harness.Posts(_SHOW).size() == 2));
        assertEquals(View.VISIBLE, banner.getVisibility());
        Harness.Await("banner's end", () -> banner.getVisibility() == View.GONE);
        // A short wait lets any unexpected third show arrive before the counts are checked.
        Thread.sleep(500);
        Harness.Await("nothing", () -> true);
        // each show event names no ad: CrossId is for cross promotion alone
        assertEquals(List.of("SessionId=session-1&AdTypeId=1&AdNetworkId=4&RuleId=7&CrossId=",
                "SessionId=session-1&AdTypeId=1&AdNetworkId=4&RuleId=7&CrossId="), Harness.Posts(_SHOW));
        // One ad request per show, two in all.
        assertEquals(2, Harness.Posts("exch.adnetwork.example/get").size());
        // No next ad is prepared once the limit is used up.
        assertTrue(ScenarioBanner.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady == null);
    }
}
