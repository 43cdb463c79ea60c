/*
 * Drives the Monte Carlo queue simulation through its screens with Emulator: values go into the
 * parameter form, Run shows a wait screen, and Emulator.start() returns the result model whose
 * name holds the report text, read with QueueTest.value. The first test checks a lambda 1, mu 2
 * run against M/M/1 figures within 0.1, checks that a second Run gives a different Wq, and checks
 * that bad input alerts instead of running. The second checks that runs too short to see any
 * arrival report an empty queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import smvc.NumberField;

public class MonteCarloTest {

    @Test
    public void runEstimatesMM1AndATooHighLambdaAlertsWithoutResults() {
        final ParamsForm input = (ParamsForm) Emulator.open(0, 2);
        final NumberField[] fields = input.getFields();
        // Field 0 takes lambda, 1 mu per day, 2 the replication count and 3 the replication length
        // in days, as the report header and the alerts below confirm.
        Emulator.type(fields[0], "1");
        Emulator.type(fields[1], "2");
        Emulator.type(fields[2], "20");
        Emulator.type(fields[3], "5000");
        Emulator.command("Run");
        assertTrue(Emulator.screen() instanceof WaitForm);
        final Model mmc = Emulator.start().parent;
        final String first = mmc.getName();
        assertTrue(first, first.indexOf("Replications: 20\nReplic Length(days): 5000.0\n") >= 0);
        // With lambda 1 and mu 2, M/M/1 gives Wq = lambda / (mu (mu - lambda)) = 0.5, Lq = lambda
        // Wq = 0.5, W = 1 / (mu - lambda) = 1 and L = 1; the 0.1 tolerance allows for sampling
        // noise.
        assertEquals(0.5, QueueTest.value(first, "\nWq: "), 0.1);
        assertEquals(0.5, QueueTest.value(first, "\nLq: "), 0.1);
        assertEquals(1, QueueTest.value(first, "\nW: "), 0.1);
        assertEquals(1, QueueTest.value(first, "\nL: "), 0.1);
        assertEquals(0.5, QueueTest.value(first, "\nRho: "), 0.1);
        Emulator.command("Ok");
        Emulator.command("Run");
        final double again = QueueTest.value(mmc.getName(), "\nWq: ");
        assertEquals(0.5, again, 0.1);
        // The rerun must land near the same estimate from different samples, so its Wq is required
        // to differ from the first run's.
        assertTrue(again != QueueTest.value(first, "\nWq: "));

        Emulator.command("Ok");
        Emulator.type(((ParamsForm) Emulator.screen()).getFields()[0], "3");
        Emulator.command("Run");
        // Lambda 3 against mu 2 has no steady state, so Run alerts and the parameter form stays in
        // front.
        assertEquals("Lambda can't be >= Mu", Emulator.alert());
        Emulator.dismiss();
        assertTrue(Emulator.screen() instanceof ParamsForm);
        // The refused run leaves the model's report at zero, so figures from the earlier runs are
        // no longer shown.
        assertEquals(0, QueueTest.value(mmc.getName(), "\nWq: "), 0);
        assertEquals(0, QueueTest.value(mmc.getName(), "\nL: "), 0);
        // Save checks the fields as Run does: a bad number alerts instead of throwing.
        Emulator.type(((ParamsForm) Emulator.screen()).getFields()[1], "x");
        Emulator.command("Save");
        assertEquals("Mu/day: can't be blank or NaN", Emulator.alert());
        Emulator.dismiss();
        Emulator.command("Close");
    }

    @Test
    public void replicationsEndingBeforeTheFirstArrivalHaveNoQueue() {
        final NumberField[] fields = ((ParamsForm) Emulator.open(0, 2)).getFields();
        Emulator.type(fields[0], "0.01");
        Emulator.type(fields[1], "1");
        Emulator.type(fields[2], "2");
        // Lambda 0.01 per day over 0.001 days makes an arrival very unlikely, and both averages
        // must then be exactly 0.
        Emulator.type(fields[3], "0.001");
        Emulator.command("Run");
        final String text = Emulator.start().parent.getName();
        assertEquals(text, 0, QueueTest.value(text, "\nLq: "), 0);
        assertEquals(text, 0, QueueTest.value(text, "\nL: "), 0);
        Emulator.command("Ok");
        Emulator.command("Close");
    }
}
