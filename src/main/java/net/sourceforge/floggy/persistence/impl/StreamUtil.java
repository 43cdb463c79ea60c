package net.sourceforge.floggy.persistence.impl;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes the values DataInputStream has no method for. Each starts with a flag byte, 1
 * for null and 0 when the value follows, as the persisted arrays do.
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	public static String readString(DataInputStream in) throws IOException {
		if (in.readByte() != 0) {
			return null;
		}
		return in.readUTF();
	}

	public static void writeString(RecordWriter out, String s) throws IOException {
		if (s == null) {
			out.writeByte(1);
		} else {
			out.writeByte(0);
			out.writeUTF(s);
		}
	}

	/**
	 * Reads a table of string keys and values written by writeHashtable.
	 */
	public static Hashtable readHashtable(DataInputStream in) throws IOException {
		if (in.readByte() != 0) {
			return null;
		}
		int n = in.readInt();
		Hashtable table = new Hashtable(n);
		for (int i = 0; i < n; i++) {
			String key = in.readUTF();
			table.put(key, in.readUTF());
		}
		return table;
	}

	/**
	 * Writes the count and then each key and value as a string.
	 */
	public static void writeHashtable(RecordWriter out, Hashtable table) throws IOException {
		if (table == null) {
			out.writeByte(1);
			return;
		}
		out.writeByte(0);
		out.writeInt(table.size());
		for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			out.writeUTF(key.toString());
			out.writeUTF(table.get(key).toString());
		}
	}

	/**
	 * Reads a vector of Long written by writeVector; an empty one comes back empty, not null.
	 * isClonning is not used here.
	 */
	public static Vector readVector(DataInputStream in, boolean isClonning) throws IOException {
		if (in.readByte() != 0) {
			return null;
		}
		int n = in.readInt();
		Vector v = new Vector(n);
		for (int i = 0; i < n; i++) {
			v.addElement(new Long(in.readLong()));
		}
		return v;
	}

	/**
	 * Writes the count and then each element, which must be a Long, as a long.
	 */
	public static void writeVector(RecordWriter out, Vector v) throws IOException {
		if (v == null) {
			out.writeByte(1);
			return;
		}
		out.writeByte(0);
		out.writeInt(v.size());
		for (int i = 0; i < v.size(); i++) {
			out.writeLong(((Long) v.elementAt(i)).longValue());
		}
	}
}
