/*
 * Edits four queue-simulation inputs for an MmcController: arrival rate, service rate, replication
 * count and replication length. It offers Run, Results and Save. update copies the controller's
 * parameter strings into the fields by position, so that array must list values in field order and
 * hold no more than four entries.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import smvc.NumberField;

public final class ParamsForm extends FormBase {

	private Command runCommand, resultsCommand, saveCommand;
	private Command closeCommand = new Command("Close", Command.OK, 0); 
	private NumberField lambdaField, muField, replicField, lengthField;
	private NumberField[] fields;

	public final NumberField[] getFields() {
		return fields;
	}

	public ParamsForm(String label) {
		super(label);

		runCommand = new Command("Run", Command.OK, 1);
		resultsCommand = new Command("Results", Command.OK, 2);
		saveCommand = new Command("Save", Command.OK, 3);
		
		// Constraint 0 is TextField.ANY, so the fields do not restrict input to digits.
		lambdaField = new NumberField("Lambda/day:", null, 25, 0, 20);
		muField = new NumberField("Mu/day:", null, 25, 0, 20);
		replicField = new NumberField("N. Replic.:", null, 25, 0, 20);
		lengthField = new NumberField("Replic. length(days):", null, 25, 0, 20);

		fields = new NumberField[] { lambdaField, muField, replicField,
				lengthField };

		addCommand(closeCommand);
		addCommand(runCommand);
		addCommand(resultsCommand);
		addCommand(saveCommand);

		append(lambdaField);
		append(muField);
		append(replicField);
		append(lengthField);
	}
	
    public final void update() {
		MmcController c = (MmcController) super.model;
		String[] s = c.getParameters();
		for (int i = 0, len = s.length; i < len; i++) {
			fields[i].setString(s[i]);
		}
    }

}
