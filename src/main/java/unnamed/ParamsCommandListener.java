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

public final class ParamsCommandListener  extends BaseScreenListener {

    //listen to selections in the ParamsForm (SelectorItem)
    public final void itemStateChanged(final Item item) {
        if (item instanceof SelectorItem) {
            MainApp.screens.nextFile();
            MainApp.screens.updateStatus();
        }
    }
    /**
     * This Method is used to set user defined parameters in the OptimumForm
     */
    public final void commandAction(final Command com, final Displayable arg1) {
        //this is the reference to the active model and its related parameters
        OptimumForm of = (OptimumForm) super.model;
        // fields stays null unless the screen is a ParamInputForm and validation passes. setParams
        // is false in every other case, so the loop below never reads it.
        NumberField[] fields = null;
       //get the label
        String com_label = com.getLabel();
        //new parameters from active form are set on main array
        boolean setParams = false;
        //save & solve from ParamsForm
        if (super.screen instanceof ParamInputForm) {
            InputValidator iv = new InputValidator();
            try {
                ParamInputForm f = (ParamInputForm) super.screen;
                //Validate all Input
                setParams = iv.validateAll(fields = f.getFields());
            } catch (NumberFormatException e) {
                FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR,
                        2500);
            }
        }
        //apply the parameters only after validation
        if (setParams) {
            int i = 0;
            double val = 0;
            //set the model parameters from the non-empty fields
            for (NumberField[] pfield = fields; i < pfield.length; i++) {
                // Fields with max length 0 are skipped, and their model values keep their previous
                // settings. The field position selects the parameter: 0 lambda, 1 mu, 2 service
                // unit cost, 3 wait unit cost. Later positions are parsed but not applied.
                if (pfield[i].getMaxLength() != 0) {
                    val = Double.parseDouble(((TextField) pfield[i]).getString());
                    switch (i) {
                        case 0:
                            of.setLambda(val);
                            break;
                        case 1:
                            of.setMu(val);
                            break;
                        case 2:
                            of.setServiceUnitCost(val);
                            break;
                        case 3:
                            of.setWaitUnitCost(val);
                            break;                            
                    }
                }
            }
            // Solve and Save run only after successful validation. Close and Ok below run whether
            // or not validation passed.
            if (com_label == "Solve") {
                //solve now
                of.calculateOptimum();
                of.onHide();
            } else if (com_label == "Save") {
                //save the current Screen as a File
                MainApp.screens.saveCurrent();            
                Model.openSaveForm();
            }
        }
        if (com_label == "Close") {
            MainApp.screens.removeCurrent();
        } else if (com_label == "Ok") {
            //reset isBusy status
            of.setBusy(false);
            //Change current screen to OptimumForm
            MainApp.screens.applyScreens((byte) 100, (byte) 10, (byte) 100);
        }
        //update the screen status
        MainApp.screens.updateStatus();
    }
}
