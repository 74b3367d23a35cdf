/*
 * Robolectric test of cross promotion banners. The scenario holds one banner rule whose ad blocks,
 * cross-1 and cross-2, come inside the rule itself, and each block must show in turn without any
 * request to the exchange.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinera.yovoplugin.scenario.ScenarioBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerCrossPromotionTest
{
    @Test
    public void CrossPromotionBlocksShowInTurnWithoutAnAdServer() throws Exception
    {
        // Template for one block; %s takes the block id.
        String block = "{\"Error\":\"\",\"Id\":\"%s\",\"Image\":\"http://exch.adnetwork.example/ad-1.png\",\"Url\":\"https://game.example/\"}";
        // Rule 11 on network 3 with ShowTime 1, so the second block follows after about a second.
        Harness.StartServer("q5.adnet.example/api/scenario", "{\"Error\":\"\",\"Data\":{\"Queue\":[{\"AdTypeId\":1,\"Rules\":["
                + "{\"Id\":11,\"AdNetworkId\":3,\"AdUnitPrice\":2,\"ShowTime\":1,\"Limit\":-1,\"Value\":0,\"AdBlocks\":["
                + String.format(block, "cross-1") + "," + String.format(block, "cross-2") + "]}]}]}}");
        Harness.StartPlugin(true, false, false, null);
        ScenarioBanner.getInstance().Show();

        // Two show events, one per block, in block order.
        Harness.Await("two banners", Harness.Is(() -> Harness.Posts("event.adnet.example/api/show").size() == 2));
        assertEquals(List.of("SessionId=session-1&AdTypeId=1&AdNetworkId=3&RuleId=11&CrossId=cross-1",
                "SessionId=session-1&AdTypeId=1&AdNetworkId=3&RuleId=11&CrossId=cross-2"), Harness.Posts("event.adnet.example/api/show"));
        assertTrue(Harness.Posts("exch.adnetwork.example/get").isEmpty());
        // Both blocks have been shown, so the queue is empty.
        assertEquals("", ScenarioBanner.getInstance().mc_crossManager.GetCrossRuleJSON());
    }
}
