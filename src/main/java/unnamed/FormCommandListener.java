/*
 * Handles command and item events for the screens it is bound to. On a DataForm it validates the
 * number fields, stores field 0 in the controller, sets the decimal count and may run a
 * simulation, then switches screens for the navigation labels. The Close, Save and Truncate
 * commands are handled on any form, and the status line is refreshed after every command.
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

public final class FormCommandListener extends BaseScreenListener
{
	
	public final void commandAction(final Command c, final Displayable d)
	{
		// The cast needs the model passed to setModel to be a ModelController; any other type
		// throws ClassCastException on every command.
		final ModelController controller = (ModelController) super.model;
		new InputValidator();
		final FormBase screen = super.screen;
		final String label = c.getLabel();
		boolean valid = false;
		NumberField[] fields = null;
		
		if (screen instanceof DataForm)
		{
			final DataForm form = (DataForm) screen;
			
		    // fields is assigned inside the call so updateModel reuses the same array. A
		    // NumberFormatException leaves valid false, which skips the update and simulation but
		    // still allows the navigation below.
		    try { valid = InputValidator.validateAll((fields = form.getDataFields())); }
		    catch (NumberFormatException e) { FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500); }
		
		    if (valid)
		    {
		    	this.updateModel(fields, (ModelController) super.model);

		    	// This must follow updateModel so the check sees the size just entered. Length 4
		    	// is the default, and 2 is used above 100.
		    	controller.setDecimals(4);
		    	if (controller.getLowerBound() > 100) { controller.setDecimals(2); }
		    	
		    	// A failure in simulate is shown as an alert and does not stop the navigation and
		    	// status update that follow.
		    	if (label == "Generate")
	    		{ try { controller.simulate(); } catch (Exception ex) { FileNavigator.showAlert("Error", ex.getMessage(), AlertType.ERROR, 2500); } }		
		    }
		    
		    // These navigation commands run whether or not validation passed.
		    if(label == "Parameters")
			{ MainApp.screens.applyScreens((byte) 100, ScreenFactory.EDIT_FORM, ScreenFactory.EDIT_FORM); }
		    else if(label == "Dist. list") 
			{ MainApp.screens.applyScreens((byte) 100, ScreenFactory.CHOICE_SCREEN, ScreenFactory.CHOICE_SCREEN);	}
	    }
		
		// Checked for every screen type, not only DataForm.
		if (label == "Close") { MainApp.screens.removeCurrent(); }
	    else if (label == "Save")
		{
	    	MainApp.screens.saveCurrent();
	    	Model.openSaveForm();
		}
	    else if (label == "Truncate")
		{ MainApp.screens.applyScreens((byte) 100, ScreenFactory.SETTINGS_FORM, ScreenFactory.SETTINGS_FORM); }
		
		// Runs after every command, including one whose label matched nothing.
		MainApp.screens.updateStatus();
	}

	public final void itemStateChanged(final Item item)
	{
		// Any other item change is ignored; a SelectorItem change moves on to the next file.
		if (item instanceof SelectorItem)
		{
			MainApp.screens.nextFile();
			MainApp.screens.updateStatus();
		}
	}
	
	/**
	 * Only field 0 is stored, as the size. Fields with a maximum length of 0 are skipped. Parsing
	 * relies on validateAll having accepted the text.
	 */
	private void updateModel(final NumberField[] fields, final ModelController model)
	{
		for (int i = 0, len = fields.length; i < len; i++)
    	{
    		if (fields[i].getMaxLength() != 0)
			{
    			final double value = Double.parseDouble(fields[i].getString());
				switch (i)
	    		{
	    			case 0: model.setLowerBound(value); break;
	    		}
			}//if
    	}//for
	}
	
}
