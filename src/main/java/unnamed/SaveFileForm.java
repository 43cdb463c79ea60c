/*
 * Save dialog holding one expanded file-name field of up to 25 characters, with Save (OK type) and
 * Cancel commands. update fills the field from the name of the screen manager's saved file, and
 * getFileName returns the field's current text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import smvc.MainApp;

public final class SaveFileForm extends FormBase
{
    private TextField fileNameField =
        new TextField("File Name:", null,
                      25, TextField.ANY);

    private Command saveCommand;
    private Command cancelCommand;

    public SaveFileForm()
    {
        super("Save File");

        fileNameField.setLayout(Item.LAYOUT_EXPAND);

        // Save is the OK command and Cancel the CANCEL one.
        saveCommand = new Command("Save",
                                  null,
                                  Command.OK, 0);
        cancelCommand = new Command("Cancel",
                                    null,
                                    Command.CANCEL, 1);

        append(fileNameField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
    }

    public final String getFileName()
    {
        return fileNameField.getString();
    }

    /**
     * Overwrites whatever text the field holds with the saved file's name.
     */
    public final void update()
    {
        // refresh text box
        fileNameField.setString( MainApp.screens.getSavedFile().getName() );
    }
}
