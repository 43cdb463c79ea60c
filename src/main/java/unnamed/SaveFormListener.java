/*
 * Handles the save-file form: Save names the pending saved file from the text typed in the form,
 * hands it to the FileManager model and closes the form, while Cancel just closes it. Every
 * command, matched or not, ends with a status refresh.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class SaveFormListener extends BaseScreenListener {

    public final void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();
        FileManager fileManager = (FileManager) super.model;
        if (label == "Save") {
            // The name is set before saveFile runs, and the form is removed only after saveFile
            // returns.
            MainApp.screens.getSavedFile().setName(((SaveFileForm) super.screen).getFileName());
            fileManager.saveFile(MainApp.screens.getSavedFile());
            MainApp.screens.removeCurrent();
        } else if (label == "Cancel") {
            MainApp.screens.removeCurrent();
        }
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(Item item) {
        // Only the exact class SelectorItem raises the alert, not subclasses. Unlike commandAction, this
        // does not refresh.
        if (item.getClass() == SelectorItem.class) {
            FileNavigator.showAlert("Error", "User action required",
                    AlertType.ERROR, 2500);
        }
    }
}
