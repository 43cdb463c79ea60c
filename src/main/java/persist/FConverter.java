/*
 * Converter file whose unit, label and value fields are all transient, so its record holds nothing
 * but the ID of its AbsFDados record. Saving chains down the class tree. AbsFDados.serialize
 * stores the BFile bytes and returns their ID; this class stores those bytes in the AbsFDados
 * store and returns that record's ID as its own 4-byte record. load and delete walk the same chain
 * back.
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

public class FConverter extends AbsFDados implements __Persistable {
	private transient int sourceUnit;
	private transient int targetUnit;
	private transient String sourceLabel;
	private transient String targetLabel;
	private transient double targetValue;
	private transient double sourceValue;
	/**
	 * Shadows the inherited IDs; here super.getRecordId reaches the AbsFDados one.
	 */
	private int recordId; 

	public FConverter() {
		this.recordId = -1;
	}

	public FConverter(String fname) {
		super(fname);
		this.recordId = -1;
		// Only the named constructor marks the file as locked.
		super.setLocked(true);
	}

	public final String getSourceLabel() {
		return this.sourceLabel;
	}

	public final void setSourceLabel(String value) {
		this.sourceLabel = value;
	}

	public final String getTargetLabel() {
		return this.targetLabel;
	}

	public final void setTargetLabel(String value) {
		this.targetLabel = value;
	}

	public final int getSourceUnit() {
		return this.sourceUnit;
	}

	public final void setSourceUnit(int value) {
		this.sourceUnit = value;
	}

	public final int getTargetUnit() {
		return this.targetUnit;
	}

	public final void setTargetUnit(int value) {
		this.targetUnit = value;
	}

	public final void setTargetValue(double value) {
		this.targetValue = value;
	}

	public final double getTargetValue() {
		return this.targetValue;
	}

	public final double getSourceValue() {
		return this.sourceValue;
	}

	public final void setSourceValue(double value) {
		this.sourceValue = value;
	}

	public final int getRecordId() {
		return this.recordId;
	}

	public final void setRecordId(int value) {
		this.recordId = value;
	}

	public final String getPersistenceKey() {
		return "FConverter-663334828";
	}

	public final void load(byte[] data, boolean isClonning) {
		try {
			DataInputStream reader = new DataInputStream(
					new ByteArrayInputStream(data));
			int superRecordId = reader.readInt();
			// The int read first names the AbsFDados record, which in turn holds the BFile
			// record's ID.
			data = RecordStoreHelper.readRecord(super.getPersistenceKey(), superRecordId);
			super.load(data, isClonning);
			super.setRecordId(superRecordId);
			reader.close();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public final byte[] serialize() {
		byte[] temp;
		try {
			RecordWriter dos = new RecordWriter();
			byte[] superData = super.serialize();
			int superRecordId;
 
			// Example: if the BFile record gets ID 5 and the AbsFDados record holding that 5 gets
			// ID 3, the bytes returned here are just the int 3.
			superRecordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), super.getRecordId(), superData);
			super.setRecordId(superRecordId);
			dos.writeInt(superRecordId);
			dos.flush();
			temp = dos.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return temp;
	}

	public final void delete() {
		// AbsFDados.delete removes the BFile record first; this method then removes the AbsFDados
		// record and sets its ID to 0.
		super.delete();
		String persistenceKey = super.getPersistenceKey();
		ClassMetadata definition = MetadataRegistry.getDefinition(super.getClass()
				.getName());
		RecordStore store = RecordStoreHelper.getRecordStore(persistenceKey, definition);

		try {
			store.deleteRecord(super.getRecordId());
			super.setRecordId(0);
		} catch (Throwable t) {
			throw rethrow(t);
		} finally {
			RecordStoreHelper.closeRecordStore(store);
		}
	}
}
