/*
 * Edits a list of data values in three modes read from the controller: 0 browses, 1 navigates to
 * an index and 2 edits the current value. update swaps the command set only when the mode differs
 * from the one last applied. It then reloads the rows from the controller's preview unless that is
 * frozen, clears every mark, and sets the title and field label for the mode. The controller reads
 * input back through the field getters and takeSelectedIndex.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import smvc.NumberField;

public final class DataEditorForm extends FormBase {

    private Command[] commands;
    private ChoiceGroup selectionList;
    private NumberField selectedField = new NumberField("Selected:", null, 25, TextField.ANY, 20);
    private NumberField frequencyField = new NumberField("Frequency:", "1", 25, TextField.DECIMAL, 20);
    private NumberField[] fields = {selectedField, frequencyField};
    /**
     * Mode whose commands are attached now. It starts at 0 to match the browse set the constructor
     * installs.
     */
    private int lastMode;

    public DataEditorForm(String input) {
        super(input);
        // A MULTIPLE list, so several rows can be marked; update clears all marks.
        selectionList = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
        // Frequency sits above the selected value, and the row list comes last.
        append(frequencyField);
        append(selectedField);
        append(selectionList);
        lastMode = 0;
        setBrowseCommands();
    }

    /**
     * commands is null on the first call, so an old set is removed only when one exists. Each has type
     * OK, and lower priority numbers rank higher.
     */
    private void setBrowseCommands() {
        if (commands != null) {
            removeCommands();
        }
        Command editCommand = new Command("Edit", Command.OK, 3);
        Command downCommand = new Command("Down", Command.OK, 1);
        Command upCommand = new Command("Up", Command.OK, 2);
        Command goToCommand = new Command("Go to", Command.OK, 4);
        Command summaryCommand = new Command("Summary", Command.OK, 0);
        commands = new Command[]{editCommand, downCommand, upCommand, goToCommand, summaryCommand};
        addCommands();
    }

    /**
     * Only reached after the constructor has installed a set, so removeCommands has an array to
     * walk.
     */
    private void setEditCommands() {
        removeCommands();
        Command updateCommand = new Command("Update", Command.OK, 1);
        Command insertCommand = new Command("Insert", Command.OK, 2);
        Command cancelCommand = new Command("Back", Command.OK, 0);
        Command deleteCommand = new Command("Delete", Command.OK, 3);
        commands = new Command[]{updateCommand, insertCommand, cancelCommand, deleteCommand};
        addCommands();
    }

    private void addCommands() {
        for (int i = 0; i<commands.length; ++i) {
            addCommand(commands[i]);
        }
    }

    private void removeCommands() {
        for (int i = 0; i<commands.length; ++i) {
            removeCommand(commands[i]);
        }
    }

    /**
     * Returns the first marked row and unmarks it, so a later call finds the next marked row if
     * there is one.
     */
    public final int takeSelectedIndex() {
        int i = 0;
        int length = selectionList.size();
        while (i<length) {
            if (selectionList.isSelected(i)) {
                selectionList.setSelectedIndex(i, false);
                return i;
            }
            ++i;
        }
        selectionList.setSelectedIndex(i, false);
        return i;
    }

    public final NumberField[] getFields() {
        return fields;
    }

    private void refreshChoices() {
        AnalysisController CC = (AnalysisController) model;
        selectionList.deleteAll();
        String[] preview = CC.getDataPreview();
        for (int i = 0; i<preview.length; ++i) {
            selectionList.append(preview[i], null);
        }
    }

    public final String getSelectedText() {
        return selectedField.getString();
    }

    public final String getFrequencyText() {
        return frequencyField.getString();
    }

    public final void update() {
        Command goCommand;
        AnalysisController CC = (AnalysisController) model;
        int mode = CC.getEditorMode();
        // Comparing with lastMode keeps the command set unchanged across repeated updates in the
        // same mode.
        if (mode != lastMode) {
            switch (mode) {
                case 0:
                    setBrowseCommands();
                    break;
                case 1:
                    removeCommands();
                    // Navigate mode carries this single command.
                    goCommand = new Command("Go", Command.OK, 0);
                    // Empty: MicroEmulator's setString throws on null.
                    selectedField.setString("");
                    commands = new Command[]{goCommand};
                    addCommands();
                    break;
                case 2:
                    setEditCommands();
            }
            lastMode = mode;
        }
        if (!CC.isPreviewFrozen()) {
            refreshChoices();
        }
        // Marks are cleared on every update in every mode, so no selection outlives a refresh.
        int j = selectionList.size();
        for (int k = 0; k < j; ++k) {
            selectionList.setSelectedIndex(k, false);
        }
        if (mode == 0) {
            setTitle("Editor");
            selectedField.setString(CC.getCurrentValueText());
            // Position is zero-based, so the label shows it plus one: position 4 of 10 values
            // reads Selected [5/10].
            selectedField.setLabel(new StringBuffer("Selected [").append(CC.getPosition() + 1).append("/").append(CC.getValueCount()).append("]").toString());
        } else if (mode == 2) {
            setTitle("Input");
            selectedField.setString(CC.getCurrentValueText());
            selectedField.setLabel(new StringBuffer("Selected [").append(CC.getPosition() + 1).append("/").append(CC.getValueCount()).append("]").toString());
        } else if (mode == 1) {
            setTitle("Navigate");
            // The field is emptied to receive the index that is typed in.
            selectedField.setLabel("Go to index:");
            selectedField.setString("");
        }
    }
}
