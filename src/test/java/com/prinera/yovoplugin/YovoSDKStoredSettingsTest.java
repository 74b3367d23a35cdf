/*
 * Stores a session, a period and a network list as an earlier run would, then makes the init
 * endpoint answer 404. It checks that the plug-in goes on with the stored values: it still asks
 * for init under the stored session, reports session time under it, and offers banners from the
 * stored network.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.dbLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YovoSDKStoredSettingsTest
{
    @Test
    public void WithoutTheQuratorTheSettingsOfAnEarlierRunAreUsed() throws Exception
    {
        // dbLocal must be initialised before getInstance is used; the plug-in's Init reads these
        // values later.
        dbLocal.Init(RuntimeEnvironment.getApplication());
        dbLocal.getInstance().SetSessionID("stored");
        dbLocal.getInstance().SetSessionPeriod(1);
        dbLocal.getInstance().SetAdNetworkAvailable("[{\"Id\":5,\"AdTypes\":[1]}]");
        // Deleting the file in Harness's shared copy makes init answer 404 for every later test in
        // this JVM as well.
        Harness.StartServer("q5.adnet.example/api/init", null);
        Harness.StartPlugin(true, false, false, null);

        Harness.Await("session time", Harness.Is(() -> !Harness.Posts("session.adnet.example/api/session").isEmpty()));
        assertEquals(List.of("AdTypeId=1&SessionId=stored"), Harness.Posts("q5.adnet.example/api/init"));
        assertTrue(Harness.Posts("session.adnet.example/api/session").get(0).startsWith("SessionId=stored&"));
        assertEquals(List.of(EAdNetworkType._YOVO_ADVERTISING), Qurator.getInstance().ml_quratorAdNetworksAvailableBanner);
    }
}
