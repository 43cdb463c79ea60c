/*
 * Handles commands and item changes for the queue model screens, choosing each action by the
 * command's label. Solve and Save both validate the screen's NumberFields and copy them into the
 * QueueModelController through applyInputs. Solve then marks the controller busy, refreshes the
 * status and runs the solver. Save stores the screen and opens the save form. A SelectorItem
 * change advances to the next file, a ChoiceGroup change selects a model, and editing a
 * NumberField clears the modified flag that gates Solve.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.InputValidator;
import smvc.MainApp;
import smvc.NumberField;

public final class ModelFormListener extends BaseScreenListener {
		
	/**
	 * Field order is fixed: lambda, mu, servers, K, N, alpha, sigma mu, prob. A blank field leaves
	 * the model value unchanged. Parse errors are expected to have been caught already by
	 * validateAll.
	 */
	private void applyInputs(NumberField[] fields){
		final QueueModelController mod = (QueueModelController)model;
		if(fields[0].getMaxLength() != 0) mod.setLambda(Double.parseDouble(fields[0].getString()));
		if(fields[1].getMaxLength() != 0) mod.setMu(Double.parseDouble(fields[1].getString()));
		// Integer fields go through Integer.parseInt, so they must contain whole numbers by the
		// time this runs.
		if(fields[2].getMaxLength() != 0) mod.setServers(Integer.parseInt(fields[2].getString()));
		if(fields[3].getMaxLength() != 0) mod.setK(Integer.parseInt(fields[3].getString()));
		if(fields[4].getMaxLength() != 0) mod.setN(Integer.parseInt(fields[4].getString()));
		if(fields[5].getMaxLength() != 0) mod.setAlpha(Double.parseDouble(fields[5].getString()));
		if(fields[6].getMaxLength() != 0) mod.setSigmaMu(Double.parseDouble(fields[6].getString()));
		if(fields[7].getMaxLength() != 0) mod.setProb(Integer.parseInt(fields[7].getString()));
	}
	
	
	/**
	 * Caches the SelectorItem class after the first lookup so Class.forName runs only once.
	 */
	private static Class selectorItemClass;
		
	public final void commandAction(Command c, Displayable d) {
		final QueueModelController mod = (QueueModelController)model;
		new InputValidator();
		final String label = c.getLabel();
		// Set when validation fails, so the final updateStatus is skipped and the form keeps what
		// the user typed.
		boolean noUpdate = false;
		if (label == "Models") {
			MainApp.screens.applyScreens(
				(byte)100, (byte)21, (byte)100
			);
		// run the ModelForm solver
		} else if (label == "Solve"){
			final QueueScreen screen = (QueueScreen)this.screen;
			// Inputs are validated and solved only while the model is not marked modified;
			// otherwise the form is just hidden. Editing any NumberField clears the flag in
			// itemStateChanged.
			if(!mod.isModified()) {
				boolean allOk = false;
				try{
					// If validateAll throws, allOk stays false, so after the alert the else branch
					// sets noUpdate.
					allOk = InputValidator.validateAll(screen.getFields());
				}catch(NumberFormatException exc){
					mod.setBusy(false);
					FileNavigator.showAlert("Error", exc.getMessage(),
							AlertType.ERROR, 2500);
				}
				if(allOk){
					// The wait text and busy state are shown through updateStatus before the
					// possibly long solve.
					mod.setName("\n*** Wait! ***");
					mod.setBusy(true);
					mod.onHide();
					MainApp.screens.updateStatus();
					// Inputs are copied into the controller only after the wait status is shown,
					// and before solve reads them.
					applyInputs(screen.getFields());//Parses input for calculations
					try {
						// An IllegalArgumentException from solve returns to the model list with an
						// alert, and busy is still cleared afterwards.
						mod.solve();
					} catch (IllegalArgumentException exc) {
						//Bad inputs
						QueueModelController.openModelList();
						FileNavigator.showAlert("Error", exc.getMessage(),
								AlertType.ERROR, 2500);
					}
					mod.setBusy(false);					
				}else noUpdate = true;//Bad input here should keep GUI as is
			}else mod.onHide();
		} else if (label == "Ok") {
			mod.setBusy(false);
			QueueModelController.openModelList();
		} else if (label == "Cancel") {
			QueueModelController.openModelList();
		} else if (label == "Close") {
			MainApp.screens.removeCurrent();
		} else if (label == "Truncate"){
			MainApp.screens.applyScreens((byte)100, (byte)4, (byte)4);
		} else if (label == "Save"){
			final QueueScreen screen = (QueueScreen)this.screen;
			boolean allOk = false;
			try{
				allOk = InputValidator.validateAll(screen.getFields());
			}catch(NumberFormatException exc){
				mod.setBusy(false);
				FileNavigator.showAlert("Error", exc.getMessage(),
						AlertType.ERROR, 2500);
			}
			if(allOk){
				// The fields are written to the controller before saveCurrent, so the stored state
				// includes the latest edits.
				applyInputs(screen.getFields());
				MainApp.screens.saveCurrent();
				Model.openSaveForm();
			}else noUpdate = true;
		}
		if(!noUpdate) MainApp.screens.updateStatus();
	}
	
	public final void itemStateChanged(Item item) {
		final QueueModelController mod = (QueueModelController)model;
		final Class cls = item.getClass();
		Class selcls;
		if((selcls = selectorItemClass) == null) {
			try {
				selcls = selectorItemClass = Class.forName("smvc.SelectorItem");
			} catch (ClassNotFoundException exc) {
				// A missing class is rethrown as an Error rather than silently ignored.
				throw new NoClassDefFoundError(exc.getMessage());
			}
		}
		// The comparison is by exact class, so a subclass of SelectorItem falls through to the
		// later branches.
		if(cls==selcls){
			if(screen instanceof QueueModelForm){
				FileNavigator.showAlert("Error", "User action required", AlertType.ERROR, 2500);
				MainApp.screens.updateStatus();
				return;
			}
			MainApp.screens.nextFile();
			MainApp.screens.updateStatus();
			return;
		}else if(item instanceof ChoiceGroup) {
			ChoiceGroup choice = (ChoiceGroup)item;
			// The selected row index is narrowed to a byte, so only the low eight bits reach
			// selectModel.
			mod.selectModel((byte)choice.getSelectedIndex());
			QueueModelController.openModelList();
			MainApp.screens.updateStatus();
			return;
		}else if(item instanceof NumberField){
			mod.setModified(false);
		}
	}
	
}
