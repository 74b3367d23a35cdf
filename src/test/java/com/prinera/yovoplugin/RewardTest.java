/*
 * Plays one rewarded video to the end and checks the host's notifier and the reward event. Then,
 * inside the server's cooldown, it checks that a normal show is refused at once, while an ignored
 * show still plays and its Close earns nothing. Each notifier call is kept in ml_rewards as
 * "network price watched key=value", so the asserts read the calls in order.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.prinera.yovoplugin.channals.AChannelLoadVIdeo;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.scenario.ScenarioReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardTest
{
    private final List<String> ml_rewards = new ArrayList<>();

    /**
     * Ready also needs the active-time count at index 0 to be above zero; the example waits on the
     * same three conditions before Show.
     */
    private static boolean IsReady()
    {
        return ScenarioReward.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady != null
                && ScenarioReward.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady.IsAdUnitlLoadStatus() == EAdUnitLoadStatus._READY
                && ThreadTimer.getInstance().GetActiveTimeInSecond(0) > 0;
    }

    @Test
    public void WatchedVideoRewardsTheHostThenShowsWaitForTheServersCooldown() throws Exception
    {
        Harness.StartServer();
        Activity activity = Harness.StartPlugin(false, false, true,
                (network, price, watched, key, value) -> ml_rewards.add(network + " " + price + " " + watched + " " + key + "=" + value));
        View screen = activity.getWindow().getDecorView();

        Harness.Await("rewarded video", RewardTest::IsReady);
        // The ad's video was saved to GetVideoFile with exactly the bytes the server's file holds.
        assertEquals("placeholder video: the device plays it\n", Files.readString(AChannelLoadVIdeo.GetVideoFile().toPath()));
        ScenarioReward.getInstance().Show(false, "coins", "10");
        VideoView video = Harness.Views(screen, VideoView.class).get(0);
        assertEquals(AChannelLoadVIdeo.GetVideoFile().getPath(), shadowOf(video).getVideoPath());
        // Robolectric does not play video, so the test fires the completion listener itself. The
        // very next assert shows that the notifier has already run by then.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(List.of("_EXCHANGE _HIGH true coins=10"), ml_rewards);
        assertTrue(Harness.Views(screen, VideoView.class).isEmpty());

        // The server's answer to the reward event sets the time to the next showing, which this
        // waits on.
        Harness.Await("reward answer", () -> ScenarioReward.getInstance().RewardGetTimeToShowing() > 25);
        assertEquals(List.of("SessionId=session-1&AdNetworkId=4&IgnoreReward=false"), Harness.Posts("event.adnet.example/api/reward"));

        // inside the server's cooldown the host is refused at once; an ignored show plays, and "Close" earns nothing
        Harness.Await("next rewarded video", RewardTest::IsReady);
        ScenarioReward.getInstance().Show(false, "gems", "5");
        // Refused inside the cooldown: the notifier is called at once with _ERROR for both network
        // and price and with watched false.
        assertEquals("_ERROR _ERROR false gems=5", ml_rewards.get(1));
        ScenarioReward.getInstance().Show(true, "gems", "6");
        // The only button is the video's Close, and pressing it ends the ignored show.
        Harness.Views(screen, Button.class).get(0).performClick();
        assertEquals("_EXCHANGE _HIGH false gems=6", ml_rewards.get(2));
        // Still one reward event, because neither the refused show nor the closed ignored show
        // posts one.
        assertEquals(1, Harness.Posts("event.adnet.example/api/reward").size());
    }
}
