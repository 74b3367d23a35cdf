/*
 * Walks a game's side of the plug-in from start to quit. It runs the server on stubs/data itself,
 * not on Harness's copy, and inits all three ad types. It then shows a banner, an interstitial and
 * a rewarded video, prints what the game sees, and finally prints every POST the servers received.
 * It asserts nothing; a step that never happens fails through Harness.Await after 20 s.
 */
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.stubs.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The host's part, as a game does it: the plug-in starts from the game's activity and shows a
 * banner, an interstitial and a rewarded video, against the server stand-in on stubs/data.
 * Run: mvn -B test -Dtest=YovoSDKExample
 */
@RunWith(RobolectricTestRunner.class)
public class YovoSDKExample
{
    @Test
    public void Run() throws Exception
    {
        Path data = Paths.get("stubs/data");
        // Clears the log in stubs/data so the final print lists only this run's POSTs. If another
        // test has already started the server in this JVM, POSTs go to that server's root instead.
        Files.deleteIfExists(data.resolve("posts.log"));
        AdServer.start(data);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        YovoSDK.Init(activity, "example-key", true, true, true, (network, price, watched, key, value) ->
                System.out.println("game: rewarded by " + network + " at " + price + ", watched " + watched + ", " + key + " = " + value));

        ScenarioBanner.getInstance().Show();
        Harness.Await("banner", () -> !Harness.Views(screen, ImageView.class).isEmpty()
                && Harness.Views(screen, ImageView.class).get(0).getVisibility() == View.VISIBLE);
        // Index 0 is the banner because no other ad has added an ImageView yet.
        ImageView banner = Harness.Views(screen, ImageView.class).get(0);
        System.out.println("game: banner shown, " + banner.getDrawable().getIntrinsicWidth() + " x "
                + banner.getLayoutParams().height + " px at the bottom");

        // Show is polled until an interstitial is ready and it returns true.
        Harness.Await("interstitial", () -> ScenarioInterstitial.getInstance().Show());
        System.out.println("game: interstitial over the screen with a \""
                + Harness.Views(screen, Button.class).get(0).getText() + "\" button; the player closes it");
        Harness.Views(screen, Button.class).get(0).performClick();

        Harness.Await("rewarded video", () -> ScenarioReward.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady != null
                && ScenarioReward.getInstance().mc_adUnitTemplateNext.mc_adUnitTemplateReady.IsAdUnitlLoadStatus() == EAdUnitLoadStatus._READY
                && ThreadTimer.getInstance().GetActiveTimeInSecond(0) > 0);
        ScenarioReward.getInstance().Show(false, "coins", "10");
        VideoView video = Harness.Views(screen, VideoView.class).get(0);
        System.out.println("game: rewarded video plays " + shadowOf(video).getVideoPath() + "; it ends");
        // Robolectric does not play video, so the end of playback is signalled by hand.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Harness.Await("reward answer", () -> ScenarioReward.getInstance().RewardGetTimeToShowing() > 0);
        System.out.println("game: next rewarded video in " + ScenarioReward.getInstance().RewardGetTimeToShowing() + " s");

        // The sleeps let late POSTs arrive, and the Await with a true condition only idles the
        // main looper once, so their callbacks run before AppQuit.
        Thread.sleep(1000);
        Harness.Await("the last posts", () -> true);
        Thread.sleep(500);
        YovoSDK.AppQuit();
        System.out.println("servers received:");
        // The same log that the server appended to in stubs/data.
        Files.readAllLines(data.resolve("posts.log")).forEach(line -> System.out.println("  " + line));
    }
}
