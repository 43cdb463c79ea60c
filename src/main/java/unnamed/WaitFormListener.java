/*
 * Handles the form for picking a distribution. Cancel or Close resets the controller model.
 * Choosing a choice-group entry selects that distribution, builds the report first when the model
 * is an AnalysisController, and then stops the controller.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class WaitFormListener extends BaseScreenListener {

    public final void commandAction(Command command, Displayable displayable) {
        Controllable controller = (Controllable) super.model;
        String label;
        if ((label = command.getLabel()) == "Cancel" || label == "Close") {
            controller.reset();
        }
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(Item item) {
        Controllable controller = (Controllable) super.model;
        if (item instanceof SelectorItem) {
            FileNavigator.showAlert("Error", "User action required",
                    AlertType.ERROR, 2500);
        } else if (item instanceof ChoiceGroup) {
            controller.selectDistribution(((ChoiceSelection) super.screen).getSelectedIndex());
            if (super.model instanceof AnalysisController) {
                AnalysisController analysis = (AnalysisController) super.model;
                analysis.setReportText("\n*** Wait! ***");
                analysis.setBusy(true);
                analysis.onHide();
                // The status is refreshed before buildReport runs, so the wait text and busy flag
                // are already in place for that refresh.
                MainApp.screens.updateStatus();
                try
                {
                    analysis.buildReport();
                }
                catch (Exception e)
                {
                    // On failure the exception message replaces the report text; busy is cleared
                    // below on both paths.
                    analysis.setReportText(e.getMessage());
                    analysis.onHide();
                }
                analysis.setBusy(false);
            }
            controller.stop();
        }
        MainApp.screens.updateStatus();
    }
}
