package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.zalvatra.persistence.impl.__Persistable;
import net.sourceforge.zalvatra.persistence.impl.d;
import net.sourceforge.zalvatra.persistence.impl.f;
import net.sourceforge.zalvatra.persistence.impl.i;

/**
 * This class adds no fields of its own. Its buffer is just the 4-byte id of the BFile record that
 * holds all the data.
 */
public class FSettings extends BFile implements __Persistable {
	private int recordId9 = -1;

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
	public final int f() {
		return this.recordId9;
	}

	/**
	 * Defines the ID of the record that holds this instance data.
	 * 
	 * @param id new ID of the record
	 */
	public final void a(int id) {
		this.recordId9 = id;
	}

	/**
	 * Returns the key that scopes all persistent data.
	 * 
	 * @return persistence key.
	 */
	public final String a() {
		return "FSettings1285967599";
	}

	/**
	 * Reloads an instance from a byte buffer.
	 * 
	 * @param buffer = buffer containing the persistent information.
	 */
	public final void a(byte[] buffer, boolean isRecovering) throws Exception {
		RecordStore rs = null;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));

		// reading information from BFile
		rs = d.a(super.a(),
				i.a(BFile.class.getName()));

		// The id is the buffer's only content. The BFile data is read from that record and decoded
		// by the parent.
		int recordId = in.readInt();
		byte[] b = rs.getRecord(recordId);

		d.a(rs);

		super.a(b, isRecovering);
		super.a(recordId);
		in.close();
	}

	/**
	 * Serializes an instance.
	 * 
	 * @return buffer with the instance serialized.
	 */
	public final byte[] g() throws Exception {
		RecordStore rs = null;
		f out = new f();

		rs = d.a(super.a(),
				i.a(BFile.class.getName()));
		byte[] b = super.g();
		int recordId = super.f();
		// An id of 0 or less means nothing is stored yet, so a record is added and its id kept;
		// otherwise it is overwritten.
		if (recordId <= 0) {
			recordId = rs.addRecord(b, 0, b.length);
			super.a(recordId);
		}
		else {
			rs.setRecord(recordId, b, 0, b.length);
		}

		d.a(rs);

		out.writeInt(recordId);

		out.flush();
		return out.a();
	}

	/**
	 * Deletes persisted data.
	 */
	public final void h() throws Exception {
		super.h();
		RecordStore rs = d.a(super.a(),
				i.a(this.getClass().getName()));
		try {
			// The d.a(rs) call in finally runs even if deleteRecord throws. 0 makes the next save
			// add a fresh record.
			rs.deleteRecord(super.f());
			super.a(0);
		}
		finally {
			d.a(rs);
		}
	}
}
