package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import smvc.MainApp;
import smvc.SelectorItem;

/**
 * Starts smvc.MainApp once in MicroEmulator's headless device, with its record store in memory,
 * and drives the screens as a user does: the commands shown on the current screen, its fields
 * and its items, each handed to the listener that the navigator bound to that screen.
 */
final class Emulator {

    private static FileNavigator navigator;

    private Emulator() {
    }

    static synchronized FileNavigator start() {
        if (navigator == null) {
            Headless.main(new String[] {"--appclassloader", "system", "smvc.MainApp"});
            navigator = MainApp.screens;
        }
        return navigator;
    }

    /** Opens a new file of the main menu's row on the given page (0 or 1) with "New". */
    static FormBase open(final int page, final int row) {
        home();
        if (start().getMode() != page) {
            command("More");
        }
        ((javax.microedition.lcdui.ChoiceGroup) screen().get(1)).setSelectedIndex(row, true);
        command("New");
        return screen();
    }

    /** Steps through the open files to the main menu, the first of them, past any alert. */
    static void home() {
        final FileNavigator nav = start();
        smvc.SelectorItem.selection = 1;
        while (nav.file.getType() != 0) {
            nav.nextFile();
        }
        nav.updateStatus();
        dismiss();
    }

    static FormBase screen() {
        return start().screen;
    }

    /** Runs the command with this label among those the current screen shows. */
    static void command(final String label) {
        final Displayable shown = screen();
        final Vector commands = commandsOf(shown);
        for (int i = 0; i < commands.size(); i++) {
            final Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                onDisplay(new Runnable() {
                    public void run() {
                        start().context.commandAction(c, shown);
                    }
                });
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown.getTitle());
    }

    static boolean shows(final String label) {
        final Vector commands = commandsOf(screen());
        for (int i = 0; i < commands.size(); i++) {
            if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** Tells the bound listener that this item changed, as the form does when the user edits it. */
    static void changed(final Item item) {
        onDisplay(new Runnable() {
            public void run() {
                start().context.itemStateChanged(item);
            }
        });
    }

    /**
     * Presses a key on the status line of the current screen. MicroEmulator gives no CustomItem
     * the focus, so the key goes to the item as the phone hands it to the focused one.
     */
    static void key(final int keyCode) {
        final Item status = screen().get(0);
        onDisplay(new Runnable() {
            public void run() {
                try {
                    final Method m = SelectorItem.class.getDeclaredMethod("keyPressed", int.class);
                    m.setAccessible(true);
                    m.invoke(status, new Integer(keyCode));
                } catch (Exception e) {
                    throw new IllegalStateException(e.toString());
                }
            }
        });
    }

    static void type(final TextField field, final String text) {
        field.setString(text);
        changed(field);
    }

    /**
     * The text of the alert on the display, or null when none shows. The display sets its screens
     * on its own thread, so the calls queued before are run first.
     */
    static String alert() {
        final Displayable d = shown();
        return d instanceof Alert ? ((Alert) d).getString() : null;
    }

    /** What the display shows once it has run the calls queued so far. */
    static Displayable shown() {
        onDisplay(null);
        return display().getCurrent();
    }

    private static Display display() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Runs the action on the display's event thread, where the emulator runs the listeners, after
     * the calls queued before it, and waits for it; what it throws is thrown here.
     */
    private static void onDisplay(final Runnable action) {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        display().callSerially(new Runnable() {
            public void run() {
                try {
                    if (action != null) {
                        action.run();
                    }
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            try {
                if (!done[0]) {
                    done.wait(20000);
                }
            } catch (InterruptedException exc) {
                throw new AssertionError(exc.toString());
            }
            if (!done[0]) {
                throw new AssertionError("the display thread does not run");
            }
        }
        if (thrown[0] instanceof RuntimeException) {
            throw (RuntimeException) thrown[0];
        } else if (thrown[0] instanceof Error) {
            throw (Error) thrown[0];
        } else if (thrown[0] != null) {
            throw new IllegalStateException(thrown[0].toString());
        }
    }

    /** Puts the current screen back on the display, as an alert's timeout does. */
    static void dismiss() {
        final Displayable shown = shown();
        if (shown instanceof Alert) {
            onDisplay(new Runnable() {
                public void run() {
                    listenerOf(shown).commandAction(Alert.DISMISS_COMMAND, shown);
                }
            });
            shown();
        }
    }

    private static CommandListener listenerOf(final Displayable d) {
        try {
            final Method m = Displayable.class.getDeclaredMethod("getCommandListener");
            m.setAccessible(true);
            return (CommandListener) m.invoke(d);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static Vector commandsOf(final Displayable d) {
        try {
            final Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return (Vector) m.invoke(d);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
