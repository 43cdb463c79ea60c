/*
 * Form of five number fields for a probability distribution (x, density, cdf, BarF and inverse)
 * plus seven commands. getFields() hands out the field array. update() reads the file name and
 * five values from super.model, so a DistModel must be attached first, and writes the values into
 * the fields in array order.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

public final class DistributionForm extends FormBase
{
   private NumberField xInput;
   private NumberField cdfInput;
   private NumberField densityInput;
   private NumberField barfInput;
   private NumberField inverseInput;
   private NumberField[] inputs;

   public DistributionForm(final String title)
   {
         super(title);
         this.xInput = new NumberField("x:", null, 25, 0, 20);
         this.densityInput = new NumberField("Density/prob:", null, 25, 0, 20);
         this.cdfInput = new NumberField("Cdf:", null, 25, 0, 20);
         this.barfInput = new NumberField("BarF:", null, 25, 0, 20);
         this.inverseInput = new NumberField("Inverse:", null, 25, 0, 20);
         // The order x, density, cdf, barF, inverse is shared by the append calls and by the
         // values in update; change them together.
         this.inputs = (new NumberField[]
      {
               this.xInput,
               this.densityInput,
               this.cdfInput,
               this.barfInput,
               this.inverseInput
      });
      this.append(this.xInput);
      this.append(this.densityInput);
      this.append(this.cdfInput);
      this.append(this.barfInput);
      this.append(this.inverseInput);
           // Every command is type 4 (Command.OK), and priorities 0 to 6 set their menu order from
           // Calc(x) first to Close last.
           final Command calcCmd = new Command("Calc(x)", 4, 0);
           final Command cdfCmd = new Command("C(cdf)", 4, 1);
           final Command cbar = new Command("C(barf)", 4, 2);
           final Command inverseCmd = new Command("C(invf)", 4, 3);
           final Command cparam = new Command("Parameters", 4, 4);
           final Command clist = new Command("Dist. list", 4, 5);
           final Command cclose = new Command("Close", 4, 6);
           final DistributionForm d_ = this;
            d_.addCommand(calcCmd);
            d_.addCommand(cdfCmd);
            d_.addCommand(cbar);
            d_.addCommand(inverseCmd);
            d_.addCommand(cparam);
            d_.addCommand(clist);
            d_.addCommand(cclose);
   }

    public final NumberField[] getFields()
    {
     return this.inputs;
   }

    public final void update()
    {
     final DistModel model = (DistModel)super.model;
     this.setTitle(model.getFileName());

     // Built in the same order as inputs, so index i of this array goes to inputs[i];
     // getSurvival() fills the BarF field.
     final String[] fieldsData = 
     {
       String.valueOf(model.getX()),String.valueOf(model.getDensity()),String.valueOf(model.getCdf()),String.valueOf(model.getSurvival()),String.valueOf(model.getInverse())
     };
     
     // The loop bound comes from fieldsData, so a sixth value with no sixth field would throw
     // ArrayIndexOutOfBoundsException.
     final int length = fieldsData.length;
     for (int i = 0; i < length; i++)
     {
       this.inputs[i].setString(fieldsData[i]);
     }
   }
 }
