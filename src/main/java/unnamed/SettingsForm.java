/*
 * Builds the settings form: a numeric decimal-places field, an exclusive language choice with two
 * entries, and Ok and Cancel commands. update copies the model's current decimal count into the
 * field, and getDecimalText and getFields expose the field for reading and validation.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class SettingsForm extends FormBase {
	
	private NumberField decimalField = new NumberField("Dec. Format:", "24", 25, TextField.NUMERIC, 20);
	
	private ChoiceGroup languageChoice;
	
	private Command okCommand, cancelCommand;
	
	/**
	 * Field initializers run in textual order, so decimalField is already created when this array
	 * is built; placing this line above it would store null.
	 */
	private NumberField[] fields = new NumberField[]{decimalField};

	public SettingsForm(String title){
		super(title);
		languageChoice=new ChoiceGroup("Language", ChoiceGroup.EXCLUSIVE);
		okCommand = new Command("Ok", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		
		append(decimalField);
		languageChoice.append("English", null);
		languageChoice.append("Custom", null);
		append(languageChoice);			
		addCommand(okCommand);
		addCommand(cancelCommand);
	}
	
	public final String getDecimalText(){
		return decimalField.getString();
	}
	
	public final NumberField[] getFields() {
		return fields;
	}

	public final void update() {
		// Overwrites any typed text with the model's decimal count.
		decimalField.setString(Integer.toString(model.getDecimals()));
	}
	
}
