/*
 * Every rule of a banner scenario fails in a different way. Each failure must be posted to the
 * crash report server exactly once per pass, over two passes, and no banner may ever be shown.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

// real image decoding, so that a file that is no image fails as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest
{
    @Test
    public void FailedAdRequestsAndImagesReachTheCrashReportServerOnce() throws Exception
    {
        // the exchange answers 404; the other network's image is no image; the cross block's has no URL; the crash server answers 404 too
        Harness.StartServer("q5.adnet.example/api/scenario", "{\"Error\":\"\",\"Data\":{\"Queue\":[{\"AdTypeId\":1,\"Rules\":["
                + "{\"Id\":7,\"AdNetworkId\":4,\"AdUnitPrice\":2,\"ShowTime\":30,\"Limit\":-1,\"Value\":0},"
                + "{\"Id\":8,\"AdNetworkId\":5,\"AdUnitPrice\":2,\"ShowTime\":30,\"Limit\":-1,\"Value\":0},"
                + "{\"Id\":9,\"AdNetworkId\":3,\"AdUnitPrice\":2,\"ShowTime\":30,\"Limit\":-1,\"Value\":0,\"AdBlocks\":["
                + "{\"Error\":\"\",\"Id\":\"cross-1\",\"Image\":\"\",\"Url\":\"https://game.example/\"}]}]}]}}",
                "exch.adnetwork.example/get", null,
                "ads.adnetwork.example/get", "{\"Error\":\"\",\"Id\":\"ad-3\",\"Image\":\"http://ads.adnetwork.example/get\",\"Url\":\"https://a.example/\"}",
                "cr.plugin-service.example/crash", null);
        Harness.StartPlugin(true, false, false, null);

        // all three rules fail, the scenario is set again from RAM, and all fail once more
        Harness.Await("crash reports", Harness.Is(() -> Harness.Posts("cr.plugin-service.example/crash").size() >= 6));
        // The pauses give any extra or repeated report time to arrive, so the exact count below is
        // meaningful.
        Thread.sleep(1000);
        Harness.Await("nothing", () -> true);
        Thread.sleep(300);
        // Report bodies are URL-encoded form data, and decoding them lets the patterns match plain
        // text.
        List<String> reports = Harness.Posts("cr.plugin-service.example/crash").stream()
                .map(body -> URLDecoder.decode(body, StandardCharsets.UTF_8)).collect(Collectors.toList());
        // One exchange request per pass.
        assertEquals(2, Harness.Posts("exch.adnetwork.example/get").size());
        assertEquals(6, reports.size());
        // The first report names the banner channel and carries the failed URL, its status text
        // and the session.
        assertTrue(reports.get(0), reports.get(0).matches("Name=com.prinera.yovoplugin.channals.ChannelBanners_5524525"
                + "&Message=URL=http://exch.adnetwork.example/get\\?key=app-key <5> .*Not Found&SessionId=session-1"));
        assertTrue(reports.get(1), reports.get(1).startsWith("Name=com.prinera.yovoplugin.channals.ChannelBanners_1825147748&Message="));
        // The third report comes from the cross block's empty image URL.
        assertTrue(reports.get(2), reports.get(2).contains("_1825147748&Message=java.net.MalformedURLException"));
        assertTrue(Harness.Posts("event.adnet.example/api/show").isEmpty());
    }
}
