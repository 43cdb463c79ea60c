package net.sourceforge.floggy.persistence.impl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The stored layout of one class: its name, parent, field names and type codes, attributes and
 * record-store name. recordId is where the layout itself sits in the "FloggyProperties" store,
 * -1 while it is not stored.
 */
public final class ClassMetadata {

	private final boolean isAbstract;
	private final String className;
	private final String superClassName;
	private final String[] fieldNames;
	private final int[] fieldTypes;
	private final Hashtable attributes;
	private final String recordStoreName;
	private int recordId;

	public ClassMetadata(boolean isAbstract, String className, String superClassName,
			String[] fieldNames, int[] fieldTypes, Hashtable attributes, String recordStoreName) {
		this(isAbstract, className, superClassName, fieldNames, fieldTypes, attributes,
				recordStoreName, -1);
	}

	public ClassMetadata(boolean isAbstract, String className, String superClassName,
			String[] fieldNames, int[] fieldTypes, Hashtable attributes, String recordStoreName,
			int recordId) {
		this.isAbstract = isAbstract;
		this.className = className;
		this.superClassName = superClassName;
		this.fieldNames = fieldNames;
		this.fieldTypes = fieldTypes;
		this.attributes = attributes;
		this.recordStoreName = recordStoreName;
		this.recordId = recordId;
	}

	public String getClassName() {
		return this.className;
	}

	public boolean isAbstract() {
		return this.isAbstract;
	}

	/**
	 * @return the parent's class name, null for the root
	 */
	public String getSuperClassName() {
		return this.superClassName;
	}

	public String[] getFieldNames() {
		return this.fieldNames;
	}

	public int[] getFieldTypes() {
		return this.fieldTypes;
	}

	public Hashtable getAttributes() {
		return this.attributes;
	}

	public String getRecordStoreName() {
		return this.recordStoreName;
	}

	public int getRecordId() {
		return this.recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * Two metadata are equal when they describe the same layout; where each is stored (recordId)
	 * does not count. Nothing equals null.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ClassMetadata)) {
			return false;
		}
		ClassMetadata m = (ClassMetadata) o;
		if (this.isAbstract != m.isAbstract || !same(this.className, m.className)
				|| !same(this.superClassName, m.superClassName)
				|| !same(this.recordStoreName, m.recordStoreName)
				|| this.fieldNames.length != m.fieldNames.length
				|| this.fieldTypes.length != m.fieldTypes.length) {
			return false;
		}
		for (int i = 0; i < this.fieldNames.length; i++) {
			if (!same(this.fieldNames[i], m.fieldNames[i])) {
				return false;
			}
		}
		for (int i = 0; i < this.fieldTypes.length; i++) {
			if (this.fieldTypes[i] != m.fieldTypes[i]) {
				return false;
			}
		}
		if (this.attributes == null || m.attributes == null) {
			return this.attributes == m.attributes;
		}
		if (this.attributes.size() != m.attributes.size()) {
			return false;
		}
		for (Enumeration keys = this.attributes.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (!same(this.attributes.get(key), m.attributes.get(key))) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		return this.className == null ? 0 : this.className.hashCode();
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
