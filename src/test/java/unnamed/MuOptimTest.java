/*
 * Checks the service-rate optimisation screen: a blank Mu field alerts and keeps the same form in
 * front, and valid input, solved through the wait screen, reports the optimum Mu together with the
 * cost at both rates.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import smvc.NumberField;

public class MuOptimTest {

    @Test
    public void solveShowsTheOptimalMuAndBothCostsAndABlankFieldAlerts() {
        final ParamInputForm input = (ParamInputForm) Emulator.open(1, 3);
        final NumberField[] fields = input.getFields();
        Emulator.type(fields[1], "");
        Emulator.command("Solve");
        final String alert = Emulator.alert();
        assertTrue(alert, alert.indexOf("Mu: can't be blank or NaN") >= 0);
        Emulator.dismiss();
        assertTrue(Emulator.screen() == input);
        Emulator.type(fields[0], "4");
        Emulator.type(fields[1], "6");
        Emulator.type(fields[2], "2.5");
        Emulator.type(fields[3], "10");
        Emulator.command("Solve");
        assertTrue(Emulator.screen() instanceof WaitForm);
        final String text = Emulator.start().parent.getName();
        // Inputs 4, 6, 2.5 and 10 report an optimum Mu of 8.0 with an amount of 30.0, then a prior
        // section for Mu 6.0 with 35.0, and the gap of 5.0 between them.
        assertTrue(text, text.indexOf("Mu Optimum: 8.0\n") >= 0);
        assertTrue(text, text.indexOf("Amount: 30.0\n** Prior **\nMu: 6.0\n") >= 0);
        assertTrue(text, text.indexOf("Amount: 35.0\nDiff.: 5.0") >= 0);
        Emulator.command("Ok");
        Emulator.command("Close");
    }
}
