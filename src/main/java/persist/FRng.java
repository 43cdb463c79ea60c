/*
 * Keeps two bounds, an optional array of doubles, a seed, a second state value and an offset, and
 * stores them through Floggy's record-store persistence. Data is split across two records.
 * serialize writes the inherited AbsFDados data into the parent's record, then returns a buffer
 * holding that record's id followed by this class's own fields, and load reverses the steps in the
 * same order. The four ParamSet slots map to upperBound, seed, state2 and offset.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

import unnamed.ParamSet;

public class FRng extends AbsFDados implements ParamSet, __Persistable {
	private double[] values;
	private double lowerBound;
	private double upperBound;
	private double seed;
	private double state2;
	private double offset;
	/**
	 * Id of the record holding this class's own bytes, separate from the parent's id that load,
	 * serialize and delete reach through super.
	 */
	private int recordId = -1;

	public FRng() {
		super();
		// Only this constructor locks the instance; the subtype constructor leaves the lock as the
		// parent sets it.
		super.setLocked(true);
	}

	public FRng(String subtype) {
		super(subtype);
	}

	public final void setValues(double vals[]) {
		// The array is kept by reference, so later edits by the caller show up here and in the
		// next serialize.
		this.values = vals;
	}

	public final double[] getValues() {
		return this.values;
	}

	public final double getLowerBound() {
		return this.lowerBound;
	}

	public final void setLowerBound(double lb) {
		this.lowerBound = lb;
	}

	public final double getUpperBound() {
		return this.upperBound;
	}

	public final void setUpperBound(double ub) {
		this.upperBound = ub;
	}

	public final double getSeed() {
		return this.seed;
	}

	public final void setSeed(double s) {
		this.seed = s;
	}

	public final double getState2() {
		return this.state2;
	}

	public final void setState(double st) {
		this.state2 = st;
	}

	public final double getOffset() {
		return this.offset;
	}

	public final void setOffset(double os) {
		this.offset = os;
	}

	/**
	 * lowerBound has no ParamSet slot; it is reachable only through its own accessors.
	 */
	public final double getFirstValue() {
		return getUpperBound();
	}

	public final void setFirstValue(double v) {
		setUpperBound(v);
	}

	public final double getSecondValue() {
		return getSeed();
	}

	public final void setSecondValue(double v) {
		setSeed(v);
	}

	public final double getThirdValue() {
		return getState2();
	}

	public final void setThirdValue(double v) {
		setState(v);
	}

	public final double getFourthValue() {
		return getOffset();
	}

	public final void setFourthValue(double v) {
		setOffset(v);
	}

	public final void copyFrom(BFile p) {
		FRng r = (FRng) p;
		this.setName(r.getName());
		this.setSubtype(r.getSubtype());
		this.setPath(r.getPath());
		// The values array is shared, not copied, so edits through either object affect both.
		values = r.values;
		lowerBound = r.lowerBound;
		upperBound = r.upperBound;
		seed = r.seed;
		state2 = r.state2;
		offset = r.offset;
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
		return "FRng-1496803489";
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
			int recordId = in.readInt();
			byte[] b = RecordStoreHelper.readRecord(super.getPersistenceKey(), recordId);

			super.load(b, isRecovering);
			super.setRecordId(recordId);

			// reading own fields
			if (in.readByte() == 0) {
				// A flag of 0 means a length and that many doubles follow; any other flag leaves
				// values null.
				int _int1 = in.readInt();
				values = new double[_int1];
				for (int _i1 = 0; _i1 < _int1; _i1++) {
					values[_i1] = in.readDouble();
				}
			}
			else {
				values = null;
			}
			lowerBound = in.readDouble();
			upperBound = in.readDouble();
			seed = in.readDouble();
			state2 = in.readDouble();
			offset = in.readDouble();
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
			// The id returned for the parent's record is stored on the parent and written first,
			// so load can find that record again.
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, b);
			super.setRecordId(recordId);

			out.writeInt(recordId);
			// writing own fields
			if (values == null) {
				// Null is written as flag 1 with no length. Example: values {2.5, 3.0} gives 4
				// bytes of id, 1 flag, 4 length, 16 for the doubles and 40 for the five scalars,
				// 65 bytes in all; null gives 45.
				out.writeByte(1);
			}
			else {
				out.writeByte(0);
				int _int1 = values.length;
				out.writeInt(_int1);
				for (int _i1 = 0; _i1 < _int1; _i1++) {
					out.writeDouble(values[_i1]);
				}
			}
			out.writeDouble(lowerBound);
			out.writeDouble(upperBound);
			out.writeDouble(seed);
			out.writeDouble(state2);
			out.writeDouble(offset);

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
			// The record removed is the parent's, in the store named by the parent's key, after
			// super.delete has run.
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
