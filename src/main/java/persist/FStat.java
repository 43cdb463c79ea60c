/*
 * Stores one integer kind and an array of doubles through Floggy's record-store persistence, next
 * to many accessor-only fields for bounds, histograms, moments, texts and selection. serialize
 * first writes the inherited AbsFDados data to the parent's record, then returns a buffer of that
 * record's id, kind, a null flag and the values; load reads the id, restores the parent from that
 * record, then decodes kind and values in the same order. Text setters also drive the inherited
 * label, so title, subtitle and display text compete for it.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

import unnamed.FitResult;

/**
 * Only kind and values are persisted. Transient fields are skipped by serialize and, after a load,
 * keep what the constructor or later setters gave them.
 */
public class FStat extends AbsFDados implements __Persistable {
	/**
	 * Persisted as a plain int right after the parent's record id; no range is checked.
	 */
	private int kind;
	private transient int rangeStart;
	private transient int rangeEnd;
	private transient int binCount;
	private transient int cursor;
	private transient int selectedIndex;
	private transient int pageIndex;
	private transient int rowCount;
	private double[] values;
	private transient double[] histogram;
	private transient double[] cumulative;
	private transient FitResult distribution;
	private transient String[][] labels;
	/**
	 * Each constructor allocates both bound arrays with four slots, so the indexed bound accessors
	 * accept 0 to 3 and throw ArrayIndexOutOfBoundsException for anything else.
	 */
	private transient double[] lowerBounds;
	private transient double[] upperBounds;
	private transient double minimum;
	private transient double minValue;
	private transient double maxValue;
	private transient double mean;
	private transient double stdDev;
	private transient double variance;
	private transient double skewness;
	private transient String title;
	private transient String placeholder;
	private transient String subtitle;
	private transient String deviationMethod;
	/**
	 * Field initializers run before constructor bodies, so emptyText is already set when the
	 * constructors copy it into title, placeholder and subtitle.
	 */
	private transient String emptyText = "Nothing to show.";
	private transient boolean visible = true;
	private transient boolean enabled = true;
	private int recordId = -1;

	public FStat() {
		super();
		super.setLocked(true);
		this.deviationMethod = "Sqrt(n)";
		this.lowerBounds = new double[4];
		this.upperBounds = new double[4];
		// selectedIndex starts at -1, which lies outside every array index.
		this.selectedIndex = -1;
		this.title = this.emptyText;
		this.placeholder = this.emptyText;
		this.subtitle = this.emptyText;
	}

	public FStat(String subtype) {
		super(subtype);

		super.setLocked(true);
		// Only this constructor seeds values, with the single entry 1; after the no-argument
		// constructor values stays null until set or loaded.
		this.values = new double[1];
		this.values[0] = 1;
		this.deviationMethod = "Sqrt(n)";
		this.lowerBounds = new double[4];
		this.upperBounds = new double[4];
		this.selectedIndex = -1;
		this.title = this.emptyText;
		this.placeholder = this.emptyText;
		this.subtitle = this.emptyText;
	}

	public final void setDistribution(FitResult fd) {
		this.distribution = fd;
	}

	public final FitResult getDistribution() {
		return this.distribution;
	}

	public final double getMean() {
		return this.mean;
	}

	public final void setMean(double mean) {
		this.mean = mean;
	}

	public final double[] getValues() {
		return this.values;
	}

	public final void setValues(double[] values) {
		this.values = values;
	}

	/**
	 * Throws NullPointerException while values is null, as after the no-argument constructor or a
	 * load of a record flagged null.
	 */
	public final int getValueCount() {
		return this.values.length;
	}

	/**
	 * The value comes before the index, and the index must lie inside the current values array.
	 */
	public final void setValueAt(double d, int i) {
		this.values[i] = d;
	}

	public final int getBinCount() {
		return this.binCount;
	}

	public final void setBinCount(int binCount) {
		this.binCount = binCount;
	}

