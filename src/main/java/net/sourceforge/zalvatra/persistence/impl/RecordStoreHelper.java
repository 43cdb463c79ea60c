package net.sourceforge.zalvatra.persistence.impl;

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
	 * Adds the object's record when it has none yet (id 0 or less), else writes over it.
	 *
	 * @return the record id
	 */
	public int insertObject(Element obj) {
		__Persistable p = (__Persistable) obj;
		RecordStore rs = null;
		try {
			byte[] data = p.serialize();
			rs = getRecordStore(p.getPersistenceKey(), null);
			int id = p.getRecordId();
			if (id <= 0) {
				id = rs.addRecord(data, 0, data.length);
				p.setRecordId(id);
			} else {
				rs.setRecord(id, data, 0, data.length);
			}
			return id;
		} catch (Exception e) {
			throw wrap(e);
		} finally {
			closeRecordStore(rs);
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
			RecordStore rs = getRecordStore(p.getPersistenceKey(), null);
			byte[] data;
			try {
				data = rs.getRecord(index);
			} finally {
				closeRecordStore(rs);
			}
			p.load(data, false);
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
