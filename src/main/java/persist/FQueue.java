package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

/**
 * Queue parameters and totals are saved after the parent's record id. The items vector is
 * transient and never written to the buffer.
 */
public class FQueue extends AbsFDados implements __Persistable {
	private double meanArrival;
	private double meanService;
	private int capacity;
	private int serverCount;
	private int queueLength;
	private int workers;
	private double totalWait;
	private double totalService;
	private transient Vector items;
	private int recordId = -1;

	public FQueue() {
		super();
		items = new Vector();
	}

	public FQueue(String subtype) {
		super(subtype);
		items = new Vector();
		// Only this constructor defaults workers to 1. The no-arg one leaves 0 until a stored
		// value is read.
		workers = 1;
	}

	public final void setMeanArrival(double meanArrival) {
		this.meanArrival = meanArrival;
	}

	public final double getMeanArrival() {
		return this.meanArrival;
	}

	public final void setMeanService(double meanService) {
		this.meanService = meanService;
	}

	public final double getMeanService() {
		return this.meanService;
	}

	public final void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public final int getCapacity() {
		return this.capacity;
	}

	public final void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	public final int getServerCount() {
		return this.serverCount;
	}

	public final void setQueueLength(int queueLength) {
		this.queueLength = queueLength;
	}

	public final int getQueueLength() {
		return this.queueLength;
	}

	public final void setWorkers(int value) {
		this.workers = value;
	}

	public final int getWorkers() {
		return this.workers;
	}

	public final void setTotalWait(double totalWait) {
		this.totalWait = totalWait;
	}

	public final double getTotalWait() {
		return this.totalWait;
	}

	public final void setTotalService(double totalService) {
		this.totalService = totalService;
	}

	public final double getTotalService() {
		return this.totalService;
	}

	/**
	 * Vector holds objects only, so each sample is a boxed Double.
	 */
	public final void addItem(Double item) {
		this.items.addElement(item);
	}

	public final void clearItems() {
		this.items.removeAllElements();
	}

	/**
	 * This returns the live vector, so changes made by the caller alter this queue's items.
	 */
	public final Vector getItems() {
		return this.items;
	}

	/**
	 * The cast is unchecked. Items and the record id are not copied.
	 */
	public final void copyFrom(BFile p) {
		FQueue q = (FQueue) p;
		this.setName(q.getName());
		this.setSubtype(q.getSubtype());
		this.setPath(q.getPath());
		meanArrival = q.meanArrival;
		meanService = q.meanService;
		capacity = q.capacity;
		serverCount = q.serverCount;
		queueLength = q.queueLength;
		workers = q.workers;
		totalWait = q.totalWait;
		totalService = q.totalService;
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
		return "FQueue385178053";
	}

	/**
	 * Reloads an instance from a byte buffer.
	 * 
	 * @param buffer = buffer containing the persistent information.
	 */
	public final void load(byte[] buffer, boolean isRecovering) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
			// reading information from AbsFDados
			// The buffer starts with the parent's record id. The parent's data is read from that
			// record before the own fields.
			int recordId = in.readInt();
			byte[] b = RecordStoreHelper.readRecord(super.getPersistenceKey(), recordId);

			super.load(b, isRecovering);
			super.setRecordId(recordId);
			// reading own fields
			meanArrival = in.readDouble();
			meanService = in.readDouble();
			capacity = in.readInt();
			serverCount = in.readInt();
			queueLength = in.readInt();
			workers = in.readInt();
			totalWait = in.readDouble();
			totalService = in.readDouble();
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
			// An id of 0 or less means no parent record yet, so one is added; otherwise it is
			// overwritten in place.
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, b);
			super.setRecordId(recordId);

			out.writeInt(recordId);
			// writing own fields
			out.writeDouble(meanArrival);
			out.writeDouble(meanService);
			out.writeInt(capacity);
			out.writeInt(serverCount);
			out.writeInt(queueLength);
			out.writeInt(workers);
			out.writeDouble(totalWait);
			out.writeDouble(totalService);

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
			// The closeRecordStore call in finally runs even if deleteRecord throws. Afterwards, 0
			// makes the next save add a new record.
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
