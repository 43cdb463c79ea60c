package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;

/**
 * setScreen must come before the bind calls. The screen must be a Form for bindItemListener and a
 * Displayable for bindCommandListener, or the cast throws ClassCastException.
 */
public abstract class BaseScreenListener implements CommandListener, ItemStateListener
{
	protected FormBase screen;
	protected Model model;
	
	BaseScreenListener() { }
	
	public final void setScreen(final FormBase screen) { this.screen = screen; }
	
	public final void setModel(final Model controller) { this.model = controller; }
	
	public final void bindItemListener() { ((Form) this.screen).setItemStateListener(this); }
	
	public final void bindCommandListener() { ((Displayable) this.screen).setCommandListener(this); }

}
