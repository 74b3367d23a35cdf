/*
 * Checks how install referrers are committed to event.adnet.example/api/install, both from
 * INSTALL_REFERRER broadcasts when no Play Store is installed and from the Play Store's referrer
 * service when one is. Each test counts the log lines before it acts, because the log persists
 * across tests in the JVM.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prinera.yovoplugin.stubs.PlayStoreReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest
{
    private static final String _INSTALL = "event.adnet.example/api/install";

    private static void Broadcast(String referrer) throws Exception
    {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        // With null the intent carries no extra, so only the Play Store path can supply a
        // referrer.
        if (referrer != null)
            intent.putExtra("referrer", referrer);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Test
    public void WithoutPlayStoreTheIntentsUtmKeysAreCommitted() throws Exception
    {
        Harness.StartServer();
        int before = Harness.Posts(_INSTALL).size();
        Broadcast("x=1&y=2");
        Broadcast("utm_source=100%");
        Broadcast("utm_source=a&x=1&utm_term=b");

        Harness.Await("install commit", Harness.Is(() -> Harness.Posts(_INSTALL).size() > before));
        // Waits longer than the first commit takes, so that a commit from either of the other
        // broadcasts would arrive and break the one-item assertion.
        Thread.sleep(300);
        // One commit in total: from "utm_source=a&x=1&utm_term=b" the pair x=1 is dropped and the
        // utm pairs keep their order, and the other two broadcasts add no line.
        assertEquals(List.of("utm_source=a&utm_term=b"), Harness.Posts(_INSTALL).subList(before, Harness.Posts(_INSTALL).size()));
    }

    @Test
    public void PlayStoresEncodedReferrerIsDecodedAndCommitted() throws Exception
    {
        Harness.StartServer();
        int before = Harness.Posts(_INSTALL).size();
        PlayStoreReferrerService.Install("utm_source%3Dx%26utm_medium%3Dy");
        Broadcast(null);
        Harness.Await("install commit", Harness.Is(() -> Harness.Posts(_INSTALL).size() > before));
        // The decoded referrer is posted with a leading "&", which the broadcast path does not
        // add.
        assertEquals(List.of("&utm_source=x&utm_medium=y"), Harness.Posts(_INSTALL).subList(before, Harness.Posts(_INSTALL).size()));
    }

    @Test
    public void PlayStoresReferrerThatFailsToDecodeIsCommittedAsItCame() throws Exception
    {
        Harness.StartServer();
        int before = Harness.Posts(_INSTALL).size();
        PlayStoreReferrerService.Install("utm_source%3Dx%26utm_medium%3D100%");
        Broadcast(null);
        Harness.Await("install commit", Harness.Is(() -> Harness.Posts(_INSTALL).size() > before));
        // The trailing "%" has no two hex digits after it, so the text is posted as it came, with
        // no leading "&".
        assertEquals(List.of("utm_source%3Dx%26utm_medium%3D100%"), Harness.Posts(_INSTALL).subList(before, Harness.Posts(_INSTALL).size()));
    }
}
