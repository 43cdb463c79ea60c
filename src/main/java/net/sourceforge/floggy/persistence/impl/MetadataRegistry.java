/*
 * Keeps two in-memory tables of class metadata: the definitions built in code by initDefinitions,
 * and the ones read back from the "FloggyProperties" record store. It also keeps a list of class
 * names where the two don't match. initDefinitions must run first, because it creates both tables
 * and then calls loadPersistedState. That method reads or writes the version record, parses the
 * stored class records through loadStoredDefinitions and fills the list. saveMetadata later writes
 * one class's metadata to the same store and, through registerLoaded, marks it as the loaded
 * version.
 */
package net.sourceforge.floggy.persistence.impl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class MetadataRegistry {

	private static String version;
	private static Hashtable definitions;
	/**
	 * Filled from stored records by loadStoredDefinitions and updated by saveMetadata.
	 */
	private static Hashtable loadedDefinitions;
	/**
	 * Created in loadPersistedState, so it stays null until initDefinitions has run.
	 */
	private static Vector changedClasses;

	protected MetadataRegistry() {
	}

	/**
	 * A later entry for the same class name replaces the earlier one, and a saved class stops
	 * counting as changed. Both collections must already exist.
	 */
	private static void registerLoaded(ClassMetadata classmetadata)
	{
			loadedDefinitions.put(classmetadata.getClassName(), classmetadata);
			changedClasses.removeElement(classmetadata.getClassName());
		
	}

	public static ClassMetadata getDefinition(String name)
	{
		return (ClassMetadata) definitions.get(name);
	}

	public static ClassMetadata getLoaded(String name)
	{
		return (ClassMetadata) loadedDefinitions.get(name);
	}

	public static String getFormatVersion()
	{
		return version;
	}

	/**
	 * A store with records yields the format version from record 1 plus the class records. A newly
	 * created store is given a version record instead; its first record gets ID 1, which is where
	 * readVersion looks on later runs. Every code definition is then compared with the loaded one.
	 */
	private static void loadPersistedState() {
		try {
			// Recreated on each call, so names flagged by an earlier load are dropped.
			changedClasses = new Vector();
			RecordStore recordstore;
			if ((recordstore = RecordStore.openRecordStore("FloggyProperties",true)).getNumRecords() != 0) {
				
				// loadStoredDefinitions opens the store again on its own and skips this record by
				// its leading "version" key.
				readVersion(recordstore.getRecord(1));
				loadStoredDefinitions();

			} else {
				version = "1.3.1";

				RecordWriter recordwriter;
				(recordwriter = new RecordWriter())
						.writeUTF("version");
				recordwriter.writeUTF(version);
				byte[] buf = recordwriter.toByteArray();
				if (recordstore.getNumRecords() == 1) {
					recordstore.setRecord(1, buf, 0, buf.length);
				} else {
					recordstore.addRecord(buf, 0, buf.length);					
				}
				
			}
			RecordStoreHelper.closeRecordStore(recordstore);
			// Collect the classes whose current definition differs from the stored one
			if (definitions != null) {
				// A class with no stored record is compared against null, since loadedDefinitions
				// has no entry for it.
				Enumeration enumeration = definitions.keys();
				while (enumeration.hasMoreElements()) {
					String className = (String) enumeration.nextElement();
					if (!((ClassMetadata) definitions.get(className))
							.equals((ClassMetadata) loadedDefinitions.get(className)))
						changedClasses.addElement(className);					
				}				
			}
			
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
		return;
	}

	/**
	 * Writes, in the order loadStoredDefinitions reads them: class name, abstract flag, superclass
	 * name, field count, name/type pairs, attributes and record store name. A record ID of -1 adds
	 * a new record and saves its ID on the metadata; any other ID overwrites that record.
	 */
	public static void saveMetadata(ClassMetadata classmetadata) {
		try {
			String[] fieldsNamesSaved = classmetadata.getFieldNames();
			int[] fieldsTypesSaved = classmetadata.getFieldTypes();

			RecordWriter recordwriter;
			(recordwriter = new RecordWriter()).writeUTF(classmetadata.getClassName());				
			recordwriter.writeBoolean(classmetadata.isAbstract());								
			StreamUtil.writeString(recordwriter, classmetadata.getSuperClassName());			
			// The count comes from the types array and names are read at the same index, so
			// getFieldNames needs at least as many entries.
			recordwriter.writeInt(fieldsTypesSaved.length);			
			for (int l = 0; l < fieldsTypesSaved.length; l++) {
				recordwriter.writeUTF(fieldsNamesSaved[l]);
				recordwriter.writeInt(fieldsTypesSaved[l]);				
			}

			StreamUtil.writeHashtable(recordwriter, classmetadata.getAttributes());
			recordwriter.writeUTF(classmetadata.getRecordStoreName());			
			byte[] buf = recordwriter.toByteArray();
			RecordStore recordstore = RecordStore.openRecordStore(
					"FloggyProperties", true);
			int i;
			try {
				if ((i = classmetadata.getRecordId()) != -1) {
					recordstore.setRecord(i, buf, 0, buf.length);
				} else {
					classmetadata.setRecordId(recordstore.addRecord(buf, 0, buf.length));				
				}
			} finally {
				RecordStoreHelper.closeRecordStore(recordstore);
			}
			registerLoaded(classmetadata);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Reads UTF keys until the buffer is used up; after a "version" key the next UTF becomes the
	 * version. For the record loadPersistedState writes, that is a single pass: key "version",
	 * value "1.3.1".
	 */
	private static void readVersion(byte[] data) throws IOException {
		for (DataInputStream datainputstream = new DataInputStream(
				new ByteArrayInputStream(data));datainputstream.available() != 0;) {
			String key = datainputstream.readUTF();
			if ("version".equals(key))
				version = datainputstream.readUTF();
		}

	}

	/**
	 * Enumerates every record with no filter or comparator. Each record whose first UTF is not
	 * "version" is parsed in saveMetadata's order and registered with its record ID, so saving
	 * that metadata again overwrites the same record instead of appending a new one.
	 */
	private static void loadStoredDefinitions() {
		try {
			RecordStore recordstore;
			RecordEnumeration recordenumeration = (recordstore = RecordStore
					.openRecordStore("FloggyProperties", true))
					.enumerateRecords(null, null, false);
			do {
				if (!recordenumeration.hasNextElement())
					break;
				int recordId = recordenumeration.nextRecordId();
				DataInputStream datainputstream;
				String className;
				if (!"version"
						.equals(className = (datainputstream = new DataInputStream(
								new ByteArrayInputStream(recordstore
										.getRecord(recordId)))).readUTF())) {
					boolean isAbstract = datainputstream.readBoolean();
					String superClassName = StreamUtil.readString(datainputstream);
					String fieldNames[];
					// One count read from the record sizes both arrays, keeping names and types
					// paired by index.
					int fieldTypes[] = new int[(fieldNames = new String[datainputstream
							.readInt()]).length];
					for (int i1 = 0; i1 < fieldNames.length; i1++) {
						fieldNames[i1] = datainputstream.readUTF();
						fieldTypes[i1] = datainputstream.readInt();						
					}

					Hashtable hashtable = StreamUtil.readHashtable(datainputstream);
					String recordStoreName = datainputstream.readUTF();
					registerLoaded(new ClassMetadata(isAbstract, className, superClassName, fieldNames, fieldTypes, hashtable, recordStoreName, recordId));
				}
			} while (true);
			recordenumeration.destroy();
			RecordStoreHelper.closeRecordStore(recordstore);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}

	}

	/**
	 * Resets both tables and registers eleven classes, then calls loadPersistedState. Each entry
	 * gives the class name, its superclass name (null for BFile), field names paired by index with
	 * type codes, no attributes, and the persistence key. For AbsFDados, BFile, FConverter, FMmc
	 * and FMuOptim that key matches what the class's getPersistenceKey returns.
	 */
	public static void initDefinitions() {
		loadedDefinitions = new Hashtable();		
		definitions = new Hashtable();
		String classname = "persist.FSettings";
		String superClassname = "persist.BFile";
		String fields[] = {  } ;
		int types[]  = {  } ; 
		String persistenceKey = "FSettings1285967599"; 
		
		definitions.put("persist.FSettings", new ClassMetadata(false, classname, superClassname,	fields, types, null, persistenceKey));

		classname = "persist.FMuOptim";								  
		superClassname  = "persist.AbsFDados";
		String fields2[] = { "lambda" ,"mu" ,"muOptim"	,"serviceUnitCost" ,"waitUnitCost"};
		types   = new int[] { 0x40020, 0x40020, 0x40020, 0x40020, 0x40020};
		persistenceKey = "FMuOptim1513425411";

		definitions.put("persist.FMuOptim",  new ClassMetadata(false, classname, superClassname,	fields2, types, null, persistenceKey));

		classname = "persist.FStopwatch";								  
		superClassname  = "persist.AbsFDados";
		String fields3[]  = { "vSample", "elapsed", "layout" };
		types   = new int[] { 0x10000, 0x40200, 0x40100 };
		persistenceKey = "FStopwatch1338127553";
		
		definitions.put("persist.FStopwatch", new ClassMetadata(false, classname, superClassname,	fields3, types, null, persistenceKey));

		classname = "persist.FQueue";								  
		superClassname  = "persist.AbsFDados";
		String fields4[]  = { "lambda" ,"mu" ,"nclientes", "nservers", "kcapacity", "probn", "sigma_lbd", "sigma_mu" };
		types   = new int[] { 0x40020, 0x40020, 0x40100, 0x40100, 0x40100, 0x40100, 0x40020, 0x40020 };
		persistenceKey = "FQueue385178053";
		
		definitions.put("persist.FQueue",  new ClassMetadata(false, classname, superClassname,	fields4, types, null, persistenceKey));

		classname = "persist.FProbDist";								  
		superClassname  = "persist.AbsFDados";
		String fields5[]  = { "parx", "par1", "par2", "par3", "par4", "density", "cdf", "barF", "inverseF" };
		types   = new int[] { 0x40020, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020};
		persistenceKey = "FProbDist-1155725977";
		
		definitions.put("persist.FProbDist",  new ClassMetadata(false, classname, superClassname,	fields5, types, null, persistenceKey));

		classname = "persist.AbsFDados";								  
		superClassname  = "persist.BFile";
		String fields6[]  = {  } ;
		types   = new int[] {   };
		persistenceKey = "AbsFDados284288573";
		
		definitions.put("persist.AbsFDados",  new ClassMetadata(false, classname, superClassname,	fields6, types, null, persistenceKey));

		classname = "persist.FRng";								  
		superClassname  = "persist.AbsFDados";
		String fields7[]  = { "smpArr", "parx", "par1", "par2", "par3", "par4" };
		types   = new int[] { 393248, 262176, 262176, 262176, 262176, 262176};
		persistenceKey = "FRng-1496803489";
		
		definitions.put("persist.FRng",  new ClassMetadata(false, classname, superClassname,	fields7, types, null, persistenceKey));

		classname = "persist.FConverter";								  
		superClassname  = "persist.AbsFDados";
		String fields8[]  = {   };
		types   = new int[] {   };
		persistenceKey = "FConverter-663334828";
		
		definitions.put("persist.FConverter",  new ClassMetadata(false, classname, superClassname,	fields8, types, null, persistenceKey));

		classname = "persist.BFile";								  
		superClassname  = null;
		String fields9[] = { "id", "ftype", "info", "fname" } ;
		types   = new int[] { 0x40100, 0x40002, 0x40002,  0x2000 };
		persistenceKey = "BFile839675972";
		
		definitions.put("persist.BFile",  new ClassMetadata(false, classname, superClassname,	fields9, types, null, persistenceKey));

		classname = "persist.FMmc";
		superClassname  = "persist.AbsFDados";
		String fields10[] = { "lambda", "mu", "nbReplic", "replicLength", "overallWq", "overallW", "overallLq", "overallL",
                "overallRho"};
		types = new int[] { 0x40020, 0x40020, 0x40100, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020, 0x40020 };
		persistenceKey = "FMmc-1496808329";

		definitions.put("persist.FMmc",  new ClassMetadata(false, classname, superClassname,	fields10, types, null, persistenceKey));

		classname = "persist.FStat";
		superClassname  = "persist.AbsFDados";
		String fields11[] = {
				"binMethod","arrSample" };
		types = new int[] { 0x40100, 0x60020
			};
		persistenceKey = "FStat843767584";

		definitions.put("persist.FStat", new ClassMetadata(false, classname, superClassname, fields11, types, null, persistenceKey));

		
		// Must come last, because the comparison inside reads the definitions table just filled.
		loadPersistedState();
		return;
	}

	// Rethrows any throwable without having to declare checked exceptions.
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure leaves the cast to T unchecked at run time, so the original throwable leaves
		// unchanged. The RuntimeException return type lets callers write throw rethrow(t) to end a
		// method.
		throw (T) thrown;
	}

}
