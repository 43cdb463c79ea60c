/*
 * Copies the numeric fields of an edit form into the model's parameter set when Ok is pressed,
 * then resets the model. The same model object is cast to Controllable and, on Ok, to ParamSet, so
 * it must be both. Cancel resets without copying, and a selector change advances to the next file.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.InputValidator;
import smvc.MainApp;
import smvc.NumberField;
import smvc.SelectorItem;

/**
 * A Listener for the ParamEditForm.
 */
public final class ParamEditListener extends BaseScreenListener
{
	/**
	 * Processes ParamEditForm command actions.
	 * 
	 * @param command the command to process.
	 * @param screen the screen the command action is called.
	 */
	public final void commandAction(Command command, Displayable screen)
	{
		Controllable control = (Controllable) this.model;

		NumberField fields[] = null;
		boolean validated = false;
			
		String commandLabel = command.getLabel();
		FormBase form = this.screen;

		InputValidator validator = new InputValidator();

		// Only EditForm screens are validated and applied; for any other form only Cancel has an
		// effect.
		if (form instanceof EditForm) {
			EditForm pef = (EditForm) form;

			try {
				fields = pef.getFields();
				validated = validator.validateAll(fields);
			} catch (NumberFormatException nfe) {
				// After a failed check, validated stays false, so Ok copies nothing.
				FileNavigator.showAlert("Error", nfe.getMessage(), AlertType.ERROR, 2500);
			}

			
			if (validated) {
				if (commandLabel == "Ok") {
					ParamSet params = (ParamSet) this.model;
					
					// Field position picks the parameter slot: a field at index 2 holding "0.5"
					// calls setThirdValue(0.5). Fields past index 3 are parsed but not stored, and
					// skipped fields keep their old values.
					for (int i = 0; i < fields.length; i++) {
						// fields of kind 0 carry no value
						if (fields[i].getMaxLength() == 0)
							continue;
						double number = Double.parseDouble(fields[i].getString());
						switch(i) {
							case 0 :
								params.setFirstValue(number);
								break;
							case 1 :
								params.setSecondValue(number);
								break;
							case 2 :
								params.setThirdValue(number);
								break;
							case 3 :
								params.setFourthValue(number);
								break;
						}
					}
					control.reset();
				}
			}
		}

		// Cancel resets whatever the form type or validation result.
		if (commandLabel == "Cancel")
			control.reset();

		MainApp.screens.updateStatus();
	}

	public final void itemStateChanged(Item item)
	{
		if (item instanceof SelectorItem) {
			MainApp.screens.nextFile();
			MainApp.screens.updateStatus();
		}
	}

}
