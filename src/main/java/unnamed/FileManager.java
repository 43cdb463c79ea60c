package unnamed;

import javax.microedition.lcdui.AlertType;

import persist.AbsFDados;
import persist.BFile;
import persist.FMmc;
import persist.FMuOptim;
import persist.FProbDist;
import persist.FQueue;
import persist.FRng;
import persist.FSettings;
import persist.FStat;
import persist.FStopwatch;

import smvc.MainApp;

/**
 * a FileManager is used to manage Files creation, deletion and opening
 *
 * Persistence Layer
 */
public final class FileManager extends Model {

    /**
     * Holds every persisted AbsFDados record. bindStore rebuilds it after each save or delete, so
     * list positions in the file list match the stored records.
     */
    private ElementList store = null;

    /**
     * Binds the store at construction, so getStore already has the records when the file list
     * first reads it.
     */
    FileManager() {
        bindStore(AbsFDados.class);
    }

    /**
     * Only stopwatch (type 1) and rng (type 9) files can be exported. Each becomes a new stat file
     * (type 3) named "Smp " plus the source name, saved as a separate record. The source is opened
     * with newFile true, so a file already shown on a screen can still be exported.
     */
    public final void exportFile(final int index) {
        //Copy the file as an FStat Type using as values the Present Value Arrays
        BFile toExport = openFile(index, true);
        if (toExport == null) {
            return;
        }
        byte fileType = toExport.getType();
        String fileName = toExport.getName();
        //export only Stopwatch & Rng
        if (fileType != 1 && fileType != 9) {
            FileNavigator.showAlert("Error", "Export not available for this file!",
                    AlertType.INFO, 2500);
            return;
        }
        // The object returned for type 3 is cast to FStat below, so FileNavigator must create an
        // FStat for that type.
        BFile tmpFile = FileNavigator.openFile((byte) 3);
        tmpFile.setName("Smp " + fileName);
        tmpFile.setType((byte) 3);
        switch (fileType) {
            case 1:
                //copy LapSeconds into the FStat
                ((FStat) tmpFile).setValues(((FStopwatch) toExport).getLapSeconds());
                break;
            case 9:
                //copy items from FRng into array of FStat
                ((FStat) tmpFile).setValues(((FRng) toExport).getValues());
                break;
            default:
                break;
        }
        //export using saveFile as an FStatistic type
        saveFile(tmpFile);
    }

    //opens a file
    public final BFile openFile(final int index, boolean newFile) {
        // Reads the record at list position index into a plain BFile to learn its type and record
        // id, then loads the full object of that type. Returns null for a negative index, on a
        // load error, or when newFile is false and a screen already shows the file. A type without
        // a case returns the bare BFile header.
        BFile tmpFile = new BFile();
        if (index < 0) {
            return null;
        }
        try {
            store.load(index, tmpFile);       // Retrieve the required object
            byte type = tmpFile.getType();
            // The size field carries the record id: every saveFile overload writes the id back
            // with setSize before the final insert.
            int id = tmpFile.getSize();
            if (!newFile && MainApp.screens.containsFile(id, type)) {
                FileNavigator.showAlert("Error", "File already open", AlertType.INFO, 2500);
                return null;
            }
            switch (type) {
                case 1:
                    tmpFile = loadFile(new FStopwatch(), id);
                    break;
                case 2:
                    tmpFile = loadFile(new FQueue(), id);
                    break;
                case 3:
                    tmpFile = loadFile(new FStat(), id);
                    break;
                case 9:
                    tmpFile = loadFile(new FRng(), id);
                    break;
                case 5:
                    tmpFile = loadFile(new FMmc(), id);
                    break;
                case 8:
                    tmpFile = loadFile(new FProbDist(), id);
                    break;
                case 10:
                    tmpFile = loadFile(new FMuOptim(), id);
                    break;
                default:
                    break;
            }
        } catch (ElementException ee) {
            ee.printStackTrace();
            FileNavigator.showAlert("Error", "Can't open file",
                    AlertType.ERROR, 2500);
            return null;
        }
        return tmpFile;
    }

