/*
 * Tests the stopwatch through its commands, reading elapsed time from the FStopwatch held as the
 * file object and split statistics from the LapTimer report. It also checks that a reset
 * stopwatch, stored and loaded through PersistenceManager, comes back at zero. Timings rest on
 * Thread.sleep, so the tolerances allow for scheduling delay.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import persist.FStopwatch;

public class StopwatchTest {

    private static double after(final String report, final String key) {
        // Parses from just after key up to the next space or the end of report; a space directly
        // after key would end the scan at once, so the number must follow key immediately.
        final int at = report.indexOf(key) + key.length();
        int end = at;
        while (end < report.length() && report.charAt(end) != ' ') {
            end++;
        }
        return Double.parseDouble(report.substring(at, end).trim());
    }

    @Test
    public void splitsStopResumeExitAndReset() throws InterruptedException {
        Emulator.open(0, 0);
        final LapTimer timer = (LapTimer) Emulator.start().parent;
        // The clock threads of stopwatch forms format through the same LapTimer, so the times are
        // read from the file.
        final FStopwatch watch = (FStopwatch) Emulator.start().file;
        assertEquals(0, watch.elapsedTime());
        Emulator.command("Start");
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            // Three splits 300 ms apart give a mean of 0.3 s and a rate of about 3.3 per second;
            // the report opens with the split count padded to three digits.
            Emulator.command("Split");
        }
        Emulator.command("Stop");
        final String report = timer.buildReport();
        assertTrue(report, report.startsWith("003 Split"));
        assertEquals(0.3, after(report, "mean:"), 0.05);
        assertEquals(1 / 0.3, after(report, "rate:"), 0.6);

        final long stopped = watch.elapsedTime();
        Thread.sleep(200);
        // Once stopped, elapsed time must not move during the 200 ms sleep.
        assertEquals(stopped, watch.elapsedTime());
        Emulator.command("Resume");
        Thread.sleep(200);
        Emulator.command("Stop");
        // Resume runs on from the stopped time, leaving out the 200 ms spent stopped.
        assertEquals(stopped + 200, watch.elapsedTime(), 80);

        Emulator.command("Exit");
        // Exit on a stopped watch offers Save and Reset, and Reset brings the time to 0 and the
        // commands back to Start and Close.
        assertTrue(Emulator.shows("Save") && Emulator.shows("Reset"));
        Emulator.command("Reset");
        assertEquals(0, watch.elapsedTime());
        assertTrue(Emulator.shows("Start") && Emulator.shows("Close"));
        Emulator.command("Close");
    }

    @Test
    public void aResetStopwatchLoadsAtZero() throws InterruptedException {
        Emulator.start();
        final FStopwatch watch = new FStopwatch("reset");
        watch.start();
        Thread.sleep(50);
        watch.stop();
        watch.reset();
        final PersistenceManager store = PersistenceManager.getInstance();
        final FStopwatch loaded = new FStopwatch();
        // The key returned by insertObject is what loadObject reads into the new FStopwatch;
        // restoreState runs before the check, so elapsedTime reads the loaded state.
        store.loadObject(loaded, store.insertObject(watch));
        loaded.restoreState();
        assertEquals(0, loaded.elapsedTime());
    }
}
