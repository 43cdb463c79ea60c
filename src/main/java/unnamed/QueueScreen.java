package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import smvc.NumberField;

/**
 * The input form of a queue file: eight fields in the slot order ModelFormListener reads, each
 * labelled by the current model.
 */
public final class QueueScreen extends FormBase {

    private Command closeCommand = new Command("Close", Command.OK, 0);
    private Command solveCommand = new Command("Solve", Command.OK, 1);
    private Command modelsCommand = new Command("Models", Command.OK, 2);
    private Command saveCommand = new Command("Save", Command.OK, 3);
    private NumberField[] fields = new NumberField[8];

    public final NumberField[] getFields() {
        return fields;
    }

    public QueueScreen(String title) {
        super(title);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new NumberField(null, null, 25, TextField.ANY, 20);
            append(fields[i]);
        }
        addCommand(closeCommand);
        addCommand(solveCommand);
        addCommand(modelsCommand);
        addCommand(saveCommand);
    }

    /**
     * A "Leave a blank:" slot gets max length 0 and no text, so validation and applyInputs skip
     * it; the others show the value stored in their slot.
     */
    public final void update() {
        QueueModelController qc = (QueueModelController) model;
        setTitle(qc.getFileName());
        String[] labels = qc.getParamLabels();
        // Slot order: lambda, mu, servers, K, N, sigma_lbd/alpha, sigma_mu, prob.
        String[] values = {String.valueOf(qc.getLambda()), String.valueOf(qc.getMu()),
            String.valueOf(qc.getServers()), String.valueOf(qc.getK()), String.valueOf(qc.getN()),
            String.valueOf(qc.getAlpha()), String.valueOf(qc.getSigmaMu()), String.valueOf(qc.getProb())};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setLabel(labels[i]);
            if (labels[i].equals("Leave a blank:")) {
                fields[i].setMaxLength(0);
                fields[i].setString("");
            } else {
                fields[i].setMaxLength(20);
                fields[i].setString(values[i]);
            }
        }
    }
}
