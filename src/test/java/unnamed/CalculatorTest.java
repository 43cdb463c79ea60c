/*
 * Drives the calculator through Emulator. pick opens the distribution list and selects a row by
 * its label. parameters fills the parameter form in field order and confirms it. The test then
 * types into the result form and checks what each command writes back. Each step acts on the
 * screen that the previous command left current, so the calls must run in this order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The Prob. Dist. calculator, driven through its screens as a user does. */
public class CalculatorTest {

    /** Picks the row with this name in "Dist. list" and returns to the calling screen. */
    static void pick(final String name) {
        // After this command, item 1 of the current screen is taken to be the ChoiceGroup of
        // names. Emulator.changed then passes the selection on as a user change would.
        Emulator.command("Dist. list");
        final ChoiceGroup rows = (ChoiceGroup) Emulator.screen().get(1);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getString(i).equals(name)) {
                rows.setSelectedIndex(i, true);
                Emulator.changed(rows);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Sets the parameters on the "Parameters" screen and confirms them. */
    static void parameters(final String[] values) {
        Emulator.command("Parameters");
        final EditForm edit = (EditForm) Emulator.screen();
        for (int i = 0; i < values.length; i++) {
            // values[i] goes into the i-th field, so the array must follow the order of the form's
            // fields.
            Emulator.type(edit.getFields()[i], values[i]);
        }
        Emulator.command("Ok");
    }

    private static double value(final TextField field) {
        return Double.parseDouble(field.getString());
    }

    @Test
    public void normalFromTheListComputesAllFourResultsFromXAndBack() {
        Emulator.start();
        Emulator.open(0, 3);
        pick("Normal");
        parameters(new String[] {"0", "1"});
        final DistributionForm form = (DistributionForm) Emulator.screen();
        assertEquals("Normal", form.getTitle());
        final TextField[] f = form.getFields();

        // After Calc(x) at x = 1.96 with parameters 0 and 1, fields 1 to 3 hold 0.05844, 0.975 and
        // 0.025, and field 4 returns to 1.96.
        Emulator.type(f[0], "1.96");
        Emulator.command("Calc(x)");
        assertEquals(0.05844, value(f[1]), 1e-5);
        assertEquals(0.975, value(f[2]), 1e-5);
        assertEquals(0.025, value(f[3]), 1e-5);
        assertEquals(1.96, value(f[4]), 1e-9);

        // Typing 0.05 into field 3 and running C(barf) recomputes from that value: field 2 becomes
        // 0.95, and field 4 becomes 1.644854.
        Emulator.type(f[3], "0.05");
        Emulator.command("C(barf)");
        assertEquals(0.95, value(f[2]), 1e-12);
        assertEquals(1.644854, value(f[4]), 1e-6);

        // A blank x must raise an alert instead of producing results. The alert text is read
        // before dismiss closes the alert.
        Emulator.type(f[0], "");
        Emulator.command("Calc(x)");
        final String alert = Emulator.alert();
        Emulator.dismiss();
        assertTrue(alert, alert != null && alert.endsWith("can't be blank or NaN"));
    }
}
