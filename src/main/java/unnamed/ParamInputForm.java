/*
 * Input form with four numeric fields for lambda, mu, service cost and waiting cost, plus Close,
 * Solve and Save commands. update copies an OptimumForm model's parameter strings into the fields
 * by position, and getFields exposes the same fields array.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class ParamInputForm extends FormBase {
  
  private Command           solveCommand;
  private Command           closeCommand; 
  private Command           saveCommand;
  
  private NumberField       lambdaField;

  private NumberField       muField;

  private NumberField       serviceCostField;

  private NumberField       waitingCostField;
  
  /**
   * The order here is the order that update fills and getFields returns: lambda, mu, service cost,
   * waiting cost.
   */
  private NumberField[]     fields;
    
  public final NumberField[] getFields() {    
    // Returns the form's own array, so callers work with the live fields.
    return fields;
  }
    
  public ParamInputForm(String title) {
    super(title);
    
    closeCommand = new Command("Close", Command.OK, 0);
    solveCommand = new Command("Solve", Command.OK, 1);
    saveCommand = new Command("Save", Command.OK, 2);
    
    lambdaField = new NumberField("Lambda:", null, 25, TextField.ANY, 20);
    muField = new NumberField("Mu:", null, 25, TextField.ANY, 20);
    serviceCostField = new NumberField("Service cost/unit:", null, 25, TextField.ANY, 20);
    waitingCostField = new NumberField("Waiting cost/unit:", null, 25, TextField.ANY, 20);
    
    fields = new NumberField[] {lambdaField, muField, serviceCostField, waitingCostField};
    
    addCommand(closeCommand);    
    addCommand(solveCommand);
    addCommand(saveCommand);
    
    append(lambdaField);
    append(muField);
    append(serviceCostField);
    append(waitingCostField);
  }

  public final void update() {
    OptimumForm form = (OptimumForm) super.model;    
    String[] params = form.getParameters();    
    // More than four parameters would overrun fields, and fewer leave the remaining fields
    // unchanged.
    int iLen = params.length;
    
    for(int i = 0; i < iLen; i++) {      
      fields[i].setString(params[i]);
    }
  }
}
