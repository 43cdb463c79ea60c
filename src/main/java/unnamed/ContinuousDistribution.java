/*
 * Represents a distribution over a sorted list of breakpoints, with one stored probability per
 * breakpoint. cumProbs holds lower-tail sums up to rightIndex and upper-tail sums after it.
 * cumulative, survival and quantile each choose the half to search by comparing against the
 * boundary at rightIndex, so all three depend on that split layout. getParameters turns the same
 * table back into per-point masses.
 */
package unnamed;

public abstract class ContinuousDistribution extends Distribution {
	
	/**
	 * Split table of tail sums, one per breakpoint; each query decides which half to read by
	 * position relative to rightIndex.
	 */
	private double[] cumProbs = null;
	private double[] values = null;
	
	private int initialIndex = 0;
	/**
	 * leftIndex and rightIndex bound the two halves; when they are equal, cumulative and survival
	 * only scan the lower half.
	 */
	private int leftIndex = 0;
	private int rightIndex = 0;
	private int pointCount;
	
	private double[] pointValues;
	/**
	 * Sorted, ascending boundaries; pointCount entries are read here, so pointCount must not
	 * exceed their length.
	 */
	private double[] breakpoints;
	
	protected double minValue = Double.NEGATIVE_INFINITY;
	protected double maxValue = Double.POSITIVE_INFINITY;
    
	protected ContinuousDistribution() { }
	
	public double density(double x) {			
		return getValueAt((int) x);
	}
	
	public double getValueAt(int index) {
		return values[index];
	}
	
	/**
	 * Finds the segment [breakpoints[i], breakpoints[i+1]) that holds x by linear scan and returns
	 * the lower tail stored or implied for that segment.
	 */
	public double cumulative(double x) {
		if (x < breakpoints[0])
			return 0.0;
		else if (x >= breakpoints[pointCount - 1])
			return 1.0;
		else {
			// Segments up to rightIndex store the lower tail directly; later segments store an
			// upper tail, so the else branch returns its complement.
			if (leftIndex == rightIndex || x < breakpoints[rightIndex + 1]) {
				for (int i = 0; i <= rightIndex; i++) {
					if (x >= breakpoints[i] && x < breakpoints[i + 1])
						return cumProbs[i];
				}
			} else {
				for (int i = rightIndex + 1; i < pointCount - 1; i++) {
					if (x >= breakpoints[i] && x < breakpoints[i + 1])
						return 1.0 - cumProbs[i + 1];
				}
			}
		}
		// Only reached when no segment matched, for example a NaN x, which fails every comparison
		// above.
		throw new IllegalStateException();
	}
	
	/**
	 * Mirrors cumulative with segments closed on the right, (b[i], b[i+1]], so a value equal to a
	 * breakpoint counts toward the lower segment.
	 */
	public double survival(double x) {
		if (x <= breakpoints[0])
			return 1.0;
		else if (x > breakpoints[pointCount - 1])
			return 0.0;
		else {
			if (leftIndex == rightIndex || x <= breakpoints[rightIndex + 1]) {
				for (int i = 0; i <= rightIndex; i++) {
					if (x > breakpoints[i] && x <= breakpoints[i + 1])
						return 1.0 - cumProbs[i];
				}
			} else {
				for (int i = rightIndex + 1; i < pointCount - 1; i++) {
					if (x > breakpoints[i] && x <= breakpoints[i + 1])
						return cumProbs[i + 1];
				}
			}
		}
		throw new IllegalStateException();
	}
	
	/**
	 * Uses the lower-tail half for u up to cumProbs[rightIndex], and otherwise searches the
	 * upper-tail half with 1 - u.
	 */
	public double quantile(double u) {
		if (u < 0 || u > 1)
			throw new IllegalArgumentException("u not in [0,1]");
		else if (u <= 0)
			return minValue;
		else if (u >= 1)
			return maxValue;
		
		if (u <= cumProbs[rightIndex] ) {
			if (u <= cumProbs[0]) 
				return breakpoints[0];
			else {
				int index = 0;
				// Binary search for the first index whose lower tail is at least u. With tails
				// 0.2, 0.5 and u = 0.3, m = 0 gives 0.3 > 0.2, so index becomes 1 and
				// breakpoints[1] is returned.
				for (int r = rightIndex; index < r; ) {
					int m = (index + r) / 2;
					if (u > cumProbs[m])
						index = m + 1;
					else
						r = m;
				}
				return breakpoints[index];
			}
		}
		
		u = 1.0 - u;
		if (u < cumProbs[leftIndex]) 
			return breakpoints[leftIndex];
		else {
			int index = rightIndex + 1;
			// Moves right while the stored upper tail exceeds u, so it stops at the first index at
			// or past rightIndex + 1 whose tail is at most u. The answer is the breakpoint before
			// it.
			for (int r = leftIndex; index < r; ) {
				int m = (index + r) / 2;
				if (u < cumProbs[m])
					index = m + 1;
				else
					r = m;
			}
			return breakpoints[index - 1];
		}
	}
	
	public double[] getParameters() {
		// The layout is [pointCount, pointCount values, pointCount masses]. The masses are
		// successive differences of the lower tails. For example, lower tails 0.2, 0.5 give 0.2,
		// 0.3, 0.5. Past rightIndex cumProbs holds upper tails, so the lower tail at i is
		// 1 - cumProbs[i + 1], as cumulative reads it.
		double[] params = new double[pointCount * 2 + 1];
		double totalProb = 0.0;
		params[0] = pointCount;
		System.arraycopy(pointValues, 0, params, 1, pointCount);
		for (int i = 0; i < pointCount - 1; i++) {
			double lower = i <= rightIndex ? cumProbs[i] : 1.0 - cumProbs[i + 1];
			params[1 + pointCount + i] = lower - totalProb;
			totalProb = lower;
		}
		params[1 + pointCount * 2 - 1] = 1.0 - totalProb;
		return params;
	}
	
}
