/*
 * Holds the form and model shared by one screen's command and item listeners. The bind methods
 * register this object as a listener on the stored form.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.ItemStateListener;

/**
 * setScreen must come before the bind calls.
 */
public abstract class BaseScreenListener implements CommandListener, ItemStateListener
{
	protected FormBase screen;
	protected Model model;
	
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	BaseScreenListener() { }
	
	public final void setScreen(final FormBase screen) { this.screen = screen; }
	
	public final void setModel(final Model model) { this.model = model; }
	
	public final void bindItemListener() { this.screen.setItemStateListener(this); }
	
	public final void bindCommandListener() { this.screen.setCommandListener(this); }

}
