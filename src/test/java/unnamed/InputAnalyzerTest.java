/*
 * Checks the Input Analyzer on screen and through its classes. enterSample opens a new sample from
 * page 1, row 0 and types each value into the editor, then the tests move between the Summary,
 * Hist. Par., Fit, Fit all and Go to screens and read the text that the StringItems show. The last
 * two tests skip the screens: they give AnalysisController, HistogramBuilder and CdfCalculator a
 * sample directly and check the bin counts, bin probabilities and square error. The expected
 * numbers are worked out from the samples typed in here.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import persist.FStat;
import smvc.NumberField;

public class InputAnalyzerTest {

    private static final String[] SAMPLE = {"2", "4", "4", "5", "7", "9", "12", "3", "6", "8"};

    /** Opens a new sample and types it in the editor: Update over the seed value, then Insert. */
    private static NumberField enterSample(final String[] sample) {
        Emulator.open(1, 0);
        Emulator.command("Edit");
        final NumberField value = ((DataEditorForm) Emulator.screen()).getFields()[0];
        for (int i = 0; i < sample.length; i++) {
            // The first value replaces the one a new sample starts with, so a sample of n strings
            // ends up with n values.
            Emulator.type(value, sample[i]);
            Emulator.command(i == 0 ? "Update" : "Insert");
        }
        return value;
    }

    /** The text of the current screen's StringItems. */
    private static String text() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < Emulator.screen().size(); i++) {
            if (Emulator.screen().get(i) instanceof StringItem) {
                sb.append(((StringItem) Emulator.screen().get(i)).getText());
            }
        }
        return sb.toString();
    }

    private static Item itemOf(final Class type) {
        for (int i = 0; i < Emulator.screen().size(); i++) {
            if (type.isInstance(Emulator.screen().get(i))) {
                return Emulator.screen().get(i);
            }
        }
        return null;
    }

    /**
     * Ticks only the named row, unticks the rest, and reports the change as an edit so that the
     * listener acts on it.
     */
    private static void tick(final String row) {
        final ChoiceGroup list = (ChoiceGroup) itemOf(ChoiceGroup.class);
        for (int i = 0; i < list.size(); i++) {
            list.setSelectedIndex(i, list.getString(i).equals(row));
        }
        Emulator.changed(list);
    }

    @Test
    public void editorSampleGivesTheSummaryAndRulesAndEditsChangeIt() {
        enterSample(SAMPLE);
        Emulator.command("Back");
        Emulator.command("Summary");
        assertEquals("Data Summary", Emulator.screen().getTitle());
        String s = text();
        // For 2, 4, 4, 5, 7, 9, 12, 3, 6, 8 the sum is 60, so the mean is 6; the squared
        // deviations add up to 84, and 84 / 9 = 9.333 with a square root of 3.055; sqrt(10) = 3.16
        // gives 3 intervals.
        assertTrue(s, s.startsWith("N. Data Points: 10\nMin Data value: 2.0\nMax Data value: 12.0"
                + "\nSample Mean: 6.0\nSample Std Dev: 3.055\nSample Variance: 9.333"
                + "\nHist. Intervals (Sqrt(n)): 3"));

        Emulator.command("Hist. Par.");
        tick("Sturges");
        assertEquals("Data Summary", Emulator.screen().getTitle());
        // Sturges gives 1 + log2(10) = 4.32, so 4 intervals, and the screen goes back to the
        // summary.
        assertTrue(text(), text().indexOf("Hist. Intervals (Sturges): 4") >= 0);

        // Delete removes the selected value, the smallest after the last Insert.
        Emulator.command("Editor");
        Emulator.command("Edit");
        Emulator.command("Delete");
        Emulator.command("Back");
        Emulator.command("Summary");
        s = text();
        // Dropping the 2 leaves nine values that add up to 58: the minimum becomes 3 and the mean
        // 58 / 9 = 6.444.
        assertTrue(s, s.startsWith("N. Data Points: 9\nMin Data value: 3.0\nMax Data value: 12.0"
                + "\nSample Mean: 6.444"));
    }

    @Test
    public void histParShowsTheBinSizeOfTheSampleAsLoaded() {
        enterSample(new String[] {"1.0", "2.1", "3.4", "1.7", "5.2", "2.9", "4.4", "3.3", "2.2", "6.1", "1.2"});
        Emulator.command("Back");
        Emulator.command("Summary");
        Emulator.command("Hist. Par.");
        final NumberField[] fields = ((HistogramForm) Emulator.screen()).getFields();
        // sqrt(11) = 3.32 gives 3 intervals.
        assertEquals("3", fields[0].getString());
        // (6.1 - 1.0) / 3 intervals, not 11 values / 3.
        assertEquals(1.7, Double.parseDouble(fields[1].getString()), 1e-9);
        tick("(max - min)/h");
        // A bin size of 1.7 over a range of 5.1 gives the 3 intervals back under this rule.
        assertTrue(text(), text().indexOf("Hist. Intervals ((max - min)/h): 3") >= 0);
    }

    @Test
    public void histParTakesOneFreedmanBinForEqualQuartilesAndTheDefaultWhenNoRuleIsTicked() {
        enterSample(new String[] {"1", "5", "5", "5", "5", "5", "5", "5", "5", "9"});
        Emulator.command("Back");
        Emulator.command("Summary");
        Emulator.command("Hist. Par.");
        tick("Freedman");
        // Both quartiles are 5, so the spread between them is zero, and the count has to be one
        // bin rather than a division by zero.
        assertTrue(text(), text().indexOf("Hist. Intervals (Freedman): 1\n") >= 0);
        Emulator.command("Hist. Par.");
        tick("none");
        // With no rule ticked, the count falls back to sqrt(10), which gives 3.
        assertTrue(text(), text().indexOf("Hist. Intervals (Sqrt(n)-> default): 3\n") >= 0);
    }

    @Test
    public void goToMovesTheEditorToTheEnteredPage() {
        final NumberField value = enterSample(SAMPLE);
        Emulator.command("Back");
        Emulator.command("Go to");
        Emulator.type(value, "2");
        Emulator.command("Go");
        // The editor lists the sample sorted: the second value is 3.
        assertEquals("Selected [2/10]", value.getLabel());
        assertEquals("3.0", value.getString());
    }

    @Test
    public void editorAlertsOnBadValuesAndKeepsTheSample() {
        final NumberField value = enterSample(SAMPLE);
        Emulator.type(value, "abc");
        Emulator.command("Insert");
        // "abc" does not parse as a number, so Insert raises this alert and adds nothing.
        assertEquals("Selected [1/10] can't be blank or NaN", Emulator.alert());
        Emulator.dismiss();
        final NumberField frequency = ((DataEditorForm) Emulator.screen()).getFields()[1];
        Emulator.type(value, "1");
        // The value is valid now, so the alert that follows comes only from the frequency of 0.
        Emulator.type(frequency, "0");
        Emulator.command("Insert");
        assertEquals("Frequency can't be < 1", Emulator.alert());
        Emulator.dismiss();
        Emulator.type(frequency, "1");
        Emulator.command("Back");
        Emulator.command("Summary");
        // Neither rejected Insert changed the sample, which still has its 10 values.
        assertTrue(text(), text().startsWith("N. Data Points: 10\n"));
    }

    @Test
    public void fitReportsTheTestsAndChartAndFitAllRanks() {
        enterSample(SAMPLE);
        Emulator.command("Back");
        Emulator.command("Summary");
        Emulator.command("Fit");
        tick("Normal");
        assertEquals("Normal", Emulator.screen().getTitle());
        assertNotNull("chart", itemOf(ComparisonChart.class));
        Emulator.command("Tests");
        final String r = text();
        // Sqrt(10) gives 3 bins, merged into one category: df 1. Two-sided KS for n = 10.
        assertTrue(r, r.indexOf("Chi-crit(0.05): 3.8414\nChi-crit(0.01): 6.6348") >= 0);
        assertTrue(r, r.indexOf("D-crit(0.05): 0.4092\nD-crit(0.01): 0.4889") >= 0);
        // Normal(6, 2.898): D = 0.4 - F(4), the jump below the second 4.
        assertTrue(r, r.indexOf("Stat D: 0.1549\np-value: ") >= 0 && r.indexOf("Test Stat: ") >= 0
                && r.indexOf("N = 10") >= 0);

        Emulator.command("Back");
        Emulator.command("Fit all");
        final String[] rows = text().split("\n");
        // One row per distribution, each of the form "name: error", and they must be in order from
        // the smallest error up.
        assertEquals(21, rows.length);
        double last = -1;
        boolean normal = false;
        for (int i = 0; i < rows.length; i++) {
            final double e = Double.parseDouble(rows[i].substring(rows[i].indexOf(": ") + 2));
            assertTrue(rows[i], e >= last);
            last = e;
            // The sample is close enough to a normal shape that the Normal row's error must stay
            // below 0.1.
            normal |= rows[i].startsWith("Normal: ") && e < 0.1;
        }
        assertTrue(text(), normal);
    }

    /** A sample of 1..100 in an analysis of its own, outside the screens. */
    private static AnalysisController analysis(final double[] values) {
        final AnalysisController ac = new AnalysisController();
        final FStat stats = new FStat("Sample");
        stats.setValues(values);
        ac.setFile(stats);
        // onShow comes after setFile so that the controller works from this sample.
        ac.onShow();
        return ac;
    }

    @Test
    public void binRulesGiveTheirIntervalCounts() {
        final double[] x = new double[100];
        for (int i = 0; i < x.length; i++) {
            // The values run from 100 down to 1, a range of 99 with a sample standard deviation of
            // 29.01.
            x[i] = 100 - i;
        }
        final AnalysisController ac = analysis(x);
        // floor of sqrt(100), 1 + log2(100), range / (3.5 sd n^-1/3), range / (2 IQR n^-1/3)
        final int[] k = {10, 0, 7, 4, 4};
        for (int rule = 0; rule < k.length; rule++) {
            if (rule != 1) {
                ac.setBinRule(rule);
                assertEquals("rule " + rule, k[rule], ac.getIntervalCount());
            }
        }
        ac.setIntervals(6);
        ac.setBinRule(5);
        assertEquals(6, ac.getIntervalCount());
        // Rule 5 keeps the 6 intervals that were set, so each bin is 99 / 6 wide.
        assertEquals(99.0 / 6, ac.getBinSize(), 1e-9);
        ac.setBinSize(20);
        ac.setBinRule(1);
        // A bin size of 20 over the range of 99 gives 4.95, which is kept as 4 intervals.
        assertEquals(4, ac.getIntervalCount());
        // Scott on equal values divided 0 by a zero width and gave no bins.
        final AnalysisController same = analysis(new double[] {5, 5, 5});
        same.setBinRule(3);
        assertEquals(1, same.getIntervalCount());
    }

    @Test
    public void binProbabilitiesAndSquareError() {
        final FStat stats = new FStat("Sample");
        stats.setValues(new double[] {1, 2, 2, 3, 10});
        stats.setRangeEnd(3);
        new HistogramBuilder().build(stats);
        final FitResult h = stats.getDistribution();
        assertEquals(5, h.getCount());
        final Distribution uniform = new Distribution() {
            public double[] getParameters() { return null; }
            public String[] getParameterNames() { return null; }
            public ParamSet setParameters(final ParamSet p) { return p; }
            public Distribution fit(final double[] v, final int n) { return this; }
            public double density(final double x) { return 0.1; }
            public double cumulative(final double x) { return x / 10; }
            public double survival(final double x) { return 1 - x / 10; }
            public double quantile(final double u) { return 10 * u; }
        };
        final CdfCalculator c = new CdfCalculator();
        // Bins [1,4), [4,7), [7,10]: the middle one is empty.
        final double[] expected = c.computeExpected(h.getHistogram(), uniform, h.getMin(), h.getMax());
        final double[] observed = c.computeObserved(h.getHistogram(), h.getCount());
        assertEquals(0.3, expected[0], 1e-12);
        assertEquals(0.3, expected[1], 1e-12);
        assertEquals(0.3, expected[2], 1e-12);
        // The values 1, 2, 2 and 3 fall in the first bin (4 of 5, so 0.8) and 10 falls in the last
        // (0.2).
        assertEquals(0.8, observed[0], 1e-12);
        assertEquals(0.0, observed[1], 1e-12);
        assertEquals(0.2, observed[2], 1e-12);
        // Squared differences: (0.8 − 0.3)² = 0.25, (0 − 0.3)² = 0.09 and (0.2 − 0.3)² = 0.01.
        assertEquals(0.25 + 0.09 + 0.01, c.squareError(observed, expected), 1e-12);
    }
}
