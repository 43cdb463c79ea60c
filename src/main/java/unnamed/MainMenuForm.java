/*
 * Main menu with two pages of five entries, chosen by the navigator's mode: mode 0 shows the first
 * page and any other mode shows the second. update rebuilds the rows only when the navigator
 * reports a change. getSelectedAction turns the selected row and the page into one action code for
 * the caller to dispatch on.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

public final class MainMenuForm extends FormBase {

    private ChoiceGroup menuList;
    private Command exitCommand = new Command("Exit", Command.EXIT, 0);
    private Command newCommand = new Command("New", Command.OK, 1);
    private Command moreCommand = new Command("More", Command.OK, 2);


    public MainMenuForm(String title) {
        super(title);
        // An EXCLUSIVE list, with one row selected at a time.
        menuList = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE);
        addCommand(exitCommand);
        addCommand(newCommand);
        addCommand(moreCommand);
    }

    public final byte getSelectedAction() {
        FileNavigator navigator = (FileNavigator) model;
        int selectedIndex = menuList.getSelectedIndex();
        int k = navigator.getMode();
        // Every nonzero mode is folded to an offset of 5, so the rows of the second page reach
        // cases 5 to 9.
        if (k != 0) {
            k = 5;
        }
        // Each listed row gets a distinct code from 1 to 10. On page 0: Stopwatch 1, Queue 2,
        // Monte Carlo MM1 5, Prob. Dist. 8, File Manager 6. On the other page: Input Analyzer 3,
        // Random Gen. 9, Unit Converter 7, Mu Optim. MM1 10, Settings 4.
        switch (selectedIndex + k) {
            default:
                k = 0;
                break;
            case 0:
                k = 1;
                break;
            case 1:
                k = 2;
                break;
            case 5:
                k = 3;
                break;
            case 2:
                k = 5;
                break;
            case 9:
                k = 4;
                break;
            case 4:
                k = 6;
                break;
            case 7:
                k = 7;
                break;
            case 3:
                k = 8;
                break;
            case 6:
                k = 9;
                break;
            case 8:
                k = 10;
                break;
        }
        return (byte) k;
    }

    public final void update() {
        FileNavigator navigator = (FileNavigator) model;
        if (menuList.size() == 0) {
            append(menuList);
        }
        if (navigator.takeChanged()) {
            int mode = navigator.getMode();
            menuList.deleteAll();
            switch (mode) {
                case 0:
                    menuList.append("Stopwatch", null);
                    menuList.append("Queue", null);
                    menuList.append("Monte Carlo MM1", null);
                    menuList.append("Prob. Dist.", null);
                    menuList.append("File Manager", null);
                    break;
                case 1:
                    menuList.append("Input Analyzer", null);
                    menuList.append("Random Gen.", null);
                    menuList.append("Unit Converter", null);
                    menuList.append("Mu Optim. MM1", null);
                    menuList.append("Settings", null);
            }
        }
    }
}
