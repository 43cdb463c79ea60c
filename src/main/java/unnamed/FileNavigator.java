package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import persist.BFile;
import persist.FileFactory;

import smvc.MainApp;
import smvc.SelectorItem;

/**
 * Keeps the open files and caches models, controllers and forms by type byte. rebind ties the
 * current three together.
 */
public final class FileNavigator extends Model {

    private Vector files;

    /**
     * Controllers cached by list type.
     */
    private Hashtable listCache;

    /**
     * Forms cached by form type.
     */
    private Hashtable formCache;

    /**
     * Models cached by file type.
     */
    private Hashtable screenCache;

    /**
     * The file marked by saveCurrent().
     */
    private BFile savedFile = null;

    /**
     * The one-based index of the current file.
     */
    private int currentIndex = 1;

    /**
     * The item showing the current file at the top of the form.
     */
    private SelectorItem statusBar;

    private int modeIndex = 0;

    /**
     * Set when the state changed; cleared by takeChanged().
     */
    private boolean changed = true;

    /**
     * Width of the main form.
     */
    public final int width;

    public FileNavigator() {
        files = new Vector();
        listCache = new Hashtable();
        screenCache = new Hashtable();
        formCache = new Hashtable();
        // Runs before the form is created because it sets file, which rebind uses at the end.
        loadFile((byte) 0);
        new ScreenFactory();
        screen = ScreenFactory.createScreen(ScreenFactory.MAIN_MENU);
        width = screen.getWidth();
        statusBar = new SelectorItem(null, true);
        screen.insert(0, statusBar);
        new ControllerFactory();
        context = ControllerFactory.create((byte) 0);
        // The navigator is its own type-0 model and is cached, so the switch creates a new
        // FileNavigator only if that entry has been pruned.
        parent = this;
        screenCache.put(new Byte((byte) 0), this);
        listCache.put(new Byte((byte) 0), context);
        formCache.put(new Byte(ScreenFactory.MAIN_MENU), screen);
        rebind();
    }

    /**
     * Creates a new file of the given type and shows the given screens.
     */
    public final void openScreen(final byte file, final byte form,
                                  final byte list) {
        loadFile(file);
        applyScreens(file, form, list);
    }

    /**
     * Adds the given file and shows the screens of its type. Nothing happens
     * for a null file.
     *
     * @param defFile
     *            The file to be added.
     */
    public final void restoreFile(final BFile defFile) {
        if (defFile != null) {
            final byte fType = defFile.getType();
            registerFile(defFile, defFile.getType());
            applyScreens(fType, fType, fType);
        }
    }

    /**
     * Switches model, controller and form to the given types, taking them
     * from the caches or creating them. A type of 100 keeps the current one.
     *
     * @param fileType
     *            The type of the model.
     * @param formType
     *            The type of the form.
     * @param listType
     *            The type of the controller.
     */
    public final void applyScreens(final byte fileType,
                                    final byte formType, final byte listType) {
        // When the form changes, the status item is taken off the old form first, because an LCDUI
        // Item may belong to only one Form at a time; a kept form keeps it.
        if (formType != 100 && screen.get(0) instanceof SelectorItem) {
            screen.delete(0);
        }
        if (fileType != 100) {
            final Byte key = new Byte(fileType);
            if (!screenCache.containsKey(key)) {
                new Registry();
                Model model = null;
                // Only types 0 to 10 create a model.
                switch (fileType) {
                    case 0:
                        model = new FileNavigator();
                        break;
                    case 1:
                        model = new LapTimer();
                        break;
                    case 2:
                        model = new QueueModelController();
                        break;
                    case 3:
                        model = new AnalysisController();
                        break;
                    case 4:
                        model = new ViewLifecycleHandler();
                        break;
                    case 5:
                        model = new MmcController();
                        break;
                    case 6:
                        model = new FileManager();
                        break;
                    case 7:
                        model = new UnitConverterView();
                        break;
                    case 8:
                        model = new DistModel();
                        break;
                    case 9:
                        model = new ModelController();
                        break;
                    case 10:
                        model = new OptimumForm();
                        break;
                    default:
                        break;
                }
                parent = model;
                screenCache.put(key, parent);
            } else {
                parent = (Model) screenCache.get(key);
            }
        }
        if (listType != 100) {
            final Byte key = new Byte(listType);
            if (!listCache.containsKey(key)) {
                new ControllerFactory();
                context = ControllerFactory.create(listType);
                listCache.put(key, context);
            } else {
                context = (BaseScreenListener) listCache.get(key);
            }
            // The file's category records the controller type and its state records the form type,
            // so nextFile can restore the same screens.
            file.setCategory(listType);
        }
        if (formType != 100) {
            final Byte key = new Byte(formType);
            if (!formCache.containsKey(key)) {
                new ScreenFactory();
                screen = ScreenFactory.createScreen(formType);
                formCache.put(key, screen);
            } else {
                screen = (FormBase) formCache.get(key);
            }
            screen.insert(0, statusBar);
            file.setState(formType);
        }
        // Rebinds even when all three types are 100.
        rebind();
    }

    /**
     * Creates a file of the given type and makes it the current one.
     *
     * @param type
     *            The byte type of the file to be created.
     */
    private void loadFile(final byte type) {
        new FileFactory();
        registerFile(FileFactory.create(type), type);
    }

