package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class MainCommandListener extends BaseScreenListener {

	/**
	 * Dispatches the commands of the analysis screens by their label.
	 * 
	 * @param command
	 *            The selected command to be executed.
	 * @param form
	 *            The current view from which the command was selected.
	 */
	public final void commandAction(final Command command, final Displayable form) {

		final String label = command.getLabel();
		final AnalysisController ctrl = (AnalysisController) model;
		// Labels are compared by reference, so the commands must carry these same literal strings.
		if (label == "Fit all") {
			// The wait message, heading and status are shown before the analysis runs. The preview
			// stays frozen only while the analysis runs.
			ctrl.showMessage("\n*** Wait! ***");
			ctrl.setPreviewFrozen(true);
			ctrl.onHide();
			ctrl.showMessage("Fit all Dist.");
			MainApp.screens.updateStatus();
			ctrl.analyze();
			ctrl.setPreviewFrozen(false);
		} else if (label == "Close") {
			MainApp.screens.removeCurrent();
		} else if (label == "Hist. Par.") {
			ctrl.exportParameters();
		} else if (label == "Truncate") {
			MainApp.screens.applyScreens((byte) 100, (byte) 4, (byte) 4);
		} else if (label == "Editor") {
			ctrl.setPreviewFrozen(false);
			MainApp.screens.applyScreens((byte) 100, (byte) 3, (byte) 3);
		} else if (label == "Fit") {
			MainApp.screens.applyScreens((byte) 100, (byte) 81, (byte) 81);
		} else if (label == "Chart") {
			AnalysisController.showResults();
		} else if (label == "Back") {
			ctrl.reset();
		} else if (label == "Cancel") {
			// Cancel and Ok both set the editor mode to browse before reset. Ok also freezes the preview.
			ctrl.setEditorMode(0);
			ctrl.reset();
		} else if (label == "Save") {
			MainApp.screens.saveCurrent();
			Model.openSaveForm();
		} else if (label == "Ok") {
			ctrl.setEditorMode(0);
			ctrl.reset();
			ctrl.setPreviewFrozen(true);
		}
		// Runs after every command, including labels that match no branch.
		MainApp.screens.updateStatus();
	}

	/**
	 * A change of the file selector switches to the selected file.
	 * 
	 * @param item
	 *            The item whose state changed.
	 */
	public final void itemStateChanged(final Item item) {
		if (item instanceof SelectorItem) {
			MainApp.screens.nextFile();
			MainApp.screens.updateStatus();
		}
	}

}
