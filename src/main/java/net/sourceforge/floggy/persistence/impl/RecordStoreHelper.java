package net.sourceforge.floggy.persistence.impl;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.Element;
import unnamed.ElementException;
import unnamed.ElementList;
import unnamed.IntSource;
import unnamed.PersistenceManager;
import unnamed.StoredElementList;

/**
 * The record-store persistence manager, which PersistenceManager.getInstance() loads by name. Each
 * object's own part goes to the store named by its persistence key; its parent parts are stored by
 * its serialize. Every failure reaches the caller as an ElementException.
 */
public final class RecordStoreHelper extends PersistenceManager {

	/**
	 * Builds the metadata definitions, which every load and serialize looks up.
	 */
	public RecordStoreHelper() {
		MetadataRegistry.initDefinitions();
	}

	/**
	 * Opens, creating it if needed, the store of the given name. The store is named by the key
	 * alone: callers may pass another class's metadata, which is not needed to open it.
	 */
	public static RecordStore getRecordStore(String storeName, ClassMetadata md) {
		try {
			return RecordStore.openRecordStore(storeName, true);
		} catch (Throwable t) {
			throw MetadataRegistry.rethrow(t);
		}
	}

	/**
	 * Closes the store; a null store is left alone.
	 */
	public static void closeRecordStore(RecordStore rs) {
		if (rs == null) {
			return;
		}
		try {
			rs.closeRecordStore();
		} catch (Throwable t) {
			throw MetadataRegistry.rethrow(t);
		}
	}

	/**
	 * Reads record id of the named store, which is closed again also when the read fails.
	 */
	public static byte[] readRecord(String storeName, int id) {
		RecordStore rs = getRecordStore(storeName, null);
		try {
			return rs.getRecord(id);
		} catch (Throwable t) {
			throw MetadataRegistry.rethrow(t);
		} finally {
			closeRecordStore(rs);
		}
	}

	/**
	 * Adds the data as a new record when id is 0 or less, else writes it over record id. The store
	 * is closed again also when the write fails.
	 *
	 * @return the record id
	 */
	public static int writeRecord(String storeName, int id, byte[] data) {
		RecordStore rs = getRecordStore(storeName, null);
		try {
			if (id <= 0) {
				return rs.addRecord(data, 0, data.length);
			}
			rs.setRecord(id, data, 0, data.length);
			return id;
		} catch (Throwable t) {
			throw MetadataRegistry.rethrow(t);
		} finally {
			closeRecordStore(rs);
		}
	}

	/**
	 * Adds the object's record when it has none yet (id 0 or less), else writes over it.
	 *
	 * @return the record id
	 */
	public int insertObject(Element obj) {
		__Persistable p = (__Persistable) obj;
		try {
			byte[] data = p.serialize();
			int id = writeRecord(p.getPersistenceKey(), p.getRecordId(), data);
			p.setRecordId(id);
			return id;
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/**
	 * Writes the object over the record with the given id. test is not used here.
	 */
	public void updateObject(Element obj, int index, boolean test) {
		((__Persistable) obj).setRecordId(index);
		insertObject(obj);
	}

	public void loadObject(Element obj, int index) {
		__Persistable p = (__Persistable) obj;
		try {
			p.load(readRecord(p.getPersistenceKey(), index), false);
			p.setRecordId(index);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/**
	 * The object's delete removes its parent parts, then its own record goes and its id becomes 0.
	 */
	public void deleteObject(Element obj) {
		__Persistable p = (__Persistable) obj;
		RecordStore rs = null;
		try {
			p.delete();
			rs = getRecordStore(p.getPersistenceKey(), null);
			rs.deleteRecord(p.getRecordId());
			p.setRecordId(0);
		} catch (Exception e) {
			throw wrap(e);
		} finally {
			closeRecordStore(rs);
		}
	}

	/**
	 * Loads and deletes every stored object of the class, so its parent parts go as well.
	 */
	public void deleteAll(Class clas) {
		int[] ids = recordIds(clas);
		try {
			for (int i = 0; i < ids.length; i++) {
				Element e = (Element) clas.newInstance();
				loadObject(e, ids[i]);
				deleteObject(e);
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/**
	 * Lists every stored object of the class. The comparator and filter are not used here.
	 */
	public ElementList query(Class clas, IntSource comparator, IntSource filter) {
		return new StoredElementList(clas, recordIds(clas));
	}

	/**
	 * The ids of the records in the class's store, read before the store is closed again.
	 */
	private static int[] recordIds(Class clas) {
		RecordStore rs = null;
		try {
			ClassMetadata md = MetadataRegistry.getDefinition(clas.getName());
			rs = getRecordStore(md.getRecordStoreName(), md);
			RecordEnumeration en = rs.enumerateRecords(null, null, false);
			int[] ids = new int[en.numRecords()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = en.nextRecordId();
			}
			en.destroy();
			return ids;
		} catch (Exception e) {
			throw wrap(e);
		} finally {
			closeRecordStore(rs);
		}
	}

	private static ElementException wrap(Exception e) {
		if (e instanceof ElementException) {
			return (ElementException) e;
		}
		String msg = e.getMessage();
		return new ElementException(msg == null ? e.getClass().getName() : msg);
	}
}
