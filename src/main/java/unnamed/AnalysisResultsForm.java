/*
 * Shows the analysis results for the controller's current file. Each update removes every item
 * that is not a selector item. It then appends a chart-results item or a summary item, depending
 * on whether the chart is shown, and rebuilds the commands so that the view not on screen gets
 * priority 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import smvc.SelectorItem;

public final class AnalysisResultsForm extends FormBase {

    private Command backCommand;
    private Command[] commands;

    public AnalysisResultsForm(String s) {
        super (null);
        // Back is created once and reused in every command set, so it keeps priority 1 through
        // every swap.
        backCommand = new Command("Back", Command.OK, 1);
    }

    private void setDefaultCommands() {
        if (commands != null) {
            removeCommands();
        }
        Command testsCommand = new Command("Tests", Command.OK, 2);
        Command chartCommand = new Command("Chart", Command.OK, 0);
        commands = new Command[]{backCommand, testsCommand, chartCommand};
        addCommands();
    }

    private void removeCommands() {
        for (int i = 0; i < commands.length; ++i) {
            removeCommand(commands[i]);
        }
    }

    private void addCommands() {
        for (int i = 0; i < commands.length; ++i) {
            addCommand(commands[i]);
        }
    }

    public final void update() {
        Item item;
        AnalysisController CC = (AnalysisController) model;
        setTitle(CC.getFileName());
        int size = size() - 1;
        // Walking from the last index down means a deletion never shifts an index that is still to
        // be visited.
        for (int i = size; i>= 0; --i) {
            item = get(i);
            if (item != null) {
                if (!(item instanceof SelectorItem)) {
                    delete(i);
                    continue;
                }
            }
        }
        if (CC.isChartShown()) {
            Command testsCommand;
            Command chartCommand;
            if (commands != null) {
                removeCommands();
            }
            testsCommand = new Command("Tests", Command.OK, 0);
            chartCommand = new Command("Chart", Command.OK, 2);
            commands = new Command[]{backCommand, testsCommand, chartCommand};
            addCommands();
            append(CC.buildResultsItem());
        } else {
            setDefaultCommands();
            item = CC.buildSummaryItem();
            append(item);
        }
    }
}
