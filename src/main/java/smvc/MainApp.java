package smvc;

import javax.microedition.lcdui.Alert;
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
    public static FileNavigator screens;

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        final Displayable current = screens.getDisplay();
        show(current);
    }

    static public void show (final Displayable screen) {
        // An alert is queued behind the screens that the same action shows, so that it returns to
        // them when it times out.
        if (screen instanceof Alert) {
            display.callSerially (new Runnable () {
                public void run () {
                    display.setCurrent (screen);
                }
            });
        } else if (screen != shown) {
            // MicroEmulator hides a form shown again after showing it, and the form loses its focus.
            shown = screen;
            display.setCurrent (screen);
        }
    }

    static public void showItem(final Item item) {
        display.setCurrentItem(item);
    }

    static public void quit() {
        midlet.notifyDestroyed();
    }
}
