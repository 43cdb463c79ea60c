/*
 * Tests the decimal setting: opened from a result with Truncate, it reformats that result in
 * place; opened from the menu, it refuses a blank value and returns to the main screen on Ok.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void truncateReformatsTheResultsShown() {
        final ConvertForm form = (ConvertForm) Emulator.open(1, 2);
        Emulator.type(form.getFields()[0], "7");
        Emulator.command("Conv. all");
        final Model converter = Emulator.start().parent;
        // Converting 7 shows 1/7 to at least eight places before truncation, and the setting then
        // reads its default of 24.
        assertTrue(converter.getName(), converter.getName().indexOf("0.14285714") >= 0);
        Emulator.command("Truncate");
        final SettingsForm settings = (SettingsForm) Emulator.screen();
        assertEquals("24", settings.getDecimalText());
        Emulator.type(settings.getFields()[0], "2");
        Emulator.command("Ok");
        assertTrue(Emulator.screen() instanceof WaitForm);
        // Two decimals cut 0.142857... to 0.14, and Ok goes back to the wait screen, whose model
        // name now holds the shortened text.
        assertTrue(converter.getName(), converter.getName().indexOf("rate/hour:\n0.14\n") >= 0);
        Emulator.command("Ok");
        Emulator.command("Close");
    }

    @Test
    public void settingsFromTheMenuRefusesABlankAndClosesOnOk() {
        final SettingsForm settings = (SettingsForm) Emulator.open(1, 4);
        Emulator.type(settings.getFields()[0], "");
        Emulator.command("Ok");
        assertTrue(Emulator.alert() != null);
        // A blank value alerts and leaves the same settings form in front.
        assertTrue(Emulator.screen() == settings);
        Emulator.dismiss();
        Emulator.type(settings.getFields()[0], "3");
        Emulator.command("Ok");
        // A valid value closes the form onto the screen titled Task Manager.
        assertEquals("Task Manager", Emulator.screen().getTitle());
    }
}
