package net.sourceforge.floggy.persistence.impl;

/**
 * A class stored through the persistence manager. Each class level keeps its own record in the
 * store named by its persistence key; a subclass record begins with the id of its parent's record.
 */
public interface __Persistable {

	/**
	 * @return the id of the record that holds this level's data, 0 or less when none is stored
	 */
	int getRecordId();

	void setRecordId(int id);

	/**
	 * @return the name of the record store that holds this level's records
	 */
	String getPersistenceKey();

	/**
	 * Reads this level's fields from the buffer and its parent's from the record the buffer names.
	 */
	void load(byte[] data, boolean isClonning) throws Exception;

	/**
	 * Stores the parent's part in its own record and returns this level's fields.
	 */
	byte[] serialize() throws Exception;

	/**
	 * Deletes the records of the parent parts.
	 */
	void delete() throws Exception;
}
