/*
 * Base state for a screen-backed model: the form it drives, a listener, the BFile it edits and a
 * parent model. Subclasses define what happens on show, hide and refresh. Decimals, the modified
 * flag and the name live in the file rather than in the model.
 */
package unnamed;

import persist.BFile;

import smvc.MainApp;

/**
 * Every accessor except isBusy and setBusy goes through file, so setFile must run before them.
 * busy is kept apart from the file's modified flag.
 */
public abstract class Model {

	protected FormBase screen;
	protected BaseScreenListener context;
	
	protected BFile file;
	protected Model parent;

	private boolean busy;

	public abstract void onShow();
	public abstract void onHide();
	public abstract void refresh();

	public final void setFile(BFile file) {
		this.file = file;
	}

	public final String getFileName() {
		return file.getPath();
	}

	protected final void setScreen(FormBase screen) {
		this.screen = screen;
	}

	public final int getDecimals() {
		return file.getDecimals();
	}

	public final void setDecimals(int decimals) {
		file.setDecimals(decimals);		
	}
	
	public final void setModified(boolean modified) {
		file.setModified(modified);	
	}
	
	public final boolean isModified() {
		return file.isModified();
	}
	
	public final boolean isBusy() {
		return busy;
	}
	
	public final void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * The name is the file's label, separate from the path that getFileName returns.
	 */
	public final String getName() {
		return file.getLabel();
	}

	public final void setName(String name) {
		file.setLabel(name);
	}
	
	public static void openSaveForm() {
		MainApp.screens.openScreen((byte) 6, ScreenFactory.SAVE_FILE_FORM, (byte) 61);
	}

}
