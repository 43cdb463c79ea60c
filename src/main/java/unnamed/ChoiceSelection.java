package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

/**
 * The list of distributions. Its rows are the names of the bound model's codes, in the order of
 * its getDistributionCodes(), so a row index maps back through the same array.
 */
public final class ChoiceSelection extends FormBase {

  private ChoiceGroup choices;
  private Command cancelCommand;

  public ChoiceSelection(String title) {
    super(title);
    choices = new ChoiceGroup(null, Choice.EXCLUSIVE);
    cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    addCommand(cancelCommand);
    append(choices);
  }

  public final int getSelectedIndex() {
    return choices.getSelectedIndex();
  }

  /**
   * The rows are rebuilt on every refresh: the calculator, Random Gen. and the Input Analyzer
   * share this screen and list different codes.
   */
  public final void update() {
    byte[] codes = ((ModelDescriptor) super.model).getDistributionCodes();
    choices.deleteAll();
    for (int i = 0; i < codes.length; i++) {
      choices.append(DistributionFactory.distName(codes[i]), null);
    }
  }
}
