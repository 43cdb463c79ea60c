/*
 * Applies the bin method chosen on a histogram form to the analysis controller, triggered either
 * by the Select command or by a change in a choice group. Methods 1 and 5 carry numeric input that
 * must pass validation first, while other methods are applied at once. The shared applyChoice step
 * pushes the chosen values into the controller and resets it. Cancel resets without applying
 * anything, and a selector change moves to the next file.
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

/**
 * A Listener for the ChoiceEditForm.
 */
public final class ChoiceEditListener extends BaseScreenListener
{
	/**
	 * Assumes the form's fields already passed validation, because parseDouble and parseInt throw
	 * on bad text. Method 1 stores a bin size and method 5 stores an interval count K; other
	 * methods set neither value.
	 */
	private void applyChoice() 
	{
		AnalysisController analysis = (AnalysisController) this.model;
		HistogramForm histogramForm =  (HistogramForm) this.screen;

		int method = histogramForm.getBinMethod();
		if (method == 1)
			analysis.setBinSize(Double.parseDouble(histogramForm.getBinSize()));
		else if (method == 5)
			analysis.setIntervals(Integer.parseInt(histogramForm.getK()));

		analysis.setDeviationMethod(histogramForm.getBinMethodName(method));
		analysis.setBinRule(method);
		analysis.setEditorMode(0);
		analysis.reset();
	}

	/**
	 * Processes ChoiceEditForm command actions.
	 * 
	 * @param command the command to process.
	 * @param screen the screen the command action is called.
	 */
	public final void commandAction(Command command, Displayable screen)
	{
		boolean validated;
		String commandLabel = command.getLabel();
		AnalysisController analysis = (AnalysisController) this.model;
		HistogramForm histogramForm =  (HistogramForm) this.screen;

		int method = histogramForm.getBinMethod();
		if (commandLabel == "Select") {
			validated = false;

			// A NumberFormatException from validation shows an error alert for 2500 ms and leaves
			// validated false, so nothing is applied.
			if (method == 1 || method == 5) {
				InputValidator validator = new InputValidator();
				try {
 					validated = validator.validateAll(histogramForm.getFields());
				} catch (NumberFormatException nfe) {
					FileNavigator.showAlert("Error", nfe.getMessage(), AlertType.ERROR, 2500);
				}
			} else {
				validated = true;
			}
			
			// On failed validation the controller is left untouched and the form keeps its input.
			if (validated != true) {
			} else {
				applyChoice();
			}
		} 

		// Cancel drops any edits by returning to editor mode 0 and resetting.
		if (commandLabel == "Cancel") {
			analysis.setEditorMode(0);
			analysis.reset();
		}
 
		// Runs after every command, including labels that match neither branch.
		MainApp.screens.updateStatus();
	}

	public final void itemStateChanged(Item item)
	{
		if (item instanceof SelectorItem) {
			MainApp.screens.nextFile();
		} else if (item instanceof ChoiceGroup) {
			HistogramForm histogramForm =  (HistogramForm) this.screen;
			boolean validated = false;
			int method = histogramForm.getBinMethod();

			if (method == 1 || method == 5) {
				InputValidator validator = new InputValidator();
				try {
 					validated = validator.validateAll(histogramForm.getFields());
				} catch (NumberFormatException nfe) {
					FileNavigator.showAlert("Error", nfe.getMessage(), AlertType.ERROR, 2500);
				}
			} else {
				validated = true;
			}
			
			// Unlike Select, applying from a choice change also marks the model as not modified.
			if (validated == true) {
				applyChoice();
				AnalysisController analysis = (AnalysisController) this.model;
				analysis.setModified(false);
			}

			MainApp.screens.updateStatus();
		}
	}

}
