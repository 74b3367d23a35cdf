/*
 * Drives the plug-in under Robolectric through its public entry points, with AdServer answering
 * from a temporary copy of stubs/data. StartServer prepares that copy and applies per-test
 * overrides, StartPlugin builds an activity and calls YovoSDK.Init, and Posts reads back what
 * reached the server. Await pumps the main looper between polls so that UI-thread callbacks run.
 * The copy in m_root is shared by every test in the JVM, so overrides, deletions and the POST log
 * carry over from one test to the next.
 */
package com.prinera.yovoplugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinera.yovoplugin.common.INotifierReward;
import com.prinera.yovoplugin.stubs.AdServer;

import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Runs the plug-in as a game does, against stubs/AdServer on a copy of stubs/data. */
public final class Harness
{
    /**
     * Null until the first StartServer, and the same folder for the rest of the JVM after that;
     * Posts resolves against it, so calling Posts first throws NullPointerException.
     */
    private static Path m_root;

    /**
     * Pairs of "host/path" and the answer to give there instead (null: none, a 404). The stand-in
     * starts once per JVM, on a copy of stubs/data.
     */
    public static void StartServer(String... pathsAndAnswers) throws Exception
    {
        // Copies only once, so later calls keep files that earlier overrides changed or deleted.
        if (m_root == null)
        {
            Path data = Paths.get("stubs/data");
            m_root = Files.createTempDirectory("adserver");
            try (Stream<Path> files = Files.walk(data))
            {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList()))
                    Write(data.relativize(file).toString(), Files.readAllBytes(file));
            }
            // Drops any log that came with stubs/data, so counts start from this JVM's POSTs.
            Files.deleteIfExists(m_root.resolve("posts.log"));
        }
        // Takes arguments two at a time, so an odd count throws on the last key. For example,
        // ("q5.adnet.example/api/init", null) deletes that file so the server answers 404, and
        // Files.delete throws if an earlier test already removed it.
        for (int i = 0; i < pathsAndAnswers.length; i += 2)
        {
            if (pathsAndAnswers[i + 1] == null)
                Files.delete(m_root.resolve(pathsAndAnswers[i]));
            else
                Write(pathsAndAnswers[i], pathsAndAnswers[i + 1].getBytes(UTF_8));
        }
        // AdServer.start does nothing after its first call, so the server always answers from the
        // first root it was given.
        AdServer.start(m_root);
    }

    /**
     * The path is relative to m_root and may name subfolders, which are created as needed; an
     * existing file is overwritten.
     */
    private static void Write(String path, byte[] content) throws Exception
    {
        Path file = m_root.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
    }

    public static Activity StartPlugin(boolean banner, boolean interstitial, boolean reward, INotifierReward notifier)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YovoSDK.Init(activity, "app-key", banner, interstitial, reward, notifier);
        return activity;
    }

    /** The bodies of the POSTs that reached "host/path", oldest first. */
    public static List<String> Posts(String hostAndPath) throws Exception
    {
        Path log = m_root.resolve("posts.log");
        if (!Files.exists(log))
            return new ArrayList<>();
        // Log lines read "<host><path> <body>". The space appended to the prefix keeps
        // "…/api/show" from matching "…/api/showx". For example, "event.adnet.example/api/click
        // a=1" gives "a=1".
        return Files.readAllLines(log).stream().filter(line -> line.startsWith(hostAndPath + " "))
                .map(line -> line.substring(hostAndPath.length() + 1)).collect(Collectors.toList());
    }

    /** Runs the main looper, as the game's UI thread would, until the condition holds. */
    public static void Await(String what, BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        // Idles once before the first check, so work that is already posted can satisfy the
        // condition without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + what + " within 20 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Check { boolean Holds() throws Exception; }

    /**
     * A check that throws becomes an AssertionError, which Await does not catch, so the test fails
     * at once instead of waiting out the 20 s.
     */
    public static BooleanSupplier Is(Check check)
    {
        return () -> {
            try { return check.Holds(); } catch (Exception e) { throw new AssertionError(e); }
        };
    }

    /** The views of the given class over the activity. */
    public static <T extends View> List<T> Views(View view, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // Depth-first with the parent ahead of its children, so index 0 is the first match in tree
        // order.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(Views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
