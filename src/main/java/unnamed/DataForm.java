/*
 * Builds the data-set form. The constructor registers six commands and appends one numeric field
 * and one text item. update refreshes both from the model, which must be a ModelController for the
 * cast there to succeed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

/**
 * <p>Form for the data set.</p>
 */
public final class DataForm extends FormBase {

    private Command generateCmd = new Command("Generate", Command.OK, 1);
    private Command distListCmd = new Command("Dist. list", Command.OK, 2);
    private Command paramsCmd = new Command("Parameters", Command.OK, 3);
    private Command truncateCmd = new Command("Truncate", Command.OK, 4);
    private Command closeCmd = new Command("Close", Command.OK, 0);
    private Command saveCmd = new Command("Save", Command.OK, 5);

    private StringItem dataItem;
    private NumberField dataField;
    private NumberField[] dataFields;

    public DataForm(String title) {
        super(title);
        //Add the commands
        addCommand(closeCmd);
        addCommand(generateCmd);
        addCommand(distListCmd);
        addCommand(paramsCmd);
        addCommand(truncateCmd);
        addCommand(saveCmd);
        dataField = new NumberField("N.Data:", null, 25, TextField.ANY, 20);
        // Single-element array exposing the only editable field through getDataFields.
        dataFields = new NumberField[]{dataField};
        this.append(dataField);
        dataItem = new StringItem("Data: ", "**Empety**");
        this.append(dataItem);
    }

    public NumberField[] getDataFields() {
        return(dataFields);
    }

    public void update() {
        ModelController controller = (ModelController)this.model;
        dataField.setLabel("N.Data: " + controller.getFileName());
        // The field shows the controller's lower bound, while its label carries the file name.
        dataField.setString(String.valueOf(controller.getLowerBound()));
        dataItem.setText(controller.getName());
    }
}
