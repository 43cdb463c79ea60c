/*
 * Stores eight doubles and one int on top of the AbsFDados chain. serialize saves the parent part
 * through AbsFDados.serialize and keeps those bytes in the AbsFDados store. It then writes that
 * record's ID followed by the fields. load reads the ID, restores the parent through it, then
 * reads the fields in the same order. copyFrom duplicates another FMmc's content, and delete
 * removes the AbsFDados and BFile records.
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

public class FMmc extends AbsFDados implements __Persistable {
	private double lambda;
	private double mu;
	private int nbReplic;
	private double replicLength;
	private double overallWq ;
	private double overallW ;
	private double overallLq;
	private double overallL;
	private double overallRho;
	/**
	 * Own record ID, separate from the AbsFDados one that super.getRecordId returns.
	 */
	private int recordId;
	
	public FMmc() {
		this.recordId = -1;
		super.setLocked(true);
		super.setPath("Monte Carlo MM1");
	}
	
	public FMmc(String fname) {
		super(fname);
		this.recordId = -1;
		super.setLocked(true);
		super.setPath("Monte Carlo MM1");
		// Only the named constructor sets 2 replications of length 1.0. The no-argument one leaves
		// both at zero until load or a setter fills them.
		nbReplic=2;
		replicLength=1.0;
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

	public final void setNbReplic(int value) {
		this.nbReplic = value;
	}

	public final int getNbReplic() {
		return this.nbReplic;
	}

	public final void setReplicLength(double value) {
		this.replicLength = value;
	}

	public final double getReplicLength() {
		return this.replicLength;
	}

	public final void setOverallWq(double value) {
		this.overallWq = value;
	}

	public final double getOverallWq() {
		return this.overallWq;
	}

	public final void setOverallW(double value) {
		this.overallW = value;
	}

	public final double getOverallW() {
		return this.overallW;
	}

	public final void setOverallLq(double value) {
		this.overallLq = value;
	}

	public final double getOverallLq() {
		return this.overallLq;
	}

	public final void setOverallL(double value) {
		this.overallL = value;
	}

	public final double getOverallL() {
		return this.overallL;
	}

	public final void setOverallRho(double value) {
		this.overallRho = value;
	}

	public final double getOverallRho() {
		return this.overallRho;
	}	
	
	public final void copyFrom(BFile file) {
		// Any argument that is not an FMmc fails here with ClassCastException.
		FMmc source = (FMmc) file;
		// Copies name, subtype, path and every stored field, but not size, type or any record ID,
		// so the copy keeps its own records.
		super.setName(source.getName());
		super.setSubtype(source.getSubtype());
		super.setPath(source.getPath());
		this.lambda = source.lambda;
		this.mu = source.mu;
		this.nbReplic = source.nbReplic;
		this.replicLength = source.replicLength;
		this.overallWq = source.overallWq;
		this.overallW = source.overallW;
		this.overallLq = source.overallLq;
		this.overallL = source.overallL;
		this.overallRho = source.overallRho;
	}
	
	public final int getRecordId() {
		return this.recordId;
	}

	public final void setRecordId(int value) {
		this.recordId = value;
	}

	public final String getPersistenceKey() {
		return "FMmc-1496808329";
	}

	public final void load(byte[] data, boolean isClonning) {
		try {
			DataInputStream reader = new DataInputStream(
					new ByteArrayInputStream(data));
			// The parent ID comes first, then the fields exactly as serialize wrote them.
			// DataInputStream takes 4 bytes per int and 8 per double, 72 bytes in all.
			int superRecordId = reader.readInt();
			data = RecordStoreHelper.readRecord(super.getPersistenceKey(), superRecordId);
			super.load(data, isClonning);
			super.setRecordId(superRecordId);
			this.lambda = reader.readDouble();
			this.mu = reader.readDouble();
			this.nbReplic = reader.readInt();
			this.replicLength = reader.readDouble();
			this.overallWq = reader.readDouble();
			this.overallW = reader.readDouble();
			this.overallLq = reader.readDouble();
			this.overallL = reader.readDouble();
			this.overallRho = reader.readDouble();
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
 
			// The AbsFDados record's current ID goes in with the bytes, and whatever ID
			// writeRecord returns replaces it.
			superRecordId = RecordStoreHelper.writeRecord(super.getPersistenceKey(), super.getRecordId(), superData);
			super.setRecordId(superRecordId);
			dos.writeInt(superRecordId);
			dos.writeDouble(this.lambda);
			dos.writeDouble(this.mu);
			dos.writeInt(this.nbReplic);
			dos.writeDouble(this.replicLength);
			dos.writeDouble(this.overallWq);
			dos.writeDouble(this.overallW);
			dos.writeDouble(this.overallLq);
			dos.writeDouble(this.overallL);
			dos.writeDouble(this.overallRho);
			dos.flush();
			temp = dos.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return temp;
	}

	public final void delete() {
		super.delete();
		String persistenceKey = super.getPersistenceKey();
		ClassMetadata definition = MetadataRegistry.getDefinition(super.getClass()
				.getName());
		RecordStore store = RecordStoreHelper.getRecordStore(persistenceKey, definition);

		try {
			store.deleteRecord(super.getRecordId());
			// 0 replaces the deleted record's ID.
			super.setRecordId(0);
		} catch (Throwable t) {
			throw rethrow(t);
		} finally {
			RecordStoreHelper.closeRecordStore(store);
		}
	}
}
