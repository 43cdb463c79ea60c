/*
 * Shows a UnitConverterView model's unit names as an exclusive choice group with Cancel and Select
 * commands; update fills the group once and then relabels it with the current unit, and
 * getSelectedIndex reads the chosen entry.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

public final class ChoiceForm extends FormBase {
  
  private ChoiceGroup     choices;
  private Command         selectCommand;
  private Command         cancelCommand;
  
  public final int getSelectedIndex() {    
    return choices.getSelectedIndex();
  }
  
  public final void update() {
    UnitConverterView converter = (UnitConverterView) super.model;
    
    // The group is filled and appended only while it is empty, so repeated updates neither
    // duplicate entries nor append the group twice.
    if(choices.size() == 0) {
      String[] unitNames = converter.getUnitNames();
      
      for(int i = 0; i < unitNames.length; i++) {        
        choices.append(unitNames[i], null);
      }
      
      append(choices);
    }
    
    choices.setLabel(converter.getCurrentUnit());    
  }
  
  public ChoiceForm(String title) {
    super(title);
    
    cancelCommand = new Command("Cancel", Command.CANCEL, 1);    
    selectCommand = new Command("Select", Command.OK, 1);
    
    choices = new ChoiceGroup(null, Choice.EXCLUSIVE);
    
    addCommand(cancelCommand);
    addCommand(selectCommand);
    
    // Choosing an entry with the device's select action fires Select.
    choices.setDefaultCommand(selectCommand);
  }
}
