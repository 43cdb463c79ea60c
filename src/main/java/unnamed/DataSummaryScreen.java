package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

/**
 * The summary of a sample: the text the model keeps as its name, with the commands that
 * MainCommandListener handles by label.
 */
public final class DataSummaryScreen extends FormBase {

    private Command editorCommand = new Command("Editor", Command.OK, 0);
    private Command fitAllCommand = new Command("Fit all", Command.OK, 1);
    private Command fitCommand = new Command("Fit", Command.OK, 2);
    private Command chartCommand = new Command("Chart", Command.OK, 3);
    private Command histogramCommand = new Command("Hist. Par.", Command.OK, 4);
    private Command truncateCommand = new Command("Truncate", Command.OK, 5);
    private Command saveCommand = new Command("Save", Command.OK, 6);
    private Command closeCommand = new Command("Close", Command.OK, 7);
    private StringItem summaryItem = new StringItem(null, null);

    public DataSummaryScreen(String title) {
        super(title);
        append(summaryItem);
        addCommand(editorCommand);
        addCommand(fitAllCommand);
        addCommand(fitCommand);
        addCommand(chartCommand);
        addCommand(histogramCommand);
        addCommand(truncateCommand);
        addCommand(saveCommand);
        addCommand(closeCommand);
    }

    /**
     * Shows the summary text that AnalysisController.reset leaves in the model's name.
     */
    public final void update() {
        summaryItem.setText(model.getName());
    }
}
