/*
 * Waterfall test. The exchange answers every request with a "no fill" error, so the price-0 rule 7
 * on network 4 must give up, and the next rule, rule 8 on network 5, must serve and show the
 * banner.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;

import com.prinera.yovoplugin.scenario.ScenarioBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerWaterfallTest
{
    @Test
    public void AnAdThatFailsInEveryPriceSlotFallsThroughToTheNextRule() throws Exception
    {
        Harness.StartServer("q5.adnet.example/api/scenario", "{\"Error\":\"\",\"Data\":{\"Queue\":[{\"AdTypeId\":1,\"Rules\":["
                + "{\"Id\":7,\"AdNetworkId\":4,\"AdUnitPrice\":0,\"ShowTime\":30,\"Limit\":-1,\"Value\":0},"
                + "{\"Id\":8,\"AdNetworkId\":5,\"AdUnitPrice\":2,\"ShowTime\":30,\"Limit\":-1,\"Value\":0}]}]}}",
                "exch.adnetwork.example/get", "{\"Error\":\"no fill\"}");
        Harness.StartPlugin(true, false, false, null);
        ScenarioBanner.getInstance().Show();

        Harness.Await("banner", Harness.Is(() -> !Harness.Posts("event.adnet.example/api/show").isEmpty()));
        // Three exchange requests for rule 7, one per price slot as the test name puts it, before
        // the scenario moves on.
        assertEquals(3, Harness.Posts("exch.adnetwork.example/get").size());
        // Rule 8 needs only a single request to its network.
        assertEquals(List.of("AdTypeId=1&RuleId=8&SessionId=session-1&ContentRating=Children"), Harness.Posts("ads.adnetwork.example/get"));
        assertEquals("SessionId=session-1&AdTypeId=1&AdNetworkId=5&RuleId=8&CrossId=", Harness.Posts("event.adnet.example/api/show").get(0));
    }
}
