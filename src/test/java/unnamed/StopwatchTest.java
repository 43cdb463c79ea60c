package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwatchTest {

    private static double after(final String report, final String key) {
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
        assertEquals("00:00:00.00", timer.getTimeText());
        Emulator.command("Start");
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            Emulator.command("Split");
        }
        Emulator.command("Stop");
        // The form's clock thread formats the time too, so it is read once that thread has ended.
        Thread.sleep(500);
        final String report = timer.buildReport();
        assertTrue(report, report.startsWith("003 Split"));
        assertEquals(0.3, after(report, "mean:"), 0.05);
        assertEquals(1 / 0.3, after(report, "rate:"), 0.6);

        final String stopped = timer.getTimeText();
        Thread.sleep(200);
        assertEquals(stopped, timer.getTimeText());
        Emulator.command("Resume");
        Thread.sleep(200);
        Emulator.command("Stop");
        Thread.sleep(500);
        // Resume runs on from the stopped time, leaving out the 200 ms spent stopped.
        final long was = Long.parseLong(stopped.substring(6, 8) + stopped.substring(9));
        final String now = timer.getTimeText();
        final long is = Long.parseLong(now.substring(6, 8) + now.substring(9));
        assertEquals(was + 20, is, 8);

        Emulator.command("Exit");
        assertTrue(Emulator.shows("Save") && Emulator.shows("Reset"));
        Emulator.command("Reset");
        assertEquals("00:00:00.00", timer.getTimeText());
        assertTrue(Emulator.shows("Start") && Emulator.shows("Close"));
        Emulator.command("Close");
    }
}
