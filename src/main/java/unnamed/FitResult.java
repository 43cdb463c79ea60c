package unnamed;

/**
 * The histogram of a sample with the sample itself, as HistogramBuilder hands them to the
 * analysis. Rows of the histogram are [upper edge, count].
 */
public final class FitResult {

	private double[][] histogram;
	private double min;
	private double max;
	private int count;
	private double[] sample;

	/**
	 * The bin count and width are those of the histogram rows, so only the rows are kept.
	 */
	public FitResult(double[][] histogram, int k, double binWidth, double min,
			double max, int n, double[] sample) {
		this.histogram = histogram;
		this.min = min;
		this.max = max;
		this.count = n;
		this.sample = sample;
	}

	public final double[][] getHistogram() {
		return histogram;
	}

	public final double[] getSample() {
		return sample;
	}

	public final double getMin() {
		return min;
	}

	public final double getMax() {
		return max;
	}

	/**
	 * Returns the sample size.
	 */
	public final int getCount() {
		return count;
	}
}
