/*
 * Handles commands on the distribution screen through the shared model cast to DistModel. Each
 * calculation command validates exactly one input field, stores its value in the model with
 * applyField and then calls the matching computation: field 0 feeds recalculate, 2 feeds
 * computeFromCdf, 3 feeds computeFromSurvival and 4 feeds computeFromInverse. Calculations run
 * only while the current screen is a DistributionForm, whereas Close, Dist. list and Parameters
 * work from any screen. The status is refreshed after every command, and labels are matched with
 * ==, so they are compared as string references.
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

public final class DistributionController extends BaseScreenListener
{
        public DistributionController()
        {
                super();
        }

        /**
         * Copies one validated field into the model by index. Index 1 and indices above 4 store
         * nothing, and the return and break exits have the same effect.
         */
        private void applyField(NumberField[] fields, 
                                                        int fieldNum)
        {
                DistModel distModel = (DistModel) model;

                // A field with maximum length 0 is skipped, so the model keeps its previous value.
                if (fields[fieldNum].getMaxLength() != 0)
                {
                        // Callers validate the field first, because parseDouble throws
                        // NumberFormatException on text that is not a number.
                        double value = 
                                Double.parseDouble(
                                fields[fieldNum].getString());

                        switch (fieldNum)
                        {
                                case 0: 
                                        distModel.setX(value);
                                        return;                                  

                                case 2: 
                                        distModel.setCdf(value);
                                        return;                                  
                                
                                case 3: 
                                        distModel.setSurvival(value);
                                        return;                                  

                                case 4: 
                                        distModel.setInverse(value);
                                        break;                                  
                                default:
                                        break;
                        }
                }
        }

        public final void commandAction(Command c,
                        Displayable d)
        {
                // The cast comes before the screen check, so the model must be a DistModel for
                // every command, navigation included.
                DistModel distModel =
                (DistModel)model;

                // Read once, so the instanceof test and the cast below see the same screen.
                FormBase currentScreen = 
                                screen;
                
                // The label alone selects the action; the Displayable argument is not used.
                String label = c.getLabel();
                
                // calculations need the distribution form
                if (currentScreen instanceof DistributionForm)
                {
                DistributionForm myDistributionForm 
                                        = (DistributionForm)currentScreen;
                                
                        // input fields of the form
                        NumberField[] fields = 
                                        myDistributionForm.getFields();

                // Stays false if validation throws; in that case the alert is shown and no value
                // is stored or computed.
                boolean validInput = false;
                // A one-element array, so validateAll checks only the field the command uses and
                // the other fields may hold anything.
                NumberField[] toCheck = new NumberField[1];

                        if (label == "Calc(x)")
                        {
                        // Calc(x) expects getFields to return at least five fields, because the
                        // other branches index up to 4.
                        toCheck[0] = fields[0];

                                try
                                {
                                        validInput = 
                                                InputValidator
                                                        .validateAll(toCheck);
                                }                               
                                catch (NumberFormatException e)
                                {
                                        // The NumberFormatException message becomes the alert
                                        // text.
                                        FileNavigator.showAlert("Error", 
                                                e.getMessage(), 
                                                AlertType.ERROR, 2500);
                                }
                                
                                if (validInput)                                 
                                {
                                // Only field 0 is copied; fields 2 to 4 stay out of the model for
                                // this command.
                                applyField(fields, 0);
                                
                                // recalculate is called only after setX, so the model already
                                // holds the new x.
                                distModel.recalculate();
                                }
                                
                        }
                        else if (label == "C(cdf)")
                        {
                        // Field 2 is the probability input; the x field is not checked for this
                        // command.
                        toCheck[0] = fields[2];

                                try
                                {
                                        validInput = 
                                                InputValidator
                                                        .validateAll(toCheck);
                                }                               
                                catch (NumberFormatException e)
                                {
                                        FileNavigator.showAlert("Error", 
                                                e.getMessage(), 
                                                AlertType.ERROR, 2500);
                                }
                                
                                if (validInput)                                 
                                {
                                // The stored probability feeds computeFromCdf.
                                applyField(fields, 2);
                                        
                                distModel.computeFromCdf();
                                }
                                
                        }
                        else if (label == "C(barf)")
                        {
                        // Same pattern as C(cdf), with field 3 as the survival input.
                        toCheck[0] = fields[3];

                                try
                                {
                                        validInput = 
                                                InputValidator
                                                        .validateAll(toCheck);
                                }                               
                                catch (NumberFormatException e)
                                {
                                        FileNavigator.showAlert("Error", 
                                                e.getMessage(), 
                                                        AlertType.ERROR, 2500);
                                }
                        
                                if (validInput)                                 
                                {
                                // The stored survival input feeds computeFromSurvival.
                                applyField(fields, 3);
                                        
                                distModel.computeFromSurvival();
                                }
                        }
                        else if (label == "C(invf)")
                        {
                        // Same pattern again with field 4; a failed check leaves the model
                        // untouched.
                        toCheck[0] = fields[4];

                                try
                                {
                                        validInput = 
                                                        InputValidator
                                                                .validateAll(toCheck);
                                }                               
                                catch (NumberFormatException e)
                                {
                                        FileNavigator.showAlert("Error", 
                                                        e.getMessage(), 
                                                        AlertType.ERROR, 2500);
                                }
                                
                                if (validInput)                                 
                                {
                                // The stored quantile input feeds computeFromInverse.
                                applyField(fields, 4);
                                
                                distModel.computeFromInverse();
                                }
                }
                }
                
                // navigation
                if (label == "Close")
                {
                        // Close does not depend on the screen type, unlike the calculation
                        // commands.
                        MainApp.screens.removeCurrent();
                }
                else if (label == "Dist. list")
                {
                        // Both 81 arguments match the ControllerFactory code for
                        // WaitFormListener.
                        MainApp.screens.applyScreens(
                                (byte) 100, 
                                        (byte) 81, 
                                                (byte) 81);
                } 
                else if (label == "Parameters")
                {
                        // Both 82 arguments match the ControllerFactory code for
                        // ParamEditListener.
                        MainApp.screens.applyScreens(
                                (byte) 100, 
                                        (byte) 82,  
                                                (byte) 82);
                } 
                
                // Reached for every label, including calculation commands whose validation failed.
                MainApp.screens.updateStatus();

        }
        
        public final void itemStateChanged(Item i)
        {
                // Only selector changes trigger a response; other item changes are ignored here.
                if (i instanceof SelectorItem)
                {
                        // Advances to the next file and then refreshes the status, so the refresh
                        // comes after the move.
                        MainApp.screens.nextFile();
                        MainApp.screens.updateStatus();
                }
        }
}
