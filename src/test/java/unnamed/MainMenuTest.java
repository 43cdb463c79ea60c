/*
 * Checks the main menu screen: the rows on each of its two pages and the More command that flips
 * between them, the status-line keys that step through the open files, and the title of the screen
 * that New opens for each of the ten tools.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

public class MainMenuTest {

    private static String rows(final ChoiceGroup menu) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < menu.size(); i++) {
            sb.append(menu.getString(i)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void startsOnTheMenuAndMoreSwitchesPages() {
        Emulator.home();
        // Earlier tests can leave the menu on its second page, so the test first brings it back to
        // the first.
        if (Emulator.start().getMode() != 0) {
            Emulator.command("More");
        }
        final FormBase menu = Emulator.screen();
        assertEquals("Task Manager", menu.getTitle());
        final ChoiceGroup rows = (ChoiceGroup) menu.get(1);
        assertEquals("Stopwatch|Queue|Monte Carlo MM1|Prob. Dist.|File Manager|", rows(rows));
        Emulator.command("More");
        assertEquals("Input Analyzer|Random Gen.|Unit Converter|Mu Optim. MM1|Settings|", rows(rows));
        Emulator.command("More");
        assertEquals("Stopwatch|Queue|Monte Carlo MM1|Prob. Dist.|File Manager|", rows(rows));
    }

    @Test
    public void statusLineKeysStepThroughTheOpenFiles() {
        Emulator.open(0, 0);
        final FileNavigator nav = Emulator.start();
        final Object watch = nav.file;
        Emulator.open(1, 2);
        final Object converter = nav.file;
        Emulator.key(Canvas.KEY_NUM1);
        assertSame(watch, nav.file);
        // Stepping to a file puts that file's screen on the display.
        assertSame(nav.screen, Emulator.shown());
        Emulator.key(Canvas.KEY_NUM9);
        assertSame(converter, nav.file);
        // A call that keeps the form keeps the status line on it.
        nav.applyScreens((byte) 100, (byte) 100, (byte) 100);
        // Forward from the last file goes round to the menu.
        Emulator.key(Canvas.KEY_NUM3);
        assertEquals("Task Manager", Emulator.shown().getTitle());
    }

    @Test
    public void newOpensEveryToolAndTheSelectorReturnsToTheMenu() {
        final String[][] titles = {
            {"Stopwatch", "MM1oooo", "Monte Carlo MM1", "Exponential", "File Manager"},
            {"Editor", "Random Gen.", "Converter", "MM1 Mu optim.", "Settings"}};
        for (int page = 0; page < 2; page++) {
            for (int row = 0; row < 5; row++) {
                final FormBase tool = Emulator.open(page, row);
                assertEquals(titles[page][row], tool.getTitle());
                // The tool's screen must be the one actually on the display, not only the
                // navigator's current form.
                assertSame(tool, Emulator.shown());
            }
        }
        Emulator.home();
        assertEquals("Task Manager", Emulator.shown().getTitle());
    }
}
