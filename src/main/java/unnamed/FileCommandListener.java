package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class FileCommandListener extends BaseScreenListener {
    /**
     * Listen to changes on the selections of the FileListForm
     */
    public final void itemStateChanged(final Item item) {
    	// A selector change moves to the next file before the status is redrawn.
    	if (item instanceof SelectorItem) {
            MainApp.screens.nextFile();
            MainApp.screens.updateStatus();
        }
    }

    /**
     * Dispatches on the command label. Open passes newFile false, so a file already on screen is
     * refused and restoreFile receives null. The status is updated after every command, including
     * unmatched labels.
     */
    public final void commandAction(final Command com, final Displayable arg1) {
        //get the label
        String com_label = com.getLabel();
        //get the current Model - prior to the Active Screen
        FileManager fm = (FileManager) super.model;
        //retrieve the index of the selected element
        FileListForm flf = (FileListForm) super.screen;
        if (com_label == "Open") {
            //open the selected file and restore it
            MainApp.screens.restoreFile(fm.openFile(flf.getSelectedIndex(), false));
        } else if (com_label == "Export") {
            fm.exportFile(flf.getSelectedIndex());
        } else if (com_label == "Close") {
            MainApp.screens.removeCurrent();
        } else if (com_label == "Clone") {
            fm.cloneFile(flf.getSelectedIndex());
        } else if (com_label == "Delete") {
            fm.deleteFile(flf.getSelectedIndex());
        } else if (com_label == "Del All") {
            fm.deleteAll();
        }
        //update the screen status, FileList was already updated.
        MainApp.screens.updateStatus();
    }
}
