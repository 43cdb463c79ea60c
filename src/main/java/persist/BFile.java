/*
 * Base file element that stores only size, type, subtype and name; the other fields are transient
 * and come from constructors or setters. serialize writes an int, two bytes and a StreamUtil
 * string, and load reads them back in that same order, so the two must change together. Subclasses
 * chain their records onto this one and override the empty copyFrom and delete.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.StreamUtil;
import net.sourceforge.floggy.persistence.impl.RecordWriter;

import unnamed.Element;

public class BFile implements Element, __Persistable {
	private transient boolean modified;
	private transient byte state;
	private transient byte category;
	private int size;
	private byte type;
	private byte subtype;
	private String name;
	private transient String path;
	private transient int decimals;
	private transient String label;
	private transient boolean locked;
	/**
	 * -1 marks an object whose record has not been written yet. Subclasses reach this field
	 * through super.getRecordId to find the BFile record.
	 */
	private int recordId;

	public BFile() {
		// Both constructors set the same defaults: 24 decimals, an empty label and no stored
		// record.
		this.decimals = 24;
		this.label = "";
		this.recordId = -1;
	}

	public BFile(String id) {
		this.decimals = 24;
		this.label = "";
		this.recordId = -1;
		// The given id becomes both the path and the stored name.
		this.path = id;
		this.name = id;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	public final boolean isModified() {
		return this.modified;
	}

	public final byte getType() {
		return this.type;
	}

	public final void setType(byte ftype) {
		this.type = ftype;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final byte getState() {
		return this.state;
	}

	public final void setCategory(byte category) {
		this.category = category;
	}

	public final byte getCategory() {
		return this.category;
	}

	public final void setSubtype(byte subtype) {
		this.subtype = subtype;
	}

	public final byte getSubtype() {
		return this.subtype;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getSize() {
		return this.size;
	}

	public final void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public final int getDecimals() {
		return this.decimals;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

	public void copyFrom(BFile f) {
	}

	public final void setLocked(boolean b) {
		this.locked = b;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public int getRecordId() {
		return this.recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getPersistenceKey() {
		return "BFile839675972";
	}

	public void load(byte[] data, boolean isClonning) throws IOException {
		DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
		this.size = input.readInt();
		this.type = input.readByte();
		this.subtype = input.readByte();
		// Goes through StreamUtil rather than readUTF, to match writeString in serialize.
		this.name = StreamUtil.readString(input);
		input.close();
	}

	/**
	 * The output must keep load's order: size, type, subtype, name.
	 */
	public byte[] serialize() throws IOException {
		RecordWriter rmd = new RecordWriter();
		rmd.writeInt(this.size);
		rmd.writeByte(this.type);
		rmd.writeByte(this.subtype);
		StreamUtil.writeString(rmd, this.name);
		rmd.flush();
		return rmd.toByteArray();
	}

	public void delete() {
	}

	// Rethrows any throwable without having to declare checked exceptions, for the file classes'
	// load, serialize and delete.
	@SuppressWarnings("unchecked")
	protected static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
