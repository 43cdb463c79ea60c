/*
 * Handles commands on the simulation parameter screens through the shared model cast to
 * MmcController. When the current screen is a ParamsForm, every command first validates all of its
 * fields. Run then stores the fields and runs the simulation under a wait title and busy flag,
 * while Save stores them before saving and opening the save form. Ok and Truncate go to the input
 * and settings screens, and the status is refreshed after every command.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import smvc.InputValidator;
import smvc.MainApp;
import smvc.NumberField;
import smvc.SelectorItem;

public final class EstimationController extends BaseScreenListener
{
    public EstimationController()
    {
        super();
    }
    /**
     * Field index order is 0 lambda, 1 mu, 2 replications, 3 replication length. Fields with
     * maximum length 0 are skipped.
     */
    private void applyFields(NumberField[] fields)
    {
        // Every field that passes the length check is parsed, so all of them must have been
        // validated first.
        MmcController eModel = (MmcController)model;

        for (int i = 0, len = fields.length; i < len; ++i)
        {
            if (fields[i].getMaxLength() != 0)
            {
                double value =
                    Double.parseDouble(
                        ((TextField) fields[i]).getString());

                switch (i)
                {
                    case 0:
                        eModel.setLambda(value);
                        break;

                    case 1:
                        eModel.setMu(value);
                        break;

                    case 2:
                        eModel.setNbReplic(value);
                        break;

                    case 3:
                        eModel.setReplicLength(value);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public final void itemStateChanged(Item i)
    {
        // Only selector changes trigger a response: the next file is opened and the status is
        // refreshed.
        if (i instanceof SelectorItem)
        {
            MainApp.screens.nextFile();
            MainApp.screens.updateStatus();
        }
    }

    public final void commandAction(Command c,
                                    Displayable d)
    {
        MmcController eModel = (MmcController)model;

        // Set only on a ParamsForm. Run and Save use it only when validInputs is true, which
        // implies it was set.
        NumberField[] fields = null;

        String label = c.getLabel();

        // Stays false if the screen is not a ParamsForm or validation throws, and in that case Run
        // and Save do nothing.
        boolean validInputs = false;

        // validate the parameter fields, if form
        if (screen instanceof ParamsForm)
        {
            InputValidator validator = new InputValidator();

            try
            {
                ParamsForm paramsForm = (ParamsForm)screen;

                fields =
                    paramsForm.getFields();

                validInputs =
                    InputValidator.validateAll(fields);
            }
            catch (NumberFormatException e)
            {
                FileNavigator.showAlert("Error",
                                        e.getMessage(),
                                        AlertType.ERROR, 2500);
            }
        }

        if (label == "Run")
        {
            if (validInputs)
            {
                applyFields(fields);

                // The wait title and the busy flag are set, and the status is refreshed, before
                // runSimulation, so the status reflects this state while the simulation runs.
                eModel.setName(
                    "\n*** Wait! ***\nIt may " +
                    "take too long!");

                eModel.setBusy(true);

                eModel.onHide();

                MainApp.screens.updateStatus();

                try
                {
                    eModel.runSimulation();

                    // onHide is called again once the simulation has finished without error.
                    eModel.onHide();
                }
                catch (IllegalArgumentException e)
                {
                    // On failure, busy is cleared, the input screen is reopened, and old results
                    // are cleared and refreshed before the alert.
                    eModel.setBusy(false);

                    MmcController.openInputScreen();

                    eModel.clearResults();
                    eModel.refresh();

                    FileNavigator.showAlert("Error",
                                            e.getMessage(),
                                               AlertType.ERROR,
                                               2500);
                }

                // Runs after both outcomes, so a failed run clears busy twice.
                eModel.setBusy(false);
            }
        }
        else if (label == "Save" && validInputs)
        {
            // The fields are stored first, so the model holds the form's values before saveCurrent
            // and the save form.
            applyFields(fields);

            MainApp.screens.saveCurrent();
            Model.openSaveForm();
        }
        else if (label == "Close")
        {
            MainApp.screens.removeCurrent();

        }
        else if (label == "Ok")
        {
            // Ok clears busy before going back to the input screen.
            eModel.setBusy(false);

            MmcController.openInputScreen();
        }
        else if (label == "Truncate")
        {
            // 4 matches the ControllerFactory code for ParameterFormListener.
            MainApp.screens.applyScreens(
                (byte) 100,
                ScreenFactory.SETTINGS_FORM,
                (byte) 4);
        }
        else if (label == "Results")
        {
            eModel.onHide();
        }

        MainApp.screens.updateStatus();
    }
}