	public final void setPageIndex(int i) {
		this.pageIndex = i;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	/**
	 * pageIndex is used directly as an index into values; with values {1}, only pageIndex 0 works
	 * and any other throws ArrayIndexOutOfBoundsException.
	 */
	public final String getCurrentValueText() {
		return String.valueOf(this.values[this.pageIndex]);
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public final void setRangeStart(int rangeStart) {
		this.rangeStart = rangeStart;
	}

	public final int getRangeStart() {
		return this.rangeStart;
	}

	public final void setRangeEnd(int rangeEnd) {
		this.rangeEnd = rangeEnd;
	}

	public final int getRangeEnd() {
		return this.rangeEnd;
	}

	public final void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public final int getCursor() {
		return this.cursor;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final int getKind() {
		return this.kind;
	}

	public final void setUpperBound(int index, double d) {
		this.upperBounds[index] = d;
	}

	public final double getUpperBound(int index) {
		return this.upperBounds[index];
	}

	/**
	 * Returns the internal array itself, so writes through it change this object.
	 */
	public final double[] getUpperBounds() {
		return this.upperBounds;
	}

	public final void setLowerBound(int index, double d) {
		this.lowerBounds[index] = d;
	}

	public final double getLowerBound(int index) {
		return this.lowerBounds[index];
	}

	public final double[] getLowerBounds() {
		return this.lowerBounds;
	}

	public final void setTitle(String title) {
		// setTitle and setSubtitle both push their text to the inherited label, so the label shows
		// whichever of them, or setDisplayText, ran last.
		this.title = title;
		super.setLabel(title);
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setDisplayText(String txt) {
		// Changes only the label, leaving the title and subtitle fields as they were.
		super.setLabel(txt);
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		super.setLabel(subtitle);
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final String getPlaceholder() {
		return this.placeholder;
	}

	public final void setPlaceholder(String plc) {
		this.placeholder = plc;
	}

	public final void setSkewness(double skewness) {
		this.skewness = skewness;
	}

	public final double getSkewness() {
		return this.skewness;
	}

	public final void setVariance(double variance) {
		this.variance = variance;
	}

	public final double getVariance() {
		return this.variance;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setMinimum(double min) {
		this.minimum = min;
	}

	public final double getMinimum() {
		return this.minimum;
	}

	/**
	 * The array is kept by reference; neither it nor its rows are copied.
	 */
	public final void setLabels(String[][] labels) {
		this.labels = labels;
	}

	public final String[][] getLabels() {
		return this.labels;
	}

	public final void setHistogram(double[] histogram) {
		this.histogram = histogram;
	}

	public final double[] getHistogram() {
		return this.histogram;
	}

	public final void setCumulative(double[] cumulative) {
		this.cumulative = cumulative;
	}

	public final double[] getCumulative() {
		return this.cumulative;
	}

	public final void copyFrom(BFile f) {
		FStat d = (FStat) f;
		this.setName(d.getName());
		// The values array is shared, not copied, and transient state is left as is.
		super.setSubtype(d.getSubtype());
		this.setPath(d.getPath());
		values = d.values;
		kind = d.kind;

	}

	public final void setEnabled(boolean b) {
		this.enabled = b;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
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
		return "FStat843767584";
	}

	public final void setStdDev(double stdDev) {
		this.stdDev = stdDev;
	}

	public final double getStdDev() {
		return this.stdDev;
	}

	public final void setDeviationMethod(String method) {
		this.deviationMethod = method;
	}

	public final String getDeviationMethod() {
		return this.deviationMethod;
	}

	public final void setMaxValue(double max) {
		this.maxValue = max;
	}

	public final double getMaxValue() {
		return this.maxValue;
	}

	public final void setMinValue(double min) {
		this.minValue = min;
	}

	public final double getMinValue() {
		return this.minValue;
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
			// The buffer's first int names the parent's record, whose bytes are restored by the
			// parent before kind and values are decoded.
			byte[] b = RecordStoreHelper.readRecord(super.getPersistenceKey(), recordId);

			super.load(b, isRecovering);
			super.setRecordId(recordId);

			// reading own fields
			kind = in.readInt();
			// After kind comes a flag byte: 0 means a length and that many doubles follow, any
			// other value restores null.
			if (in.readByte() == 0) {
				int _int1 = in.readInt();
				values = new double[_int1];
				for (int _i1 = 0; _i1 < _int1; _i1++) {
					values[_i1] = in.readDouble();
				}
			}
			else {
				values = null;
			}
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
			// so load can find that record. Example: the subtype constructor's values {1} yields 4
			// bytes of id, 4 of kind, 1 flag, 4 length and 8 for the double, 21 bytes.
			recordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), recordId, b);
			super.setRecordId(recordId);

			out.writeInt(recordId);
			// writing own fields
			out.writeInt(kind);
			if (values == null) {
				// Null is written as flag 1 with no length, and load turns it back into null; an
				// empty array is written as flag 0 with length 0 and loads as an empty array, not
				// null.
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
		// The store opened is the one named by the parent's persistence key, and the record
		// removed is the parent's, after super.delete has run.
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