    /**
     * Creates a file of the given type without adding it.
     *
     * @param type
     *            The type of the file to be created.
     * @return The new file created
     */
    public static BFile openFile(final byte type) {
        new FileFactory();
        final BFile nFile = FileFactory.create(type);
        nFile.setType(type);
        return nFile;
    }

    /**
     * Sets type, category and state of the file, appends it and makes it the
     * current one.
     * 
     * @param nFile
     *            The file to be set as current.
     */
    private void registerFile(final BFile nFile, final byte type) {
        nFile.setType(type);
        nFile.setCategory(type);
        nFile.setState(type);
        files.addElement(nFile);
        // The index is one-based, so the appended file's index equals the size.
        currentIndex = files.size();
        file = nFile;
    }

    public final Displayable getDisplay() {
        return screen;
    }

    /**
     * Moves the current index by the selector's step, wrapping to the first
     * file, and shows the screens of the selected file.
     */
    public final void nextFile() {
        int index;
        // Steps by SelectorItem.selection. Going past the end or to zero and below both land on
        // the first file. For example, with 3 files, current 3 and step 1, the index becomes 1.
        if ((index = currentIndex + SelectorItem.selection) > files.size()) {
            index = 1;
        } else if (index <= 0) {
            index = 1;
        }
        // The list must not be empty, or elementAt throws.
        file = (BFile) files.elementAt(index - 1);
        currentIndex = index;
        applyScreens(file.getType(), file.getState(), file.getCategory());
    }

    /**
     * Binds the current model, controller and form to each other.
     */
    private void rebind() {
        parent.setScreen(screen);
        parent.setFile(file);
        context.setScreen(screen);
        context.setModel(parent);
        screen.bindModel(parent);
        context.bindCommandListener();
        context.bindItemListener();
        parent.onShow();
        // MicroEmulator's setCurrentItem does nothing, so the form holding the status item is made
        // current first.
        MainApp.show(screen);
        MainApp.showItem(statusBar);
    }

    public final boolean hasMultiple() {
        // True only when more than two files are open.
        if (files.size() > 2) {
            return true;
        }
        return false;
    }

    /**
     * Tells whether a file of the given type and size is open.
     *
     * @param size
     *            The size of the file to search.
     * @param type
     *            The type of the file to search.
     * @return True if such a file is found.
     */
    public final boolean containsFile(final int size, final byte type) {
        final int length = files.size();
        for (int i = 0; i < length; ++i) {
            final BFile file = (BFile) files.elementAt(i);
            if ((file.getType() == type) && (file.getSize() == size)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the current file, shows the next one and drops cached screens
     * no longer used.
     */
    public final void removeCurrent() {
        // The old index now holds the following file, so a forward step starts one before it.
        files.removeElementAt(currentIndex - 1);
        if (SelectorItem.selection > 0) {
            currentIndex--;
        }
        nextFile();
        pruneCaches();
        System.gc();
    }

    private void pruneCaches() {
        final int length = files.size();
        for (Enumeration keys = formCache.keys(); keys.hasMoreElements();) {
            final Byte key = (Byte) keys.nextElement();
            boolean found = false;
            for (int j = 0; j < length; ++j) {
                final BFile file = (BFile) files.elementAt(j);
                // Forms are kept by file state, models by file type and controllers by file
                // category.
                if (key.equals(new Byte(file.getState()))) {
                    found = true;
                }
            }
            if (!found) {
                formCache.remove(key);
            }
        }
        for (Enumeration keys = screenCache.keys(); keys.hasMoreElements();) {
            boolean found = false;
            final Byte key = (Byte) keys.nextElement();
            for (int j = 0; j < length; ++j) {
                final BFile file = (BFile) files.elementAt(j);
                if (key.equals(new Byte(file.getType()))) {
                    found = true;
                }
            }
            if (!found) {
                screenCache.remove(key);
            }
        }
        for (Enumeration keys = listCache.keys(); keys.hasMoreElements();) {
            boolean found = false;
            final Byte key = (Byte) keys.nextElement();
            for (int j = 0; j < length; ++j) {
                final BFile file = (BFile) files.elementAt(j);
                if (key.equals(new Byte(file.getCategory()))) {
                    found = true;
                }
            }
            if (!found) {
                listCache.remove(key);
            }
        }
        formCache.toString();
    }

    /**
     * Shows "<index>: name" of the current file in the status item and
     * refreshes the form.
     */
    public final void updateStatus() {
        statusBar.setCaption("<" + currentIndex + ">: " + file.getName());
        // Each status refresh also prunes the caches.
        pruneCaches();
        screen.update();
    }

    public final BFile getSavedFile() {
        return savedFile;
    }

    public final void saveCurrent() {
        savedFile = file;
    }

    /**
     * Switches between mode 0 and 1 and marks the state as changed.
     */
    public final void toggleMode() {
        // Cycles 0, 1, 0.
        modeIndex += 1;
        if (modeIndex > 1) {
            modeIndex = 0;
        }
        changed = true;
    }

    public final int getMode() {
        return modeIndex;
    }

    public static void showAlert(final String title, final String message,
                                  final AlertType type, final int time) {
        final Alert alert = new Alert(title, message, null, type);
        alert.setTimeout(time);
        MainApp.show(alert);
    }

    public final void onShow() {
        updateStatus();
    }

    public final void onHide() {
    }

    public final void refresh() {
    }

    /**
     * Returns and clears the flag. It is true on the first call after construction.
     */
    public final boolean takeChanged() {
        final boolean state = changed;
        changed = false;
        return state;
    }

}
