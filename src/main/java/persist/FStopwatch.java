/*
 * Keeps a lap stopwatch in memory and in a Floggy record store. start, stop, resume and lap move
 * wall-clock times and the lap list, from which elapsed time and the running lap mean are derived,
 * and reset clears them. serialize saves the superclass data in its own record and writes that
 * record's id ahead of this class's own fields. After load, restoreState rebuilds the transient
 * timing fields and leaves the watch stopped at the saved split.
 */
package persist;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;

/**
 * Lap stopwatch stored through Floggy. Only laps, lastSplitTime and timerState are written, plus
 * superclass data. Every transient field is rebuilt by restoreState after loading.
 */
public class FStopwatch extends AbsFDados implements __Persistable {

    public FStopwatch(String string) {
        super(string);
        this.laps = new Vector();
        this.stopped = true;
    }

    public FStopwatch() {
        this.laps = new Vector();
        this.stopped = true;
        this.setLocked(true);
    }

    /**
     * Lap lengths in milliseconds as Long objects, oldest first; this is the only list that
     * serialize writes.
     */
    private Vector laps;

    public final boolean isStopped() { return stopped; }

    private transient boolean stopped;

    public final boolean isReset() {
        return resetFlag;
    }

    private transient boolean resetFlag;
    private transient long startTime;
    private transient long stopTime;
    private transient long pausedTime;

    /**
     * While stopped, the end point is frozen at stopTime, so repeated calls return the same value;
     * while running it follows the clock. Example: start at 10000 and stop at 15000 with no pauses
     * gives 5000.
     */
    public final long elapsedTime() {
        if (stopped) {
            return stopTime - startTime - pausedTime;
        }
        return System.currentTimeMillis() - startTime - pausedTime;
    }

    private transient long lastElapsed;
    /**
     * Sum of every sample passed to addSample; restoreState uses it as lastElapsed, so the next
     * lap is measured from the end of the saved laps.
     */
    private transient long totalLapTime;

    public final int getLapCount() {
        return lapCount;
    }

    private transient int lapCount;

    public final long getLastElapsed() {
        return lastElapsed;
    }

    private transient double mean;
    private transient double meanLap;
    private transient int count;

    /**
     * Each lap stores the time since the previous lap, not the total. Example: elapsed 5000 with
     * lastElapsed 3000 adds a lap of 2000 and moves lastElapsed to 5000.
     */
    public final void lap() {
        final long elapsed = elapsedTime();
        final long delta = elapsed - lastElapsed;
        laps.addElement(new Long(delta));
        this.addSample(delta);
        lastElapsed = elapsed;
        lapCount = laps.size();
    }

    /**
     * Incremental mean, mean + (sample − mean) / count, so no sum or list is kept for it. Example:
     * samples 100 then 200 give 100, then 100 + (200 − 100) / 2 = 150.
     */
    private void addSample(final long sample) {
        this.count++;
        this.totalLapTime += sample;
        if (this.count == 1) {
            this.mean = this.meanLap = (double) sample;
        } else {
            this.meanLap = this.mean + ((double) sample - this.mean) / this.count;
            this.mean = this.meanLap;
        }
    }

    public final double getMean() {
        if (this.count > 0) {
            return this.meanLap;
        }
        return 0.0;
    }

    /**
     * Elapsed time captured by stop and saved with the laps; restoreState sets startTime to now
     * minus this value, so the restored watch shows the same elapsed time.
     */
    private long lastSplitTime;

    public final void reset() {
        stopped = true;
        resetFlag = true;
        startTime = 0L;
        pausedTime = 0L;
        lapCount = 0;
        stopTime = 0L;
        lastElapsed = 0L;
        lastSplitTime = 0L;
        timerState = TIMER_RESET;
        count = 0;
        mean = meanLap = 0.0;
        laps.removeAllElements();
        lapCount = laps.size();
    }

    private int timerState;
    public static final int TIMER_RESET = 0x00;
    public static final int TIMER_RUNNING = 0x01;
    public static final int TIMER_STOPPED = 0x02;
    public static final int TIMER_RESUMED = 0x04;



    public final int getTimerState() {
        return timerState;
    }

    public final void setTimerState(int state) {
        this.timerState = state;
    }

    /**
     * Copies name, subtype, path and the persisted fields only, leaving transient timing as it is.
     * The laps Vector is shared, not copied, and a BFile of any other class fails the cast.
     */
    public final void copyFrom(BFile _other) {
        final FStopwatch other = (FStopwatch) _other;
        this.setName(other.getName());
        this.setSubtype(other.getSubtype());
        this.setPath(other.getPath());
        lastSplitTime = other.lastSplitTime;
        timerState = other.timerState;
        laps = other.laps;
    }

    public final void trimLaps() {
        this.laps.trimToSize();
    }

