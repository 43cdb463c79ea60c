/*
 * Tests the analytic queue models in two ways: through the queue screen driven by Emulator, and
 * directly, by filling an FQueue and passing it to the object that ModelFactory.create returns for
 * a model code. Both paths leave the results as text lines of the form key= number, which value
 * pulls out to compare against closed-form figures. The tests cover a textbook case for each code
 * from 0 to 16, the rates that M/M/1 refuses, and which models accept lambda at or above the
 * service capacity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

import persist.FQueue;
import smvc.NumberField;

public class QueueTest {

    /** The number after key in text, up to the end of its line. */
    static double value(final String text, final String key) {
        final int i = text.indexOf(key);
        assertTrue(key + " in " + text, i >= 0);
        // The search for the newline starts after key, so it finds the end of this line rather
        // than the newline that key begins with; -1 means key sits on the last line.
        final int end = text.indexOf('\n', i + key.length());
        return Double.parseDouble(text.substring(i + key.length(), end < 0 ? text.length() : end));
    }


    @Test
    public void newQueueSolvesMM1AndTruncatesTheResults() {
        final QueueScreen input = (QueueScreen) Emulator.open(0, 1);
        final NumberField[] fields = input.getFields();
        assertEquals("Prob(n):", fields[7].getLabel());
        // The screen opens on the single-server model, where field 2, which the M/M/c screen
        // labels Server(s):, has a maximum length of 0.
        assertEquals(0, fields[2].getMaxLength());
        Emulator.type(fields[0], "2");
        Emulator.type(fields[1], "3");
        Emulator.command("Solve");
        assertTrue(Emulator.screen() instanceof WaitForm);
        final Model queue = Emulator.start().parent;
        final String text = queue.getName();
        // Lambda 2 and mu 3 give rho 2/3: L = rho / (1 - rho) = 2, Lq = rho L = 4/3, W = 1 / (mu -
        // lambda) = 1 and Wq = rho W = 2/3.
        assertEquals(2, value(text, "\nL= "), 1e-9);
        assertEquals(4 / 3.0, value(text, "\nLq= "), 1e-9);
        assertEquals(1, value(text, "\nW= "), 1e-9);
        assertEquals(2 / 3.0, value(text, "\nWq= "), 1e-9);
        assertEquals(2 / 3.0, value(text, "\nRho= "), 1e-9);
        Emulator.command("Truncate");
        Emulator.type(((SettingsForm) Emulator.screen()).getFields()[0], "2");
        Emulator.command("Ok");
        // Two decimals cut rather than round: Lq 1.333... shows 1.33 and Wq 0.666... shows 0.66.
        assertTrue(queue.getName(), queue.getName().indexOf("\nLq= 1.33\nL= 2.0\nWq= 0.66\n") >= 0);
        Emulator.command("Ok");
        assertTrue(Emulator.screen() instanceof QueueScreen);
        Emulator.command("Close");
    }

    @Test
    public void modelPickedFromTheListSolvesAndABlankFieldAlerts() {
        Emulator.open(0, 1);
        Emulator.command("Models");
        final ChoiceGroup models = (ChoiceGroup) Emulator.screen().get(1);
        // Row 3 of the list is the MMCoooo model, whose field 2 takes the server count.
        models.setSelectedIndex(3, true);
        Emulator.changed(models);
        final NumberField[] fields = ((QueueScreen) Emulator.screen()).getFields();
        assertEquals("MMCoooo", Emulator.screen().getTitle());
        assertEquals("Server(s):", fields[2].getLabel());
        Emulator.type(fields[0], "");
        Emulator.command("Solve");
        assertTrue(Emulator.alert().indexOf("Lambda: can't be blank") >= 0);
        Emulator.dismiss();
        Emulator.type(fields[0], "2");
        Emulator.type(fields[1], "3");
        Emulator.type(fields[2], "2");
        Emulator.command("Solve");
        final String text = Emulator.start().parent.getName();
        // Lambda 2, mu 3, 2 servers: a = 2/3, rho = 1/3 and P0 = 1/2, so Lq = P0 a^2 rho / (2 (1 -
        // rho)^2) = 1/12 and the chance of waiting is 1/6.
        assertEquals(1 / 12.0, value(text, "\nLq= "), 1e-9);
        assertEquals(5 / 6.0, value(text, "\nP(Wq=0)= "), 1e-9);
        Emulator.command("Ok");
        Emulator.command("Close");
    }

    /**
     * Fills a new FQueue and runs the model chosen by code on it, returning the label that holds
     * the result lines; sigmaLbd goes to setTotalWait, sigmaMu to setTotalService and prob to
     * setWorkers.
     */
    private static String solve(final int code, final double lambda, final double mu, final int c,
            final int k, final int n, final double sigmaLbd, final double sigmaMu, final int prob) {
        final FQueue q = new FQueue("Queue");
        q.setMeanArrival(lambda);
        q.setMeanService(mu);
        q.setServerCount(c);
        q.setQueueLength(k);
        q.setCapacity(n);
        q.setTotalWait(sigmaLbd);
        q.setTotalService(sigmaMu);
        q.setWorkers(prob);
        ModelFactory.create((byte) code).applyForward(q);
        return q.getLabel();
    }

    @Test
    public void eachModelSolvesItsTextbookCase() {
        final double e = 1e-4;
        assertEquals(4 / 3.0, value(solve(0, 2, 3, 0, 0, 0, 0, 0, 1), "\nLq= "), e);
        // M/M/1/K, rho 0.5, K 3: L = 1 - 4 * 0.0625 / 0.9375.
        final String mm1k = solve(1, 2, 4, 0, 3, 0, 0, 0, 1);
        assertEquals(0.7333, value(mm1k, "\nL= "), e);
        assertEquals(0.2667, value(mm1k, "\nLq= "), e);
        // M/M/1//2, rho 0.5: P = 0.4, 0.4, 0.2.
        assertEquals(0.8, value(solve(2, 1, 2, 0, 0, 2, 0, 0, 1), "\nL= "), e);
        final String mmc = solve(3, 2, 3, 2, 7, 0, 0, 0, 1);
        assertEquals(1 / 12.0, value(mmc, "\nLq= "), e);
        assertEquals(5 / 6.0, value(mmc, "\nP(Wq=0)= "), e);
        assertEquals(2 / 3.0, value(mmc, "\nLs= "), e);
        // M/M/2/4: Ls is lambda'/mu, not the utilisation.
        final String mmck = solve(4, 2, 3, 2, 4, 0, 0, 0, 1);
        // Weights for 0 to 4 in the system are 1, 2/3, 2/9, 2/27 and 2/81, summing to 1.9877, so
        // Lq = (2/27 + 2 * 2/81) / 1.9877 = 0.0621.
        assertEquals(0.0621, value(mmck, "\nLq= "), e);
        assertEquals(value(mmck, "\nLambdap(2.0)= ") / 3, value(mmck, "\nLs= "), e);
        // Finite source, 3 sources and 2 servers, in both models.
        final String mmcn = solve(5, 1, 2, 2, 0, 3, 0, 0, 1);
        final String mmckk = solve(6, 1, 2, 2, 3, 0, 0, 0, 1);
        // The weights for 0 to 3 in the system are 1, 1.5, 0.75 and 0.1875, summing to 3.4375, so
        // L = 3.5625 / 3.4375 = 1.0364; code 5 takes the sources through n and code 6 through k.
        assertEquals(1.0364, value(mmcn, "\nL= "), e);
        assertEquals(1.0364, value(mmckk, "\nL= "), e);
        assertEquals(value(mmcn, "\nRho= "), value(mmckk, "\nRho= "), e);
        // One source and one server at equal rates spend half the time with one in the system, so
        // Rho is 0.5.
        assertEquals(0.5, value(solve(6, 1, 1, 1, 1, 0, 0, 0, 1), "\nRho= "), e);
        // Pollaczek-Khinchine: M/G/1 and, with sigma 0, M/D/1 Lq = rho^2 / (2 (1 - rho)).
        assertEquals(0.5, value(solve(7, 1, 2, 0, 0, 0, 0, 0.5, 1), "\nLq= "), e);
        // With prob 2 the report carries a P(2) line: (1 - rho)(e^(2 rho) - e^rho (1 + rho)) = 0.5
        // (2.7183 - 2.4731) = 0.1226.
        final String md1 = solve(8, 1, 2, 0, 0, 0, 0, 0, 2);
        assertEquals(0.25, value(md1, "\nLq= "), e);
        assertEquals(0.1226, value(md1, "\nP(2)= "), e);
        // M/G/2 with exponential service is M/M/2.
        assertEquals(1 / 12.0, value(solve(9, 2, 3, 2, 0, 0, 0, 1 / 3.0, 1), "\nLq= "), e);
        // Codes 10 and 11 take no server count and accept lambda 2 above mu 1, giving the Poisson
        // figures for mean lambda / mu = 2: P(0) = e^-2 and L = 2.
        assertEquals(Math.exp(-2), value(solve(10, 2, 1, 0, 0, 0, 0, 0, 2), "\nP(0)= "), e);
        assertEquals(2, value(solve(11, 2, 1, 0, 0, 0, 0, 0, 2), "\nL= "), e);
        // D/D/1/4/4, run 1 and service 1: the server is saturated, each cycle takes 4.
        final String ddckk = solve(12, 0, 1, 1, 4, 0, 1, 0, 0);
        // Each cycle of 4 is 1 running, 2 waiting and 1 in service, so Wq = 2; throughput 1 times
        // a time in system of 3 gives L = 3.
        assertEquals(2, value(ddckk, "\nWq= "), e);
        assertEquals(3, value(ddckk, "\nL= "), e);
        // G/G/2 with unit coefficients of variation: Allen-Cunneen gives M/M/2.
        assertEquals(1 / 12.0, value(solve(13, 2, 3, 2, 0, 0, 0.5, 1 / 3.0, 1), "\nLqApp= "), e);
        // Heavy traffic: Wq = lambda (sl^2 + (1/mu)^2 / c^2) / (2 (1 - rho)).
        assertEquals(5 / 12.0, value(solve(14, 2, 3, 2, 0, 0, 0.5, 0, 1), "\nWq= "), e);
        // M/E2/1: Lq = (1 + k) / (2k) * lambda^2 / (mu (mu - lambda)).
        assertEquals(0.375, value(solve(15, 1, 2, 0, 2, 0, 0, 0, 1), "\nLq= "), e);
        // Erlang loss, a = 2/3, c = 2: blocking (a^2/2) / (1 + a + a^2/2) = 2/17.
        assertEquals(15 / 17.0, value(solve(16, 2, 3, 2, 0, 0, 0, 0, 1), "\nP(Wq=0)= "), e);
    }

    @Test
    public void mm1RejectsRatesWithoutASteadyState() {
        // Each pair is solved and any IllegalArgumentException message is kept. The third pair has
        // valid rates, 2 < 3, so the only fault left is the negative prob; a case that does not
        // throw leaves null and fails its check.
        final String[] messages = new String[3];
        final double[][] rates = {{0, 3}, {3, 3}, {2, 3}};
        for (int i = 0; i < rates.length; i++) {
            try {
                solve(0, rates[i][0], rates[i][1], 0, 0, 0, 0, 0, i == 2 ? -1 : 1);
            } catch (IllegalArgumentException exc) {
                messages[i] = exc.getMessage();
            }
        }
        assertEquals("Lambda & Mu can't be <=0", messages[0]);
        assertEquals("Lambda can't be >= Mu", messages[1]);
        assertEquals("Prob can't be < 0", messages[2]);
    }

    @Test
    public void fullLoadSolvesTheFiniteModelsAndRejectsTheUnlimitedOnes() {
        // M/M/2/4 with lambda 2 mu: P(0..4) = 1/9, 2/9, 2/9, 2/9, 2/9, so Lq = 2/9 + 2 * 2/9.
        assertEquals(2 / 3.0, value(solve(4, 2, 1, 2, 4, 0, 0, 0, 1), "\nLq= "), 1e-4);
        // The Erlang loss system has no queue.
        assertEquals(0, value(solve(16, 2, 1, 2, 0, 0, 0, 0, 1), "\nLq= "), 1e-4);
        // These codes have no finite queue, so lambda 2 against two servers at mu 1 must throw,
        // whatever k is passed.
        final int[] unlimited = {3, 7, 8, 9, 13, 14, 15};
        for (int i = 0; i < unlimited.length; i++) {
            try {
                solve(unlimited[i], 2, 1, 2, 2, 0, 0.5, 0.5, 1);
                fail("model " + unlimited[i]);
            } catch (IllegalArgumentException exc) {
                // Only the start of the message is compared, since its ending differs between
                // models.
                assertTrue(exc.getMessage(), exc.getMessage().startsWith("Lambda can't be >= "));
            }
        }
    }
}
