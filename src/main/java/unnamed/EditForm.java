/*
 * Form of four unlabelled number fields for editing a model's parameters, with Ok and Cancel
 * commands. update() takes labels and current values from a ModelDescriptor. Each of the four
 * fields first gets a label and a length limit, and then the values are written into the leading
 * fields in order.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class EditForm extends FormBase
{
   private NumberField firstField;
   private NumberField secondField;
   private NumberField thirdField;
   private NumberField fourthField;
   private NumberField[] fields;

   public EditForm(String title)
   {
           super(title);
           // Both commands are Command.OK; Ok has priority 0, so it ranks before Cancel at
           // priority 1.
           Command cancelCmd = new Command("Cancel", Command.OK, 1);
           Command okCmd = new Command("Ok", Command.OK, 0);
           this.addCommand(cancelCmd);
           this.addCommand(okCmd);
           this.firstField = new NumberField(null, null, 25, TextField.ANY, 20);
           this.secondField = new NumberField(null, null, 25, TextField.ANY, 20);
           this.thirdField = new NumberField(null, null, 25, TextField.ANY, 20);
           this.fourthField = new NumberField(null, null, 25, TextField.ANY, 20);
           this.fields = (new NumberField[]
      {
               this.firstField,
               this.secondField,
               this.thirdField,
               this.fourthField
      });
      this.append(this.firstField);
      this.append(this.secondField);
      this.append(this.thirdField);
      this.append(this.fourthField);
   }

   public final NumberField[] getFields()
   {
     return this.fields;
   }

   /**
    * Labels come from getParameterLabels(); fields beyond them become "Leave a blank:" with max
    * length 0. getParameterValues() must return at most four values, or the second loop indexes past fields.
    */
   public final void update()
   {
      this.setTitle(super.model.getFileName());
           // super.model must also implement ModelDescriptor, or this cast throws
           // ClassCastException.
           final ModelDescriptor descriptor = (ModelDescriptor)super.model;
           final String[] aDescr = descriptor.getParameterLabels();
           final int nbField = this.fields.length;
           final int nbDescr = aDescr.length;
           // Example: with three labels, fields 0 to 2 get those labels and limit 20, and field 3
           // gets the blank label and limit 0.
           for (int i = 0; i < nbField; i++)
           {
              if (i < nbDescr)
              {
                 this.fields[i].setLabel(aDescr[i]);
                 this.fields[i].setMaxLength(20);
              }
              else
              {
                 this.fields[i].setLabel("Leave a blank:");
                 this.fields[i].setMaxLength(0);
              }
           }

     final String[] values;
         values = descriptor.getParameterValues();

         final int nbValues = values.length;
         // Fields past the last value keep whatever text they held; with three values, field 3 is
         // not written.
         for (int i = 0; i < nbValues; i++)
            {
              this.fields[i].setString(values[i]);
            }
   }
 }