    //open a File and returns an FMuOptim Object
    private static FMuOptim loadFile(FMuOptim tmpFile, int index) {
        try {
            // Each loadFile overload fills the given object in place from record index. A load
            // error is only printed, so the caller still gets the object as it was constructed.
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //open a File and returns an FMmc Object
    private static FMmc loadFile(FMmc tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    private static FProbDist loadFile(FProbDist tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //open a File and returns an FStopwatch Object
    private static FStopwatch loadFile(FStopwatch tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //open a File and returns an FQueue Object
    private static FQueue loadFile(FQueue tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //open a File and returns an FStat Object
    private static FStat loadFile(FStat tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //open a File and returns an FRng Object
    private static FRng loadFile(FRng tmpFile, int index) {
        try {
            PersistenceManager.getInstance().loadObject(tmpFile, index);
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return tmpFile;
    }

    //opens a Store
    private static ElementList openStore(final Class type) {
        ElementList store = null;
        try {
            PersistenceManager pm = PersistenceManager.getInstance();
            //store all Files - Returns an ElementList
            //with all elements persisted using 'type' as class
            store = pm.query(type, null, null);        //retrieve all saved records
        } catch (ElementException ee) {
            ee.printStackTrace();
        }
        return store;
    }

    // saves given file on the Store
    public final void saveFile(final BFile dataFile) {
        boolean fileSaved = false;
        // The casts require the object's class to match its type byte. A type with no case leaves
        // fileSaved false and shows the error alert. Type 4 (settings) can be saved here although
        // openFile has no case for it.
        switch (dataFile.getType()) {
            case 1:
                fileSaved = saveFile((FStopwatch) dataFile);
                break;
            case 2:
                fileSaved = saveFile((FQueue) dataFile);
                break;
            case 3:
                fileSaved = saveFile((FStat) dataFile);
                break;
            case 9:
                fileSaved = saveFile((FRng) dataFile);
                break;
            case 5:
                fileSaved = saveFile((FMmc) dataFile);
                break;
            case 8:
                fileSaved = saveFile((FProbDist) dataFile);
                break;
            case 10:
                fileSaved = saveFile((FMuOptim) dataFile);
                break;
            case 4:
                fileSaved = saveFile((FSettings) dataFile);
                break;
        }
        if (fileSaved) {
            FileNavigator.showAlert("Done", "File: '" + dataFile.getName() + "' saved.",
                    AlertType.INFO, 2500);
        } else {
            FileNavigator.showAlert("Error", "Unexpected error, can't save file: '" + dataFile.getName() + "'.",
                    AlertType.INFO, 2500);
        }
        // Rebinding makes the newly inserted record appear in the file list.
        bindStore(AbsFDados.class);
    }

    //save a single Optimum Element on Store
    private static boolean saveFile(FMuOptim o) {
        try {
            // Each overload takes three steps: insert to obtain a record id, reload from that id,
            // then store the id with setSize and insert again so the persisted copy carries its
            // own id. openFile and deleteFile read that id back through getSize to find screens
            // showing the file.
            int recordId = PersistenceManager.getInstance().insertObject(o);//make persistent
            PersistenceManager.getInstance().loadObject(o, recordId);       //retreive the object
            o.setSize(recordId);
            PersistenceManager.getInstance().insertObject(o);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single Markov Element on Store
    private static boolean saveFile(FMmc m) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(m);//make persistent
            PersistenceManager.getInstance().loadObject(m, recordId);       //retreive the object
            m.setSize(recordId);
            PersistenceManager.getInstance().insertObject(m);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single Element on Store
    private static boolean saveFile(FProbDist p) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(p);//make persistent
            PersistenceManager.getInstance().loadObject(p, recordId);       //retreive the object
            p.setSize(recordId);
            PersistenceManager.getInstance().insertObject(p);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single FStopwatch Element on Store
    private static boolean saveFile(FStopwatch c) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(c);//make persistent
            PersistenceManager.getInstance().loadObject(c, recordId);       //retreive the object
            c.setSize(recordId);
            PersistenceManager.getInstance().insertObject(c);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single Element on Store
    private static boolean saveFile(FQueue q) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(q);//make persistent
            PersistenceManager.getInstance().loadObject(q, recordId);       //retreive the object
            q.setSize(recordId);
            PersistenceManager.getInstance().insertObject(q);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single Element on Store
    private static boolean saveFile(FRng r) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(r);//make Rng persistent
            PersistenceManager.getInstance().loadObject(r, recordId);       //retreive the Rng
            r.setSize(recordId);
            PersistenceManager.getInstance().insertObject(r);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //save a single Element on Store
    private static boolean saveFile(FStat s) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(s);//make persistent
            PersistenceManager.getInstance().loadObject(s, recordId);       //retreive the object
            s.setSize(recordId);
            PersistenceManager.getInstance().insertObject(s);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //saves current persistent settings
    private static boolean saveFile(FSettings s) {
        try {
            int recordId = PersistenceManager.getInstance().insertObject(s);//make persistent
            PersistenceManager.getInstance().loadObject(s, recordId);       //retreive the object
            s.setSize(recordId);
            PersistenceManager.getInstance().insertObject(s);               //make updates
        } catch (ElementException ee) {
            ee.printStackTrace();
            return false;
        }
        return true;
    }

    //delete all the files in the database
    public final void deleteAll() {
        //all screens must be closed
        if (!MainApp.screens.hasMultiple()) {
            try {
                //Deletes all saved records of the same class of reference element.
                PersistenceManager.getInstance().deleteAll(AbsFDados.class);
                FileNavigator.showAlert("Done", "All files deleted", AlertType.INFO, 2000);
            } catch (ElementException ee) {
                ee.printStackTrace();
                FileNavigator.showAlert("Error", "Unexpected error", AlertType.INFO, 2000);
            }
        } else {
            FileNavigator.showAlert("Error", "Close files first!", AlertType.INFO, 2500);
        }
        //reload the store
        bindStore(AbsFDados.class);
    }

    //delete a specified File from the DataBase (if not opened)
    public final void deleteFile(final int index) {
        // A negative index returns before the store is rebound.
        if (index < 0) {
            return;
        }
        BFile tmpFile = new AbsFDados();
        try {
            // getId maps the list position to its record id. Only the AbsFDados header is
            // loaded, which is enough to read the type, id and name.
            int recId = store.getId(index);
            PersistenceManager.getInstance().loadObject(tmpFile, recId);       //retrieve the Object
            byte type = tmpFile.getType();
            int id = tmpFile.getSize();
            // Deletes only when no screen shows a file with this id and type.
            if (!MainApp.screens.containsFile(id, type)) {
                String tmp = "File:" + tmpFile.getName() + "\n" + "ID: " + id + "\n\n" + "Deleted";
                PersistenceManager.getInstance().deleteObject(tmpFile);
                FileNavigator.showAlert("Done", tmp, AlertType.INFO, 2500);
            } else {
                FileNavigator.showAlert("Error", "Can't delete '" + tmpFile.getName() + "' file still in use", AlertType.ERROR, 2500);
            }
        } catch (ElementException ee) {
            ee.printStackTrace();
            FileNavigator.showAlert("Error", "Unexpected error, can't delete.", AlertType.ERROR, 2500);
        }
        //reload the store
        bindStore(AbsFDados.class);
    }

    // clones the given file
    public final void cloneFile(final int id) {
        // Opened with newFile true, so an open file can be cloned. saveFile inserts the copy as a
        // new record and overwrites any copied id with the new record id.
        BFile sFile = openFile(id, true);
        if (sFile == null) {
            return;
        }
        BFile cFile = FileNavigator.openFile(sFile.getType());
        cFile.copyFrom(sFile);
        saveFile(cFile);
    }

    /**
     * load the store
     */
    private void bindStore(final Class cls) {
        // Re-queries all records of cls, so the store reflects inserts and deletes since the last
        // bind.
        store = openStore(cls);
    }

    public final ElementList getStore() {
        return store;
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void refresh() {
    }
}
