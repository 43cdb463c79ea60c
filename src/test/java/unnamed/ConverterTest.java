/*
 * Runs the converter through Emulator. pick chooses a unit for the From or To side by its index in
 * the list screen. convert types a value and reads the result from item 2 of the screen. Each
 * conversion uses the units left by the earlier picks, so the order of the calls matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ConverterTest {

    private static void pick(final String side, final int unit) {
        Emulator.command(side);
        ((ChoiceGroup) Emulator.screen().get(1)).setSelectedIndex(unit, true);
        Emulator.command("Select");
    }

    private static String convert(final String value) {
        final ConvertForm form = (ConvertForm) Emulator.screen();
        Emulator.type(form.getFields()[0], value);
        Emulator.command("Convert");
        return ((TextField) Emulator.screen().get(2)).getString();
    }

    @Test
    public void convertsTimesAndRates() {
        Emulator.open(1, 2);
        pick("To", 3);
        // Only the To side changes between these two conversions, and the results for 2 differ by
        // a factor of 60: 120 and 7200.
        assertEquals(120.0, Double.parseDouble(convert("2")), 1e-9);
        pick("To", 2);
        assertEquals(7200.0, Double.parseDouble(convert("2")), 1e-9);
        pick("From", 13);
        pick("To", 12);
        assertEquals(0.1, Double.parseDouble(convert("6")), 1e-12);

        // A negative value is rejected with an alert whose exact text is compared. The alert is
        // dismissed before the next command.
        convert("-1");
        assertEquals("From: can't be < 0", Emulator.alert());
        Emulator.dismiss();

        Emulator.type(((ConvertForm) Emulator.screen()).getFields()[0], "6");
        Emulator.command("Conv. all");
        final String all = Emulator.start().parent.getName();
        // The name holds a label line and a value line for each unit, so half the line count gives
        // the 18 converted units.
        assertEquals(18, all.split("\n").length / 2);
        assertTrue(all, all.indexOf("rate/min:\n0.1") >= 0);
        Emulator.command("Ok");
        Emulator.command("Close");
    }
}
