/*
 * Polls a condition every 20 ms for up to ten seconds and idles the main looper between checks.
 * The log helpers reread the file named by the INPUT_LOG environment variable on each round and
 * wait for one exact line to appear.
 */
package cn.talderel.easydotfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for work that the app hands to other threads and to the root shell. */
final class Poll {
    static final File INPUT_LOG = new File(System.getenv("INPUT_LOG"));

    static void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling after each sleep runs main-thread work that was posted meanwhile, which the
            // condition may need.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> inputLog() {
        try {
            // A missing file counts as no lines, so waiting can begin before anything has been
            // logged.
            return INPUT_LOG.exists() ? Files.readAllLines(INPUT_LOG.toPath()) : Collections.emptyList();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void untilLogged(String command) throws Exception {
        until(() -> inputLog().contains(command));
    }
}
