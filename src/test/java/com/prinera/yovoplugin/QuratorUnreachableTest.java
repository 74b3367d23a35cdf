/*
 * Starts the plug-in before any server is listening, so its init request fails. It then starts the
 * server and expects the failure in the URL-decoded crash report, with the channel's name and the
 * failed init URL.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class QuratorUnreachableTest
{
    @Test
    public void AnInitRequestThatFindsNoServerIsReportedAsAnError() throws Exception
    {
        // the plug-in starts before the servers, so its init request is refused
        Harness.StartPlugin(true, false, false, null);
        // The init request needs time to be refused while nothing listens; once the server is up,
        // the report can be posted.
        Thread.sleep(1000);
        Harness.StartServer();

        Harness.Await("crash report", Harness.Is(() -> !Harness.Posts("cr.plugin-service.example/crash").isEmpty()));
        String report = URLDecoder.decode(Harness.Posts("cr.plugin-service.example/crash").get(0), StandardCharsets.UTF_8);
        assertTrue(report, report.startsWith("Name=com.prinera.yovoplugin.channals.ChannelQurator_5524525&Message="
                + "URL=https://q5.adnet.example/api/init?key=app-key <5> URL=https://q5.adnet.example/api/init?key=app-key <4> "));
    }
}
