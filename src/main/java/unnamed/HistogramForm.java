/*
 * Lets the user enter a bin count K and a bin width and tick one rule for choosing the number of
 * bins, for an AnalysisController model. Each load clears the ticks and fills both fields from the
 * model's bin size and interval count. The getters return the raw entered text, so the caller must
 * parse and check it.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class HistogramForm extends FormBase {

	private NumberField binSizeField;
	/**
	 * Numeric input, so K can only hold an integer, unlike the bin width field, which accepts any
	 * text.
	 */
	private NumberField kField = new NumberField("K:", null, 25, TextField.NUMERIC, 20);
	private NumberField[] fields;
	private ChoiceGroup binMethodChoice;
	private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);

	public HistogramForm(String label) {
		super(label);

		binSizeField = new NumberField("Bin size(h):", null, 25, TextField.ANY, 20);
		binMethodChoice = new ChoiceGroup("Number of bins",
				ChoiceGroup.MULTIPLE);
		// The index getBinMethod returns is the append position: 0 for Sqrt(n) through 5 for
		// Custom K.
		binMethodChoice.append("Sqrt(n)-> default", null);
		binMethodChoice.append("(max - min)/h", null);
		binMethodChoice.append("Sturges", null);
		binMethodChoice.append("Scott", null);
		binMethodChoice.append("Freedman", null);
		binMethodChoice.append("Custom K", null);
		// K comes first and bin width second, so callers index getFields in that order.
		fields = new NumberField[] {kField, binSizeField};

		append(kField);
		append(binSizeField);
		append(binMethodChoice);
		addCommand(cancelCommand);
	}

	public final NumberField[] getFields() {
		return fields;
	}

	public final String getBinSize() {
		return binSizeField.getString();
	}

	public final String getK() {
		return kField.getString();
	}

	public final int getBinMethod() {
		// MULTIPLE allows several choices to be checked, and the first checked one wins. If none
		// is checked, 0 is returned, the rule labelled default.
		int method = 0;
		int len = binMethodChoice.size();
		for (; method < len; method++) {
			if (binMethodChoice.isSelected(method)) {
				break;
			}
		}
		return method < len ? method : 0;
	}

	public final String getBinMethodName(int index) {
		return binMethodChoice.getString(index);
	}

	public final void update() {
		// All choices are cleared on every load, so getBinMethod returns the default 0 until the
		// user picks one.
		for (int i = 0, len = binMethodChoice.size(); i < len; i++) {
			binMethodChoice.setSelectedIndex(i, false);
		}
        setTitle(super.model.getFileName());
        AnalysisController a = (AnalysisController) super.model;
        binSizeField.setString(String.valueOf(a.getBinSize()));
        kField.setString(String.valueOf(a.getIntervalCount()));
	}

}
