/*
 * Saves the BFile part of an object into BFile's record store and keeps only that record's int ID
 * in its own record. serialize writes the parent bytes through RecordStoreHelper.writeRecord and
 * returns the ID as an int. load reads that int and loads the parent record, and delete removes
 * the parent record. Its own recordId shadows BFile's, which super.getRecordId reaches.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.ClassMetadata;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;

public class AbsFDados extends BFile implements __Persistable {
	/**
	 * Set to -1 until this object's own record has been stored.
	 */
	private int recordId = -1;

	public AbsFDados() {
	}

	public AbsFDados(String fname) {
		super(fname);
	}

	public int getRecordId() {
		return this.recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getPersistenceKey() {
		return "AbsFDados284288573";
	}

	public void load(byte[] data, boolean isClonning) {
		try {
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			int dadosFilePK = input.readInt();
			data = RecordStoreHelper.readRecord(super.getPersistenceKey(), dadosFilePK);
			super.load(data, isClonning);
			super.setRecordId(dadosFilePK);
			input.close();
		} catch (Throwable rED) {
			throw rethrow(rED);
		}
	}

	public byte[] serialize() {
		byte[] rED;
		try {
			RecordWriter rmd = new RecordWriter();
			byte[] recordED = super.serialize();
			int recordId = super.getRecordId();
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, recordED);
			super.setRecordId(recordId);
			rmd.writeInt(recordId);
			rmd.flush();
			rED = rmd.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return rED;
	}

	public void delete() {
		super.delete();
		String persistenceKey = super.getPersistenceKey();
		// super.getClass() still returns the runtime class, so the lookup uses the concrete name,
		// such as "persist.FMmc".
		ClassMetadata definition = MetadataRegistry.getDefinition(super.getClass().getName());
		RecordStore record = RecordStoreHelper.getRecordStore(persistenceKey, definition);
		try {
			record.deleteRecord(super.getRecordId());
			super.setRecordId(0);
		} catch (Throwable t) {
			throw rethrow(t);
		} finally {
			RecordStoreHelper.closeRecordStore(record);
		}
	}
}
