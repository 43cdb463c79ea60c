/*
 * Drives File Manager through the headless emulator: saveAs stores a tool's file under a name,
 * rows opens a fresh list whose rows read "name (size)", and select picks one before a list
 * command such as Open, Clone, Delete, Export or Del All runs. The emulator and its record store
 * are shared by every test, so the helpers match rows by prefix and count them instead of
 * expecting an empty list. Each test closes the files it opened, because Open and Delete refuse
 * files that are still open and Del All refuses while any file is open.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import persist.BFile;
import persist.FQueue;
import persist.FRng;
import persist.FStat;
import persist.FStopwatch;
import smvc.SelectorItem;

public class FileManagerTest {

    /** Saves the current tool's file with its "Save" command and the Save File form. */
    private static BFile saveAs(final String name) {
        // Taken before "Save", because the first Save swaps the tool's screen for the Save File
        // form, whose name field starts with this file's name.
        final BFile file = Emulator.start().file;
        Emulator.command("Save");
        assertTrue(Emulator.screen() instanceof SaveFileForm);
        final TextField field = (TextField) Emulator.screen().get(1);
        assertEquals(file.getName(), field.getString());
        Emulator.type(field, name);
        Emulator.command("Save");
        assertEquals("File: '" + name + "' saved.", Emulator.alert());
        // Puts the form back so that the caller's next command runs on the tool and not on the
        // alert.
        Emulator.dismiss();
        return file;
    }

    /** Opens File Manager and gives the rows it lists. */
    private static String[] rows() {
        // Row 4 of the first menu page is File Manager; each call opens a new list that reads the
        // store as it is now.
        final FormBase list = Emulator.open(0, 4);
        // With no files stored, item 1 is a StringItem and not a ChoiceGroup, as the Del All test
        // checks, so there are no rows.
        if (!(list.get(1) instanceof ChoiceGroup)) {
            return new String[0];
        }
        final String[] rows = new String[((ChoiceGroup) list.get(1)).size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((ChoiceGroup) list.get(1)).getString(i);
        }
        return rows;
    }

    /** Opens File Manager and selects the first row that starts with this text but is not skip. */
    private static boolean select(final String start, final String skip) {
        final String[] rows = rows();
        for (int i = 0; i < rows.length; i++) {
            // Skip lets a caller reach a second row that has the same prefix as a row already
            // used; null skips nothing.
            if (rows[i].startsWith(start) && !rows[i].equals(skip)) {
                ((ChoiceGroup) Emulator.screen().get(1)).setSelectedIndex(i, true);
                return true;
            }
        }
        return false;
    }

    private static boolean select(final String name) {
        // Adding " (" makes the prefix stop at the end of the name, so "fm queue" does not also
        // match a longer name that starts with it.
        return select(name + " (", null);
    }

    private static String selectedRow() {
        final ChoiceGroup rows = (ChoiceGroup) Emulator.screen().get(1);
        return rows.getString(rows.getSelectedIndex());
    }

    private static int count(final String name) {
        final String[] rows = rows();
        int n = 0;
        for (int i = 0; i < rows.length; i++) {
            // Counts rows of this exact name whatever their size, for example the original and its
            // clone.
            n += rows[i].startsWith(name + " (") ? 1 : 0;
        }
        return n;
    }

    /** Closes every open file but the main menu, as each tool's "Close" does. */
    private static void closeAll() {
        // From the menu, nextFile lands on the first open file; the loop stops once stepping
        // forward comes back to the menu.
        final FileNavigator nav = Emulator.start();
        Emulator.home();
        nav.nextFile();
        while (nav.file.getType() != 0) {
            nav.removeCurrent();
            // Going home after each removal starts the next step from the menu again, wherever
            // removeCurrent left the position.
            Emulator.home();
            nav.nextFile();
        }
    }

    /** Steps to the file and closes it, as its tool's "Close" does. */
    private static void close(final BFile file) {
        final FileNavigator nav = Emulator.start();
        // Set as home sets it before stepping; the file must be among the open files or the loop
        // never stops.
        SelectorItem.selection = 1;
        while (nav.file != file) {
            nav.nextFile();
        }
        nav.removeCurrent();
    }

    @Test
    public void savedQueueIsListedRefusedWhileOpenAndOpensWithItsValues() {
        // Row 1 of the first page is Queue; field 0 is typed as 2 and field 1 as 5, which comes
        // back as the mean service time.
        final QueueScreen input = (QueueScreen) Emulator.open(0, 1);
        Emulator.type(input.getFields()[0], "2");
        Emulator.type(input.getFields()[1], "5");
        final BFile queue = saveAs("fm queue");
        assertTrue(select("fm queue"));
        assertEquals("fm queue (" + queue.getSize() + ")", selectedRow());
        // The saved queue is still open in its tool, so opening it from the list is refused.
        Emulator.command("Open");
        assertEquals("File already open", Emulator.alert());
        Emulator.dismiss();

        close(queue);
        select("fm queue");
        Emulator.command("Open");
        // A file read back from the store is a new object, so the check compares its values and
        // not its identity.
        final FQueue opened = (FQueue) Emulator.start().file;
        assertTrue(opened != queue && Emulator.screen() instanceof QueueScreen);
        assertEquals("fm queue", opened.getName());
        assertEquals("2.0", ((QueueScreen) Emulator.screen()).getFields()[0].getString());
        assertEquals(5.0, opened.getMeanService(), 0);
        Emulator.command("Close");
    }

    @Test
    public void exportedStopwatchAndRandomGenOpenAsSamplesInTheInputAnalyzer()
            throws InterruptedException {
        // Two splits about 30 ms apart give two laps, which the report checked at the end numbers
        // from 001 to 002.
        Emulator.open(0, 0);
        Emulator.command("Start");
        for (int i = 0; i < 2; i++) {
            Thread.sleep(30);
            Emulator.command("Split");
        }
        Emulator.command("Stop");
        Emulator.command("Exit");
        final FStopwatch watch = (FStopwatch) saveAs("fm laps");
        // Page 1, row 1 is Random Gen.; Uniform with parameters 2 and 5 and a count of 5 makes
        // five values.
        Emulator.open(1, 1);
        CalculatorTest.pick("Uniform");
        CalculatorTest.parameters(new String[] {"2", "5"});
        Emulator.type(((DataForm) Emulator.screen()).getDataFields()[0], "5");
        Emulator.command("Generate");
        final FRng rng = (FRng) saveAs("fm rng");
        assertEquals(5, rng.getValues().length);

        final String[] names = {"fm laps", "fm rng"};
        // The random values are cloned so that the sort below works on a copy.
        final double[][] values = {watch.getLapSeconds(), (double[]) rng.getValues().clone()};
        for (int i = 0; i < 2; i++) {
            select(names[i]);
            Emulator.command("Export");
            // Export stores the values as a new sample under the name "Smp " plus the file's name.
            assertEquals("File: 'Smp " + names[i] + "' saved.", Emulator.alert());
            select("Smp " + names[i]);
            Emulator.command("Open");
            assertTrue(Emulator.screen() instanceof DataEditorForm);
            // The analyzer sorts the sample it shows.
            final double[] sample = (double[]) ((FStat) Emulator.start().file).getValues().clone();
            // Both sides are sorted before they are compared, since only the analyzer's copy comes
            // back in sorted order.
            Arrays.sort(values[i]);
            Arrays.sort(sample);
            assertArrayEquals(values[i], sample, 0);
        }
        // A stopwatch file opened from the list comes back stopped with its laps.
        close(watch);
        select("fm laps");
        Emulator.command("Open");
        final FStopwatch reopened = (FStopwatch) Emulator.start().file;
        assertArrayEquals(watch.getLapSeconds(), reopened.getLapSeconds(), 0);
        assertTrue(((LapTimer) Emulator.start().parent).buildReport().startsWith("002 Split"));
    }

    @Test
    public void cloneAddsACopyDeleteRemovesTheSelectedOneAndDelAllWaitsForClosedFiles() {
        Emulator.open(0, 1);
        final BFile queue = saveAs("fm clone");
        // The row text is kept so that the original can be told apart from its clone even after
        // both are listed.
        final String original = "fm clone (" + queue.getSize() + ")";
        select("fm clone");
        Emulator.command("Clone");
        // A clone keeps its source's name, so the list then holds two rows that start with "fm
        // clone (".
        assertEquals("File: 'fm clone' saved.", Emulator.alert());
        assertEquals(2, count("fm clone"));

        select(original, null);
        Emulator.command("Delete");
        assertEquals("Can't delete 'fm clone' file still in use", Emulator.alert());
        select("fm clone (", original);
        Emulator.command("Delete");
        assertTrue(Emulator.alert().startsWith("File:fm clone\n"));
        assertEquals(1, count("fm clone"));
        assertTrue(select(original, null));

        // The saved queue is still open, so Del All deletes nothing and the count stays 1.
        Emulator.command("Del All");
        assertEquals("Close files first!", Emulator.alert());
        assertEquals(1, count("fm clone"));
        closeAll();
        // A list opened after every file is closed lets Del All go ahead.
        Emulator.open(0, 4);
        Emulator.command("Del All");
        assertEquals("All files deleted", Emulator.alert());
        assertTrue(Emulator.screen().get(1) instanceof StringItem);
        // The emptied list has no row left to select.
        Emulator.command("Open");
        assertTrue(Emulator.screen() instanceof FileListForm);
        assertEquals(0, rows().length);
    }

    @Test
    public void aRowThatCannotBeReadKeepsItsPlaceSoTheNextRowOpensItsOwnFile() throws Exception {
        for (int i = 0; i < 2; i++) {
            Emulator.open(0, 1);
            close(saveAs("fm row " + i));
        }
        select("fm row ", null);
        final String first = selectedRow();
        // The store id behind the selected row is the record whose bytes are replaced below.
        final int id = ((FileManager) Emulator.start().parent).getStore()
                .getId(((FileListForm) Emulator.screen()).getSelectedIndex());
        // The first row's header now points at no record, as a delete cut short leaves it.
        RecordStore rs = RecordStore.openRecordStore("AbsFDados284288573", false);
        // Kept so that the finally block can write the record back and later tests find the file
        // whole.
        final byte[] record = rs.getRecord(id);
        rs.setRecord(id, new byte[4], 0, 4);
        rs.closeRecordStore();
        try {
            // Skipping the damaged row picks the other saved row; opening it must give the file
            // whose name and size that row shows.
            select("fm row ", first);
            final String second = selectedRow();
            Emulator.command("Open");
            final BFile opened = Emulator.start().file;
            assertEquals(second, opened.getName() + " (" + opened.getSize() + ")");
            Emulator.command("Close");
        } finally {
            rs = RecordStore.openRecordStore("AbsFDados284288573", false);
            rs.setRecord(id, record, 0, record.length);
            rs.closeRecordStore();
        }
    }
}
