/*
 * Checks a successful init. The init answer supplies the session id, a session period of 1 and
 * network 4 for banners. After it, the plug-in asks for the scenario, stores the session and posts
 * session time repeatedly. The test then checks that OnPause(true) freezes the active-time count
 * and that AppQuit stops the session posts.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YovoSDKTest
{
    @Test
    public void InitTakesSettingsAndScenarioThenCountsActiveTimeUntilAppQuit() throws Exception
    {
        // Overwrites init in the shared copy, so this answer also stays in place for later tests
        // in the JVM.
        Harness.StartServer("q5.adnet.example/api/init", "{\"Error\":\"\",\"SessionId\":\"s-42\",\"Settings\":{"
                + "\"GlobalSettings\":{\"SessionPeriod\":1},\"AdNetworks\":[{\"Id\":4,\"AdTypes\":[1]}]}}");
        Harness.StartPlugin(true, false, false, null);

        Harness.Await("session time", Harness.Is(() -> Harness.Posts("session.adnet.example/api/session").size() >= 2));
        assertEquals(List.of("AdTypeId=1&SessionId="), Harness.Posts("q5.adnet.example/api/init"));
        assertEquals(List.of("AdTypeId=1&SessionId=s-42&Next=false"), Harness.Posts("q5.adnet.example/api/scenario"));
        assertEquals("s-42", dbLocal.getInstance().GetSessionID());
        assertEquals(1, Qurator.getInstance().md_scenarioRulesAdType.get(EAdUnitType._BANNER).size());
        assertTrue(Harness.Posts("session.adnet.example/api/session").get(0).matches("SessionId=s-42&Time=\\d+"));

        YovoSDK.OnPause(true);
        // The 100 ms let the pause take hold before the count is read. The 1.5 s that follow span
        // a whole second, so a count that was still running would differ.
        Thread.sleep(100);
        int pausedAt = ThreadTimer.getInstance().GetActiveTimeInSecond(0);
        Thread.sleep(1500);
        assertEquals(pausedAt, ThreadTimer.getInstance().GetActiveTimeInSecond(0));
        YovoSDK.OnPause(false);

        YovoSDK.AppQuit();
        // A post already under way may still land after AppQuit, so the count is taken after 1.2 s
        // and must then stay the same for 2 s more.
        Thread.sleep(1200);
        int posts = Harness.Posts("session.adnet.example/api/session").size();
        Thread.sleep(2000);
        assertEquals(posts, Harness.Posts("session.adnet.example/api/session").size());
    }
}
