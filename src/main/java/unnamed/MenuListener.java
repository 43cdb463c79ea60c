/*
 * Reacts to menu commands by label on an AnalysisController model: Back resets it, Tests hides the
 * chart and Chart shows it. Every command then refreshes the screen status. Any SelectorItem
 * change moves the screens to the next file and refreshes the status.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class MenuListener extends BaseScreenListener{

   public MenuListener() {
   }

   public final void commandAction(final Command c, final Displayable d) {
        final String labelStr = c.getLabel();
        final AnalysisController model = (AnalysisController)super.model;
        if (labelStr == "Back") {
            model.reset();
        } else if (labelStr == "Tests") {
            model.setChartShown(false);
        } else if (labelStr == "Chart") {
            model.setChartShown(true);
        }
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(final Item item) {
        if (item instanceof SelectorItem) {
            MainApp.screens.nextFile();
            MainApp.screens.updateStatus();
        }
   }
}
