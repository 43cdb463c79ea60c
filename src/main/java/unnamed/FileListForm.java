/*
 * Shows the entries of a FileManager's store as "name (size)" rows in a single-choice list, with
 * commands for acting on the selected row. update puts the model's file name in the title and
 * rebuilds the rows, swapping item slot 1 between a placeholder text and the choice group
 * depending on whether the store is empty. update sets count before addItems runs, and addItems
 * walks exactly that many entries.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import persist.AbsFDados;

public final class FileListForm extends FormBase {

	/**
	 * Store size captured by update; addItems loops this many times, so it must be set first.
	 */
	private int count;
	private StringItem emptyItem;
	private ChoiceGroup choices;

	private Command closeCommand, openCommand, exportCommand, 
		cloneCommand, deleteCommand, deleteAllCommand;

	/**
	 * The row index equals the entry's store position; it is -1 when the group holds no rows.
	 */
	public final int getSelectedIndex() {
		return choices.getSelectedIndex();
	}

	public FileListForm(String label) {
		super(label);

		// This item fills the slot that update later swaps with the choice group.
		emptyItem = new StringItem(null, "Empety!");
		
		closeCommand = new Command("Close", Command.BACK, 1);
		
		openCommand = new Command("Open", Command.OK, 1);
		exportCommand = new Command("Export", Command.OK, 2);
		cloneCommand = new Command("Clone", Command.OK, 3);
		deleteCommand = new Command("Delete", Command.OK, 4);
		deleteAllCommand = new Command("Del All", Command.OK, 5);
		
		choices = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE);
		
		append(emptyItem);
		
		addCommand(closeCommand);
		addCommand(openCommand);
		addCommand(exportCommand);
		addCommand(cloneCommand);
		addCommand(deleteCommand);
		addCommand(deleteAllCommand);
	}

	public final void update() {
		FileManager fm = (FileManager) super.model;
		setTitle(fm.getFileName());
		
		ElementList list = fm.getStore();
		count = list.size();
		if (count > 0) {
			choices.deleteAll();
			// The list is already on screen, so only the rows are refilled; otherwise the group is
			// first swapped into slot 1.
			if (get(1) == choices) {
				addItems(list);
				return;
			}
			set(1, choices);		
		addItems(list);
		} else if (get(1) != emptyItem) {
			choices.deleteAll();
			set(1, new StringItem(null, "Empety!"));
		}
	}
	
	private void addItems(ElementList list) {
		StringBuffer sb;
		AbsFDados f = new AbsFDados();
		for (int i = 0; i < count; i++) {
			try {
				f = (AbsFDados) list.get(i);
				sb = new StringBuffer()
					.append(f.getName())
					.append(" (").append(f.getSize()).append(")");
				choices.append(sb.toString(), null);	
			} catch (ElementException e) {
				// an entry that cannot be read keeps its row, so each row stays at its store position
				choices.append("Can't read", null);
			}
		}
	}

}
