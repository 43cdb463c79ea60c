package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.InputValidator;
import smvc.MainApp;
import smvc.SelectorItem;

/**
 * Handles the commands and item changes of the settings form.
 */
public final class ParameterFormListener extends BaseScreenListener
{
	public final void commandAction (Command c, Displayable d)
	{
	   String cmdLabel = c.getLabel ();

		Model m = model;

		// Labels are compared by reference. A command only matches if its label is this same
		// string literal.
		if (cmdLabel == "Ok")
		{
			SettingsForm f = (SettingsForm) screen;

			// Only proceed if all fields of the form are valid
			new InputValidator ();
			boolean allFieldsOK = false;

			try
			{
	         // When parsing fails, an alert is shown and allFieldsOK stays false, so the model is
	         // not touched.
	         allFieldsOK = InputValidator.validateAll (f.getFields ());
			}
			catch (NumberFormatException nfe)
			{
	         FileNavigator.showAlert ("Error", nfe.getMessage (),
	                                  AlertType.ERROR, 2500);
	      }

	      // If there are no invalid fields, copy data into the model
			if (allFieldsOK)
			{
			   m.setDecimals (Integer.parseInt (f.getDecimalText ()));

			   m.onHide ();
			   m.refresh ();
			}
		}
		else if (cmdLabel == "Save")
		{
		   // Save has no action
		}
		else if (cmdLabel == "Cancel")
		{
	      m.onHide ();
	   }

	   // Every command, including Save and unknown labels, ends by returning to the current
	   // screen.
	   MainApp.screens.updateStatus();
	}


	public final void itemStateChanged (Item item)
	{
		// Any change on a SelectorItem is answered with an error alert.
		if (item instanceof SelectorItem)
		{
			FileNavigator.showAlert ("Error", "User action required", AlertType.ERROR, 2500);
			MainApp.screens.updateStatus();
		}
	}


}
