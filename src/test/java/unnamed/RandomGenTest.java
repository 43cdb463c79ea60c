/*
 * Exercises the random-number screen as a user does: a distribution and its parameters are set
 * through the CalculatorTest helpers, then generate types the sample size and parses the
 * comma-separated list that the form shows in its item at index 2. The checks use bounds and loose
 * tolerances on the mean, so that random samples still pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Random Gen., driven through its screens as a user does. */
public class RandomGenTest {

    /** Sets N.Data, presses Generate and reads the listed values. */
    private static double[] generate(final String size) {
        final DataForm form = (DataForm) Emulator.screen();
        Emulator.type(form.getDataFields()[0], size);
        Emulator.command("Generate");
        final String text = ((StringItem) form.get(2)).getText();
        // The values are read back from the display text, so the split depends on that exact
        // separator; a single value still parses as one element.
        final String[] parts = text.split(", ");
        final double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values;
    }

    @Test
    public void uniformSampleOfFiftyListsValuesInsideTheBounds() {
        Emulator.start();
        Emulator.open(1, 1);
        CalculatorTest.pick("Uniform");
        CalculatorTest.parameters(new String[] {"2", "5"});
        final double[] values = generate("50");
        assertEquals(50, values.length);
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            assertTrue(values[i] + "", values[i] >= 2 && values[i] <= 5);
            sum += values[i];
        }
        // Uniform on [2, 5] has mean 3.5 and standard deviation about 0.87, so the mean of 50
        // varies by about 0.12, and 0.5 is over four of those.
        assertEquals(3.5, sum / 50, 0.5);

        ((DataForm) Emulator.screen()).getDataFields()[0].setString("");
        Emulator.command("Generate");
        final String alert = Emulator.alert();
        Emulator.dismiss();
        assertTrue(alert, alert != null && alert.endsWith("can't be blank or NaN"));
    }

    @Test
    public void eachRowOfTheListGeneratesTheDistributionItNames() {
        Emulator.start();
        Emulator.open(1, 1);
        CalculatorTest.pick("Beta");
        assertEquals("N.Data: Beta", ((DataForm) Emulator.screen()).getDataFields()[0].getLabel());
        CalculatorTest.parameters(new String[] {"2", "3"});
        double[] values = generate("200");
        for (int i = 0; i < values.length; i++) {
            // Beta values lie in [0, 1] whatever the two shape parameters are.
            assertTrue(values[i] + "", values[i] >= 0 && values[i] <= 1);
        }

        CalculatorTest.pick("Exponential");
        CalculatorTest.parameters(new String[] {"2"});
        values = generate("200");
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        // Parameter 2 is checked against mean 0.5, so it acts as a rate; the mean of 200 then
        // varies by about 0.035.
        assertEquals(0.5, sum / 200, 0.15);
    }
}
