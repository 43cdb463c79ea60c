package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

import unnamed.ParamSet;

/**
 * Nine distribution parameters are saved as doubles after the parent's record id. The parent's own
 * data sits in a separate record.
 */
public class FProbDist extends AbsFDados implements ParamSet, __Persistable {
	private double x;
	private double scale;
	private double location;
	private double lowerBound;
	private double upperBound;
	private double density;
	private double cdf;
	private double survival;
	private double inverse;
	private int recordId = -1;

	public FProbDist() {
		super();
	}

	public FProbDist(String subtype) {
		super(subtype);
		super.setLocked(true);
	}

	public final double getCdf() {
		return this.cdf;
	}

	public final void setCdf(double cdf) {
		this.cdf = cdf;

	}

	public final double getSurvival() {
		return this.survival;
	}

	public final void setSurvival(double survival) {
		this.survival = survival;

	}

	public final double getDensity() {
		return this.density;
	}

	public final void setDensity(double density) {
		this.density = density;
	}

	public final double getInverse() {
		return this.inverse;
	}

	public final void setInverse(double inverse) {
		this.inverse = inverse;
	}

	public final double getX() {
		return this.x;
	}

	public final void setX(double x) {
		this.x = x;
	}

	public final double getScale() {
		return this.scale;
	}

	public final void setScale(double sc) {
		this.scale = sc;
	}

	public final double getLocation() {
		return this.location;
	}

	public final void setLocation(double loc) {
		this.location = loc;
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

	public final double getFirstValue() {
		return getScale();
	}

	public final void setFirstValue(double v) {
		setScale(v);
	}

	public final double getSecondValue() {
		return getLocation();
	}

	public final void setSecondValue(double v) {
		setLocation(v);
	}

	public final double getThirdValue() {
		return getLowerBound();
	}

	public final void setThirdValue(double v) {
		setLowerBound(v);
	}

	public final double getFourthValue() {
		return getUpperBound();
	}

	public final void setFourthValue(double v) {
		setUpperBound(v);
	}

	/**
	 * The cast is unchecked, so any other BFile subtype throws ClassCastException. The record id
	 * is not copied, so the copy keeps its own storage slot.
	 */
	public final void copyFrom(BFile f) {
		FProbDist pd = (FProbDist) f;
		this.setName(pd.getName());
		this.setSubtype(pd.getSubtype());
		this.setPath(pd.getPath());
		x = pd.x;
		scale = pd.scale;
		location = pd.location;
		lowerBound = pd.lowerBound;
		upperBound = pd.upperBound;
		density = pd.density;
		cdf = pd.cdf;
		survival = pd.survival;
		inverse = pd.inverse; 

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
		return "FProbDist-1155725977";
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
			// The buffer holds only the parent's record id. The parent's bytes are fetched from
			// that record and decoded before this class's fields.
			int recordId = in.readInt();
			byte[] b = RecordStoreHelper.readRecord(super.getPersistenceKey(), recordId);

			super.load(b, isRecovering);
			super.setRecordId(recordId);

			// reading own fields
			x = in.readDouble();
			scale = in.readDouble();
			location = in.readDouble();
			lowerBound = in.readDouble();
			upperBound = in.readDouble();
			density = in.readDouble();
			cdf = in.readDouble();
			survival = in.readDouble();
			inverse = in.readDouble();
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
			// An id of 0 or less, including the initial -1, means the parent has no record yet. One
			// is added and its new id kept; otherwise the existing record is overwritten.
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, b);
			super.setRecordId(recordId);

			// This runs after the parent record exists, so a first save writes the id that
			// addRecord just assigned.
			out.writeInt(recordId);
			// writing own fields
			out.writeDouble(x);
			out.writeDouble(scale);
			out.writeDouble(location);
			out.writeDouble(lowerBound);
			out.writeDouble(upperBound);
			out.writeDouble(density);
			out.writeDouble(cdf);
			out.writeDouble(survival);
			out.writeDouble(inverse);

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
			// The closeRecordStore call in finally runs even when deleteRecord throws.
			rs.deleteRecord(super.getRecordId());
			// 0 is in the range serialize treats as not yet stored, so a later save adds a fresh
			// record.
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