    /**
     * Returns the newest laps first, at most four: with six laps it holds laps 6, 5, 4 and 3, and
     * with two laps it holds both.
     */
    public final long[] getLapTimes(boolean reverse) {
        final int max = 4;
        final int len = laps.size();
        final long[] data = new long[len <= max | false ? len : max];
        for (int i = 0; i < data.length; i++) {
            data[i] = ((Long) laps.elementAt(len - 1 - i)).longValue();
        }
        return data;
    }

    public final double[] getLapSeconds() {
    	final int len;
        final double[] seconds = new double[len = laps.size()];
        for (int i = 0; i < len; i++) {
            seconds[i] = ((Long) laps.elementAt(i)).doubleValue() / 1000.0;
        }
        return seconds;
    }

    /**
     * Expects count and totalLapTime to still be zero, as on a freshly loaded object, since every
     * saved lap is added to them again. Elapsed time then equals lastSplitTime.
     */
    public final void restoreState() {
        stopTime = System.currentTimeMillis();
        startTime = stopTime - lastSplitTime;
        lapCount = laps.size();
        timerState = TIMER_STOPPED;
        Enumeration e = laps.elements();
        while (e.hasMoreElements()) {
            addSample(((Long) e.nextElement()).longValue());
        }
        lastElapsed = totalLapTime;
    }

    /**
     * Does nothing if the watch is already stopped. stopped is set before elapsedTime is read, so
     * the split uses the frozen stopTime.
     */
    public final void stop() {
        if (!stopped) {
            stopTime = System.currentTimeMillis();
            stopped = true;
            lastSplitTime = elapsedTime();
            timerState = TIMER_STOPPED;
        }
    }

    /**
     * Adds the stopped interval to pausedTime: stopped at 15000 and resumed at 18000 adds 3000, so
     * elapsed time continues from where it stopped.
     */
    public final void resume() {
        if (stopped) {
            pausedTime += System.currentTimeMillis() - stopTime;
            stopTime = 0L;
            stopped = false;
            timerState = TIMER_RESUMED;
        }
    }

    /**
     * Restarts the clock from now; pausedTime and the laps are left as they are.
     */
    public final void start() {
        startTime = System.currentTimeMillis();
        stopped = false;
        resetFlag = false;
        timerState = TIMER_RUNNING;
    }

    private int recordId = -1;

    public final int getRecordId() {
      return this.recordId;
    }

    public final void setRecordId(int newId) {
      this.recordId = newId;
    }

    public final String getPersistenceKey() {
      return "FStopwatch1338127553";
    }

    /**
     * Reads in the same order serialize writes: superclass record id, laps, lastSplitTime, timerState.
     * Superclass fields come from their own record in the persist.AbsFDados store.
     */
    public final void load(byte[] buffer, boolean ignoreUnknownVersion) {
      try {
        DataInputStream stream;
        byte[] data;
        int idRecord;
        stream = new DataInputStream(new ByteArrayInputStream(buffer));
        idRecord = stream.readInt();
        data = net.sourceforge.floggy.persistence.impl.RecordStoreHelper.readRecord(super.getPersistenceKey(), idRecord);
        super.load(data, ignoreUnknownVersion);
        super.setRecordId(idRecord);
        this.laps = net.sourceforge.floggy.persistence.impl.StreamUtil.readVector(stream, ignoreUnknownVersion);
        this.lastSplitTime = stream.readLong();
        this.timerState = stream.readInt();
        stream.close();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public final byte[] serialize() {
      try {
        int idRecord;
        net.sourceforge.floggy.persistence.impl.RecordWriter recordWriter;
        byte[] data;
        recordWriter = new net.sourceforge.floggy.persistence.impl.RecordWriter();
        data = super.serialize();
        // writeRecord stores the superclass bytes under super's current id and returns the id
        // used, which is kept and written first so load can find that record.
        idRecord = net.sourceforge.floggy.persistence.impl.RecordStoreHelper.writeRecord(super.getPersistenceKey(), super.getRecordId(), data);
        super.setRecordId(idRecord);
        recordWriter.writeInt(idRecord);
        net.sourceforge.floggy.persistence.impl.StreamUtil.writeVector(recordWriter, this.laps);
        recordWriter.writeLong(this.lastSplitTime);
        recordWriter.writeInt(this.timerState);
        recordWriter.flush();
        return recordWriter.toByteArray();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    /**
     * Calls the superclass delete, then removes record super.getRecordId(). The store is closed
     * even if deleting fails, and the id becomes 0 only on success.
     */
    public final void delete() {
      try {
        RecordStore store;
        super.delete();
        store = net.sourceforge.floggy.persistence.impl.RecordStoreHelper.getRecordStore(super.getPersistenceKey(), net.sourceforge.floggy.persistence.impl.MetadataRegistry.getDefinition(super.getClass().getName()));
        try {
          store.deleteRecord(super.getRecordId());
          super.setRecordId(0);
        } finally {
          net.sourceforge.floggy.persistence.impl.RecordStoreHelper.closeRecordStore(store);
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }
}
