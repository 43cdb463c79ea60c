/*
 * Shows a From and a To number field for a unit conversion, with five commands. update() copies
 * the file name, both unit texts and both values from a UnitConverterView model into the title,
 * labels and fields, and getFromValue() reads the From text back exactly as typed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class ConvertForm extends FormBase
{
   private NumberField fromField = new NumberField("From:", null, 25, 0, 20);
   private NumberField toField = new NumberField("To:", null, 25, 0, 20);
   /**
    * Only From is returned by getFields(); To is filled from the model in update() but not
    * exposed.
    */
   private NumberField[] fields = {this.fromField};
   /**
    * All five commands are type 4, which is Command.OK. The third argument is the priority, and in
    * MIDP menus a lower value ranks first, so Convert leads and Close comes last.
    */
   private Command convertCommand = new Command("Convert", 4, 0);
   private Command convertAllCommand = new Command("Conv. all", 4, 3);
   private Command closeCommand = new Command("Close", 4, 4);
   private Command fromCommand = new Command("From", 4, 1);
   private Command toCommand = new Command("To", 4, 2);

   public ConvertForm(String title)
   {
      super(title);
      this.append(this.fromField);
      this.append(this.toField);
      this.addCommand(this.convertCommand);
      this.addCommand(this.closeCommand);

      this.addCommand(this.fromCommand);
      this.addCommand(this.toCommand);
      this.addCommand(this.convertAllCommand);
   }

   public final String getFromValue() { return ((TextField)this.fromField).getString(); }

   public final NumberField[] getFields() { return this.fields; }

   public final void update()
   {
      // super.model must be a UnitConverterView, or this cast throws ClassCastException.
      UnitConverterView model = (UnitConverterView)super.model;
      this.setTitle(model.getFileName());
      ((Item) this.fromField).setLabel("From: " + model.getFromText());
      this.fromField.setString(Double.toString(model.getFromValue()));
      ((Item) this.toField).setLabel("To: " + model.getToText());
      this.toField.setString(Double.toString(model.getToValue()));
   }
 }
