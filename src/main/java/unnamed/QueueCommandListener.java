/*
 * Handles the queue data editor's commands and item changes by driving an AnalysisController, then
 * refreshes the status line. Commands are picked by label. The three that read input (Go, Update,
 * Insert) first run InputValidator, which throws on a bad field, so an alert is shown and the
 * action is skipped. After Insert and Delete the model is marked not modified, outliers are
 * recomputed and the editor goes to mode 2.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.InputValidator;
import smvc.MainApp;
import smvc.SelectorItem;

public final class QueueCommandListener extends BaseScreenListener {

    public final void commandAction(final Command c, final Displayable dis) {
        final String s = c.getLabel();
        final DataEditorForm editor = (DataEditorForm)super.screen;
        final AnalysisController model = (AnalysisController)super.model;
        boolean valid = false;
        // Labels are compared with ==, so they match only when the command was built from the same
        // interned string literal.
        if (s == "Edit") {
            model.setEditorMode(2);
        } else if (s == "Down") {
            model.nextPage();
            model.setPreviewFrozen(false);
        } else if (s == "Up") {
            model.previousPage();
            model.setPreviewFrozen(false);
        }else if (s == "Go to") {
            model.setEditorMode(1);
            model.setPreviewFrozen(true);
        }else if (s == "Back") {
            model.setEditorMode(0);
        } else if (s == "Summary") {
            model.reset();
        } else if (s == "Go") {
            new InputValidator();
            try {
                valid = InputValidator.validateAll(editor.getFields());
            } catch (final NumberFormatException ex) {
                // validateAll throws rather than returning false, so after this alert valid stays
                // false.
                FileNavigator.showAlert("Error", ex.getMessage(), AlertType.ERROR, 2500);
            }
            if (valid) {
                // The entered page number is one-based: typing 5 selects index 4.
                model.setPageIndex(Integer.parseInt(editor.getSelectedText()) - 1);
                model.setPreviewFrozen(false);
                model.setEditorMode(0);
            }
        } else if (s == "Update") {
            new InputValidator();
            try {
                valid = InputValidator.validateAll(editor.getFields());
            } catch (final NumberFormatException ex) {
                FileNavigator.showAlert("Error", ex.getMessage(), AlertType.ERROR, 2500);
            }
            if (valid) {
                model.setSelectedValue(Double.parseDouble(editor.getSelectedText()));
                model.setPreviewFrozen(false);
                model.setEditorMode(2);
                model.computeOutliers();
            }
        } else if (s == "Insert") {
            new InputValidator();
            try {
                valid = InputValidator.validateAll(editor.getFields());
            } catch (final NumberFormatException ex) {
                FileNavigator.showAlert("Error", ex.getMessage(), AlertType.ERROR, 2500);
            }
            if (valid) {
                try {
                    model.addValues(Double.parseDouble(editor.getSelectedText()), Integer.parseInt(editor.getFrequencyText()));
                }
                catch (Exception ex2) {
                    FileNavigator.showAlert("Error", ex2.getMessage(), AlertType.ERROR, 2500);
                }
                model.setPageIndex(0);
                model.setPreviewFrozen(false);
                model.setEditorMode(2);
                model.setModified(false);
                model.computeOutliers();
            }
        } else if (s == "Delete") {
            try {
                model.removeSelectedValue();
            }
            catch (Exception ex2) {
                FileNavigator.showAlert("Error", ex2.getMessage(), AlertType.ERROR, 2500);
            }
            model.setPreviewFrozen(false);
            model.setModified(false);
            model.computeOutliers();
            model.setEditorMode(2);
        }
        // Runs after every command, including labels that match none of the branches.
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(final Item item) {
        // Any state change of a selector moves to the next file, whatever value
        // SelectorItem.selection now holds.
        if (item instanceof SelectorItem) {
            MainApp.screens.nextFile();
            MainApp.screens.updateStatus();
            return;
        }
        if (item instanceof ChoiceGroup) {
            final DataEditorForm source = (DataEditorForm)super.screen;
            final AnalysisController cont = (AnalysisController)super.model;
            // A choice change advances the model by the index the editor reports, then leaves the
            // editor in mode 2.
            cont.advance(source.takeSelectedIndex());
            cont.setPreviewFrozen(false);
            cont.setEditorMode(2);
            MainApp.screens.updateStatus();
        }
    }
}
