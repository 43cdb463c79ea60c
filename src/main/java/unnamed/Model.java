package unnamed;

import persist.BFile;

import smvc.MainApp;

/**
 * Every accessor except isDirty and setDirty goes through file, so setFile must run before them.
 * dirty is kept apart from the file's modified flag.
 */
public abstract class Model {

	protected FormBase screen;
	protected BaseScreenListener context;
	
	protected BFile file;
	protected Model parent;

	private boolean dirty;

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
	
	public final void setFlag(boolean flag) {
		file.setModified(flag);	
	}
	
	public final boolean isFlagSet() {
		return file.isModified();
	}
	
	public final boolean isDirty() {
		return dirty;
	}
	
	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public final String getName() {
		return file.getLabel();
	}

	public final void setName(String name) {
		file.setLabel(name);
	}
	
	public static void verify() {
		MainApp.screens.openScreen((byte) 6, (byte) 61, (byte) 61);
	}

}
