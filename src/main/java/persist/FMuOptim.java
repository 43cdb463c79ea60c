/*
 * Stores five doubles on top of the AbsFDados chain. serialize saves the parent part, keeps its
 * ID-only bytes in the AbsFDados store, and writes that ID followed by the five values. load reads
 * the ID, restores the parent from the AbsFDados store, then reads the values in serialize's
 * order. Both constructors preset the path, and copyFrom copies another FMuOptim's content without
 * record IDs.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.impl.ClassMetadata;
import net.sourceforge.floggy.persistence.impl.RecordStoreHelper;
import net.sourceforge.floggy.persistence.impl.RecordWriter;
import net.sourceforge.floggy.persistence.impl.MetadataRegistry;

public class FMuOptim extends AbsFDados implements __Persistable {
	private double lambda;
	private double mu;
	private double muOptim;
	private double serviceUnitCost;
	private double waitUnitCost;
	/**
	 * Own record ID, -1 until set, separate from the AbsFDados ID reached through
	 * super.getRecordId.
	 */
	private int recordId;


	public FMuOptim() {
		this.recordId = -1;
		super.setPath("MM1 Mu optim.");
	}
	
	public FMuOptim(String fname) {
		super(fname);
		this.recordId = -1;
		super.setPath("MM1 Mu optim.");
	}

	public final void setLambda(double value) {
		this.lambda = value;
	}

	public final double getLambda() {
		return this.lambda;
	}

	public final void setMu(double value) {
		this.mu = value;
	}

	public final double getMu() {
		return this.mu;
	}
	
	public final void setServiceUnitCost(double value) {
		this.serviceUnitCost = value;
	}

	public final double getServiceUnitCost() {
		return this.serviceUnitCost;
	}
	
	public final void setWaitUnitCost(double value) {
		this.waitUnitCost = value;
	}

	public final double getWaitUnitCost() {
		return this.waitUnitCost;
	}
	
	public final void copyFrom(BFile file) {
		// Any other BFile subtype throws ClassCastException here. Size, type and record IDs are
		// not copied.
		FMuOptim source = (FMuOptim) file;
		super.setName(source.getName());
		super.setSubtype(source.getSubtype());
		super.setPath(source.getPath());
		this.lambda = source.lambda;
		this.mu = source.mu;
		this.muOptim = source.muOptim;
		this.serviceUnitCost = source.serviceUnitCost;
		this.waitUnitCost = source.waitUnitCost;
	}
	
	public final int getRecordId() {
		return this.recordId;
	}

	public final void setRecordId(int value) {
		this.recordId = value;
	}

	public final String getPersistenceKey() {
		return "FMuOptim1513425411";
	}

	public final void load(byte[] data, boolean isClonning) {
		try {
			DataInputStream reader = new DataInputStream(
					new ByteArrayInputStream(data));
			// Layout is a 4-byte parent ID followed by five 8-byte doubles, 44 bytes as
			// DataInputStream reads them.
			int superRecordId = reader.readInt();
			// The parent record comes from the AbsFDados store under the ID just read. That ID is
			// put back on the AbsFDados part so later saves and deletes use the same record.
			data = RecordStoreHelper.readRecord(super.getPersistenceKey(), superRecordId);
			super.load(data, isClonning);
			super.setRecordId(superRecordId);
			this.lambda = reader.readDouble();
			this.mu = reader.readDouble();
			this.muOptim = reader.readDouble();
			this.serviceUnitCost = reader.readDouble();
			this.waitUnitCost = reader.readDouble();
			reader.close();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public final byte[] serialize() {
		byte[] temp;
		try {
			RecordWriter dos = new RecordWriter();
			byte[] superData = super.serialize();
			int superRecordId;
 
			// The current AbsFDados ID is passed in with the bytes, and the ID returned is stored
			// and written first in this record.
			superRecordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), super.getRecordId(), superData);
			super.setRecordId(superRecordId);
			dos.writeInt(superRecordId);
			dos.writeDouble(this.lambda);
			dos.writeDouble(this.mu);
			dos.writeDouble(this.muOptim);
			dos.writeDouble(this.serviceUnitCost);
			dos.writeDouble(this.waitUnitCost);
			dos.flush();
			temp = dos.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return temp;
	}

	public final void delete() {
		// BFile's record goes first through AbsFDados.delete. Next goes the AbsFDados record named
		// by super.getRecordId, whose ID then becomes 0.
		super.delete();
		String persistenceKey = super.getPersistenceKey();
		ClassMetadata definition = MetadataRegistry.getDefinition(super.getClass()
				.getName());
		RecordStore store = RecordStoreHelper.getRecordStore(persistenceKey, definition);

		try {
			store.deleteRecord(super.getRecordId());
			super.setRecordId(0);
		} catch (Throwable t) {
			throw rethrow(t);
		} finally {
			RecordStoreHelper.closeRecordStore(store);
		}
	}
}
