package smvc;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import unnamed.FileNavigator;

/**
 * The statics let any screen switch displays or quit without a MIDlet reference. The constructor
 * alone sets them, so show, showItem and quit need an instance first.
 */
public class MainApp extends MIDlet {

    public MainApp() {
        display = Display.getDisplay (this);
        midlet = this;
        screens = new FileNavigator();
    }
    private static MIDlet midlet;
    private static Display display;
    private static Displayable shown;
    private static Alert alert;
    public static FileNavigator screens;

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        show(screens.getDisplay());
    }

    /** Takes the alert off, when it times out or is dismissed, for the screen last asked for. */
    private static final CommandListener dismiss = new CommandListener () {
        public void commandAction (final Command c, final Displayable d) {
            synchronized (MainApp.class) {
                if (alert != null) {
                    alert = null;
                    display.setCurrent (shown);
                }
            }
        }
    };

    /**
     * MicroEmulator may run a command on another thread than its display's, so an alert stays up
     * over the screens asked for after it and returns to the last of them. A form is not shown
     * again: MicroEmulator would hide it after showing it, and it would lose its focus.
     */
    static public synchronized void show (final Displayable screen) {
        if (screen instanceof Alert) {
            alert = (Alert) screen;
            alert.setCommandListener (dismiss);
            display.setCurrent (alert);
        } else if (screen != shown) {
            shown = screen;
            if (alert == null) {
                display.setCurrent (screen);
            }
        }
    }

    static public void showItem(final Item item) {
        display.setCurrentItem(item);
    }

    static public void quit() {
        midlet.notifyDestroyed();
    }
}
