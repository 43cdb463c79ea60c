/*
 * Handles commands and item changes on the main menu form, acting on the FileNavigator model: exit
 * quits, while New or a choice-group change opens the screen for the selected action, and More
 * toggles the navigator's mode.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import smvc.MainApp;
import smvc.SelectorItem;

public final class MainMenuListener extends BaseScreenListener
{
    public final void commandAction(Command command, Displayable displayable) {
        MainMenuForm menuScreen = (MainMenuForm)super.screen;
        FileNavigator navigator = (FileNavigator)super.model;
        // 7 is Command.EXIT
        if (command.getCommandType() == 7) {
            MainApp.quit();
        } else if (command.getLabel() == "New") {
            byte action = menuScreen.getSelectedAction();
            // The selected action byte is passed as all three arguments of openScreen.
            navigator.openScreen(action, action, action);
        } else if (command.getLabel() == "More") {
            navigator.toggleMode();
        }
        // Runs after every branch, including after quit and when no label matches.
        MainApp.screens.updateStatus();
    }

    public final void itemStateChanged(Item item) {
        // Only SelectorItem items defer to the application. A ChoiceGroup change opens the selected
        // screen at once, with no command needed.
        if (item instanceof SelectorItem) {
            MainApp.screens.nextFile();
        } else if (item instanceof ChoiceGroup) {
            MainMenuForm menuScreen = (MainMenuForm)super.screen;
            FileNavigator navigator = (FileNavigator)super.model;
            byte action = menuScreen.getSelectedAction();
            navigator.openScreen(action, action, action);
        }
        MainApp.screens.updateStatus();
    }
}
