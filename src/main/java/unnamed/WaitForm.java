package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

/** 
 * The Form to display a wait message.
 */
public final class WaitForm extends FormBase {

	/** the Ok command. */
	private Command okCommand = new Command("Ok", Command.OK, 0);
	/** the Truncate command. */
	private Command truncateCommand = new Command("Truncate", Command.OK, 1);
	/** the message to display. */
	private StringItem messageItem = new StringItem(null, "\n*** Wait! ***");

	/**
	 * Creates the Form.
	 *
	 * @param title the title of the Form.
	 */
	public WaitForm(String title) {
		super(title);
		append(this.messageItem);
	}

	/**
	 * Title and message are read from the model on every refresh.
	 */
	public final void update() {
		Model model = this.model;
		setTitle(model.getFileName());
		messageItem.setText(model.getName());

		// While the model is busy, Ok and Truncate are withdrawn. MIDP ignores adding a command
		// already present, so repeated clean refreshes change nothing.
		if (model.isBusy()) {
			removeCommand(this.okCommand);
			removeCommand(this.truncateCommand);
		} else {
			addCommand(this.okCommand);
			addCommand(this.truncateCommand);
		}
	}

}
