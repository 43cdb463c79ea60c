/*
 * Presents a stopwatch with laps and builds a short text report of its laps. The stopwatch comes
 * from the inherited file field when onShow runs. Every other method, except the empty refresh and
 * onHide, forwards to that stopwatch, so onShow must be called before any of them. buildReport
 * reads the lap times, the last elapsed value and the mean from the stopwatch. It prints a header
 * with a padded lap number, up to four split/lap rows, and then a rate and mean line.
 */
package unnamed;

import persist.FStopwatch;

public final class LapTimer extends Model {

	/**
	 * Null until onShow casts the inherited file into it.
	 */
	private FStopwatch stopwatch;
	
	private TimeFormatter formatter = new TimeFormatter();
	
	public final void trimLaps() {
		stopwatch.trimLaps();
	}

	public final void start() {
		stopwatch.start();
	}

	public final void lap() {
		stopwatch.lap();
	}

	public final String getTimeText() {
		return formatter.format(stopwatch.elapsedTime());
	}

	public final void stop() {
		stopwatch.stop();
	}

	public final boolean isStopped() {
		return stopwatch.isStopped();
	}

	public final boolean isReset() {
		return stopwatch.isReset();
	}

	public final void reset() {
		stopwatch.reset();
	}

	public final void resume() {
		stopwatch.resume();
	}
	
	public final void refresh(){
	}
	
	public final int getTimerState() {
		return stopwatch.getTimerState();
	}

	public final void setTimerState(int state) {
		stopwatch.setTimerState(state);
	}

	public final void onShow() {
		// The inherited file must be an FStopwatch, or this cast throws ClassCastException.
		this.stopwatch = (FStopwatch)file;
		if (stopwatch.isLocked()) {
			//Restore state after termination
			stopwatch.restoreState();
			stopwatch.setLocked(false);
		}
	}

	public final void onHide() {}

	public final String buildReport(){
		StringBuffer buffer = new StringBuffer();
		final long[] laps = stopwatch.getLapTimes(false);
		final long last = stopwatch.getLastElapsed();
		// The stopwatch mean is divided by 1000 before use, and both it and its reciprocal rate
		// are printed with three decimals.
		final double mean = stopwatch.getMean() / 1000D;
		final int count = laps.length; 
		final StringBuffer header = new StringBuffer();
		final int lapNumber = stopwatch.getLapCount();
		//Lap number padded to three digits
		if(lapNumber < 100){
			if(lapNumber < 10){
				header.append("00").append(lapNumber).append(" Split           Lap");
			}else{
				header.append("0").append(lapNumber).append(" Split           Lap");
			}
		}else{
			header.append(lapNumber).append(" Split           Lap");
		}
		buffer.append(header.toString());
		// Row i shows last minus the first i lap times as the split, and laps[i] as the lap. For
		// example, last 30 with laps 10 and 8 gives rows 30/10 and 20/8. Unused rows are filled
		// with "|", so the report always has four rows for zero to four laps. Five or more laps
		// fall into the default case and add no rows.
		switch(count){
			case 0:
				buffer.append("\n|\n|\n|\n|");
				break;
			case 1:
				buffer.append("\n").append(formatter.format(last)).append("  ")
					.append(formatter.format(laps[0])).append("\n|\n|\n|");
				break;
			case 2:
				buffer.append("\n").append(formatter.format(last)).append("  ")
					.append(formatter.format(laps[0])).append("\n").append(formatter.format(last - laps[0])).append("  ")
					.append(formatter.format(laps[1])).append("\n|\n|");
				break;
			case 3:
				buffer.append("\n").append(formatter.format(last)).append("  ")
					.append(formatter.format(laps[0])).append("\n").append(formatter.format(last - laps[0])).append("  ")
					.append(formatter.format(laps[1])).append("\n").append(formatter.format(last - laps[0] - laps[1]))
					.append("  ").append(formatter.format(laps[2])).append("\n|");
				break;
			case 4:
				buffer.append("\n").append(formatter.format(last)).append("  ")
					.append(formatter.format(laps[0])).append("\n").append(formatter.format(last - laps[0])).append("  ")
					.append(formatter.format(laps[1])).append("\n").append(formatter.format(last - laps[0] - laps[1]))
					.append("  ").append(formatter.format(laps[2])).append("\n")
					.append(formatter.format(last - laps[0] - laps[1] - laps[2]))
					.append("  ").append(formatter.format(laps[3]));
				break;
			default:
				break;
		}
		// 1 / mean is double division, so a zero mean gives infinity rather than an exception
		// before formatting.
		buffer.append("\nrate:").append(MathUtil.formatValue(1 / mean, 3)).append("   mean:")
			.append(MathUtil.formatValue(mean, 3));
		return buffer.toString();
	}
	
}
