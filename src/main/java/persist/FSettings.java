package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

/**
 * This class adds no fields of its own. Its buffer is just the 4-byte id of the BFile record that
 * holds all the data.
 */
public class FSettings extends BFile implements __Persistable {
	private int recordId = -1;

	public FSettings() {
		super();
	}

	public FSettings(String subtype) {
		super(subtype);
	}

	/**
	 * Returns the ID of the record that holds this instance data.
	 * 
	 * @return record ID
	 */
	public final int getRecordId() {
		return this.recordId;
	}

	/**
	 * Defines the ID of the record that holds this instance data.
	 * 
	 * @param id new ID of the record
	 */
	public final void setRecordId(int id) {
		this.recordId = id;
	}

	/**
	 * Returns the key that scopes all persistent data.
	 * 
	 * @return persistence key.
	 */
	public final String getPersistenceKey() {
		return "FSettings1285967599";
	}

	/**
	 * Reloads an instance from a byte buffer.
	 * 
	 * @param buffer = buffer containing the persistent information.
	 */
	public final void load(byte[] buffer, boolean isRecovering) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));

			// reading information from BFile
			// The id is the buffer's only content. The BFile data is read from that record and
			// decoded by the parent.
			int recordId = in.readInt();
			byte[] b = RecordStoreHelper.readRecord(super.getPersistenceKey(), recordId);

			super.load(b, isRecovering);
			super.setRecordId(recordId);
			in.close();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Serializes an instance.
	 * 
	 * @return buffer with the instance serialized.
	 */
	public final byte[] serialize() {
		try {
			RecordWriter out = new RecordWriter();

			byte[] b = super.serialize();
			int recordId = super.getRecordId();
			// An id of 0 or less means nothing is stored yet, so a record is added and its id kept;
			// otherwise it is overwritten.
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, b);
			super.setRecordId(recordId);

			out.writeInt(recordId);

			out.flush();
			return out.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Deletes persisted data.
	 */
	public final void delete() {
		super.delete();
		RecordStore rs = RecordStoreHelper.getRecordStore(super.getPersistenceKey(),
				MetadataRegistry.getDefinition(this.getClass().getName()));
		try {
			// The closeRecordStore call in finally runs even if deleteRecord throws. 0 makes the
			// next save add a fresh record.
			rs.deleteRecord(super.getRecordId());
			super.setRecordId(0);
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
		finally {
			RecordStoreHelper.closeRecordStore(rs);
		}
	}
}
