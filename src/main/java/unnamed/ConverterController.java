/*
 * Reacts to commands and item changes on the unit-converter screens, working on the shared model
 * cast to UnitConverterView and on the current screen. From and To record which side the next
 * selection fills. Select, or a change in a ChoiceGroup, copies the chosen index into that side
 * and reopens the convert form. Convert and Conv. all validate the form, store the from value and
 * call convert, and they show an alert on failure. Command labels and the current-unit name are
 * matched with ==, which compares string references.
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

public final class ConverterController extends BaseScreenListener
{
    public ConverterController()
    {
        super();
    }
    /**
     * Requires the current screen to be a ChoiceForm; if the current unit is neither From nor To,
     * nothing changes.
     */
    private void applySelection()
    {
        UnitConverterView converterModel = 
            (UnitConverterView)model;

        ChoiceForm choiceForm = (ChoiceForm)screen;

        if (converterModel.getCurrentUnit() == "From")
            converterModel.setFromUnit(choiceForm.getSelectedIndex());

        else if (
            converterModel.getCurrentUnit() == "To")
            converterModel.setToUnit(choiceForm.getSelectedIndex());
    }


    public final void commandAction(Command c,
                                    Displayable d)
    {
        // Stays false when validation throws, so no value is parsed or converted.
        boolean valid = false;
        
        UnitConverterView converterModel =
            (UnitConverterView)model;

        String label = c.getLabel();

        if (label == "Convert")
        {
            ConvertForm form =
                (ConvertForm)screen;

            InputValidator validator =
                new InputValidator();

            try
            {
                valid =
                    InputValidator.
                        validateAll(form.getFields());
            }
            catch (NumberFormatException e)
            {
                FileNavigator.showAlert("Error",
                                        e.getMessage(),
                                        AlertType.ERROR,
                                        2500);
            }

            if (valid)
            {
                // Parsing happens only after validateAll has returned true for the form fields.
                double fromValue =
                    Double.parseDouble(form.getFromValue());

                converterModel.
                    setFromValue(fromValue);

                try
                {
                    // An IllegalArgumentException from convert is shown as an alert, and the
                    // screen stays as it is.
                    converterModel.convert();
                }
                catch (IllegalArgumentException e)
                {
                    FileNavigator.showAlert("Error",
                                            e.getMessage(),
                                               AlertType.ERROR,
                                               2500);
                }
            }
        }
        else if (label == "From")
             converterModel.setCurrentUnit("From");

        else if (label == "To")
            converterModel.setCurrentUnit("To");

        else if(label == "Select")
        {
            applySelection();

            UnitConverterView.openConvertForm();
        }
        else if(label == "Conv. all")
        {
            ConvertForm form =
                (ConvertForm)screen;

            InputValidator validator =
                new InputValidator();

            try
            {
                valid =
                    InputValidator.
                        validateAll(form.getFields());
            }
            catch (NumberFormatException e)
            {
                FileNavigator.showAlert("Error",
                                        e.getMessage(),
                                        AlertType.ERROR,
                                        2500);
            }

            if (valid)
            {
                double fromValue =
                    Double.parseDouble(form.getFromValue());

                converterModel.
                    setFromValue(fromValue);

                // The wait title and the busy flag are set, and the status is refreshed, before
                // convert runs, so the status reflects this state during the conversion.
                converterModel.
                    setName("\n*** Wait! ***");

                converterModel.setBusy(true);

                converterModel.onHide();

                MainApp.screens.updateStatus();

                try
                {
                    converterModel.convert();
                }
                catch (IllegalArgumentException e)
                {
                    // On failure the convert form is reopened first, and then the alert is raised.
                    UnitConverterView.openConvertForm();

                    FileNavigator.showAlert("Error",
                                            e.getMessage(),
                                               AlertType.ERROR,
                                               2500);
                }

                // Cleared after both success and failure of convert.
                converterModel.setBusy(false);
            }
        }
        else if (label == "Cancel")
        {
            UnitConverterView.openConvertForm();
        }
        else if (label == "Ok")
            UnitConverterView.openConvertForm();

        else if (label == "Truncate")
        {
            // Opens the settings form with listener code 4, which is a ParameterFormListener in
            // ControllerFactory.
            MainApp.screens.applyScreens(
                (byte) 100,
                ScreenFactory.SETTINGS_FORM,
                (byte) 4);
        }
        else if (label == "Close")
            MainApp.screens.removeCurrent();

        // Runs after every command, including labels that match no branch.
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(Item i)
    {
        // A selector change on a ChoiceForm is refused with an alert and does not advance to the
        // next file.
        if (i instanceof SelectorItem)
        {
            if (screen instanceof ChoiceForm)
            {
                FileNavigator.showAlert("Error",
                                        "User action required",
                                           AlertType.ERROR,
                                           2500);

                MainApp.screens.updateStatus();

                return;
            }

            MainApp.screens.nextFile();

            MainApp.screens.updateStatus();
        }
        else if ( i instanceof ChoiceGroup )
        {
            // Picking from a ChoiceGroup applies the choice at once, the same way the Select
            // command does.
            applySelection();

            UnitConverterView.openConvertForm();

            MainApp.screens.updateStatus();
        }
    }
}
