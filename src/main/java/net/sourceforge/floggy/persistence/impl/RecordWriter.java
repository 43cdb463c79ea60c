package net.sourceforge.floggy.persistence.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A DataOutputStream that collects what is written into a byte buffer, ready for a record.
 */
public class RecordWriter extends DataOutputStream {

	public RecordWriter() {
		super(new ByteArrayOutputStream());
	}

	/**
	 * @return the bytes written so far
	 */
	public byte[] toByteArray() {
		return ((ByteArrayOutputStream) this.out).toByteArray();
	}
}
