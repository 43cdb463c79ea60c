/*
 * Lists queue models in a fixed order, and update selects the row whose index equals the
 * controller's model id.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

public final class QueueModelForm extends FormBase {

    private ChoiceGroup modelList;
    private Command cancelCommand;

    public QueueModelForm(String menuName) {
        super(menuName);
        // Type 1 is Choice.EXCLUSIVE, so only one row is selected at a time.
        modelList = new ChoiceGroup(null, 1);
        // Type 3 is Command.CANCEL.
        cancelCommand = new Command("Cancel", 3, 1);
        addCommand(cancelCommand);
        // Append order fixes each model's index, which update matches against the model id, so
        // reordering these rows changes which model an id selects.
        modelList.append("M/M/1/GD/oo/oo", null);
        modelList.append("M/M/1/GD/K/oo", null);
        modelList.append("M/M/1/GD/oo/N", null);
        modelList.append("M/M/C/GD/oo/oo", null);
        modelList.append("M/M/C/GD/K/oo", null);
        modelList.append("M/M/C/GD/oo/N", null);
        modelList.append("M/M/C/GD/K/N=K", null);
        modelList.append("M/G/1/GD/oo/oo", null);
        modelList.append("M/D/1/GD/oo/oo", null);
        modelList.append("M/G/C/GD/oo/oo", null);
        modelList.append("M/M/oo/GD/oo/oo", null);
        modelList.append("M/G/oo/GD/oo/oo", null);
        modelList.append("D/D/C/GD/K/K", null);
        modelList.append("G/G/C/GD/oo/oo", null);
        modelList.append("G/M/C/GD/oo/oo", null);
        modelList.append("M/Er/1/GD/oo/oo", null);
        modelList.append("M/G/C/GD/K=C/oo", null);
        append(modelList);
    }

    public final void update() {
        QueueModelController qc = (QueueModelController) model;
        byte modelId = qc.getModelId();
        modelList.setSelectedIndex(modelId, true);
    }
}
