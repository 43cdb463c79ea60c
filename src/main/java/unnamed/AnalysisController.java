package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import persist.FStat;

import smvc.MainApp;

public final class AnalysisController extends Model implements ModelDescriptor, Controllable {
	private byte[] codes;
	private FStat stats;
	private RunningStats histogram;	
	private boolean previewFrozen;
	/**
	 * Distribution currently selected or fitted on the dataset.
	 */
	private Distribution distribution;
	
	/**
	 * Main constructor.
	 */
	AnalysisController() {
		// distribution codes offered for fitting, in list order
		codes = new byte[] { 20, 15, 16, 8, 18, 19, 10, 11, 12, 22, 2, 0,
				4, 21, 7, 14, 9, 25, 13, 24, 3 };
	}

	/**
	 * Sorts the private dataset and stores its descriptive statistics, the
	 * histogram bin width and the outliers, then updates the summary text.
	 */
	public final void computeOutliers() {
		double[] data;
		HeapSort sorter = new HeapSort();
		// The sort order is relied on: data[0] and the last element are taken as min and max, and
		// the outlier scans assume ascending values. data[0] needs at least one value.
		data = sorter.sort(stats.getValues());
		histogram = new RunningStats(data);
		stats.setPlaceholder(histogram.toString());
		// These slots are read back by updateSummary under the labels min, max, mean, std dev and
		// variance, so both sides must stay in step.
		stats.setMinValue(data[0]);
		stats.setMaxValue(data[data.length - 1]);
		stats.setMean(histogram.getMean());
		stats.setStdDev(histogram.getStdDev());
		stats.setVariance(histogram.getVariance());
		stats.setRangeStart(histogram.getCount());
		HistogramBinner hb = new HistogramBinner();
		hb.applyBinRule(stats);
		// Must run before updateSummary, which appends the outlier text left in the placeholder.
		computeOutliers(data); // compute data outliers
		updateSummary();
	}

	/**
	 * Lists the sorted values lying beyond 1.5 and 3 interquartile ranges from
	 * the quartiles and stores the resulting text.
	 */
	private void computeOutliers(double[] data) {
		new MathUtil();
		StringBuffer buffer = new StringBuffer("\nOutliers:");
		// Percentiles are taken on the already sorted array.
		double q1 = MathUtil.percentile(data, 25);
		double q3 = MathUtil.percentile(data, 75);
		double iqr = q3 - q1;
		double innerLow = q1 - iqr * 1.5;
		double innerHigh = q3 + iqr * 1.5;
		double outerLow = q1 - iqr * 3.0;
		double outerHigh = q3 + iqr * 3.0;
		int length = data.length;
		// Low outliers are searched only among the first quarter of the sorted values. For 10
		// values this is ceil(2.5) = 3, so indexes 0 to 2.
		int lowerEnd = (int) Math.ceil(length * 0.25);
		Math.floor(length * 0.75);
		buffer.append("\nQ1-3*IQR:");
		// Counts hits across all four bands; zero hits trims the text below.
		int found = 0;
		for (int i = 0; i < lowerEnd; i++) {
			double value = data[i];
			if (value < outerLow) {
				buffer.append("\n ").append(value);
				found++;
			}
		}
		buffer.append("\nQ1-1.5*IQR:");
		for (int i = 0; i < lowerEnd; i++) {
			double value = data[i];
			// The bands do not overlap, so a value beyond the outer fence is listed only under
			// Q1-3*IQR.
			if (value < innerLow && value >= outerLow) {
				buffer.append("\n ").append(value);
				found++;
			}
		}
		buffer.append("\nQ3+1.5*IQR:");
		for (int i = 0; i < length; i++) {
			double value = data[i];
			if (value > innerHigh && value <= outerHigh) {
				buffer.append("\n ").append(value);
				found++;
			}
		}
		buffer.append("\nQ3+3*IQR:");
		for (int i = 0; i < length; i++) {
			double value = data[i];
			if (value > outerHigh) {
				buffer.append("\n ").append(value);
				found++;
			}
		}
		// 11 is the ten characters of "\nOutliers:" plus the newline after them. Changing the
		// heading text means changing this number.
		if (found == 0) {
			// keeps only the heading line
			buffer.setLength(11);
		}
		stats.setPlaceholder(buffer.toString());
	}

	/**
	 * Updates the textual summary of the project.
	 */
	private void updateSummary() {
		StringBuffer display = new StringBuffer();
		display.append(new StringBuffer("N. Data Points: ").append(
				stats.getRangeStart()).toString());
		display.append(new StringBuffer("\nMin Data value: ").append(
				stats.getMinValue()).toString());
		display.append(new StringBuffer("\nMax Data value: ").append(
				stats.getMaxValue()).toString());
		display
				.append(new StringBuffer("\nSample Mean: ").append(
						MathUtil.formatValue(stats.getMean(), 3))
						.toString());
		display.append(new StringBuffer("\nSample Std Dev: ").append(
				MathUtil.formatValue(stats.getStdDev(), 3)).toString());
		display.append(new StringBuffer("\nSample Variance: ").append(
				MathUtil.formatValue(stats.getVariance(), 3)).toString());
		display.append(new StringBuffer("\nHist. Intervals (").append(
				stats.getDeviationMethod()).append("): ").append(
				stats.getRangeEnd()).toString());
		// The outlier text already starts with a newline.
		display.append(stats.getPlaceholder());
		stats.setTitle(display.toString());
	}

	
	/* formats the square error table with the given number of decimal places */
	private void formatData(int place) {
		StringBuffer data = new StringBuffer();
		for (String[] arrStr : stats.getLabels()) {
			data.append(arrStr[1]).append(": ");
			// A label that does not parse is shown as NaN, and the rest of the list is still
			// written.
			try {
				data.append(MathUtil.formatValue(Double.parseDouble(arrStr[0]),
						place)).append("\n");
			} catch (NumberFormatException e1) {
				data.append(Double.NaN).append("\n");
				e1.printStackTrace();
			}
		}
		stats.setDisplayText(data.toString());
	}

	/**
	 * Compute the error rate of all the implemented probability distributions
	 * on the private data set.
	 */
	public final void analyze() {
		computeOutliers();
		// The error table below reads fit data from stats, so the histogram data is rebuilt first.
		refreshStats();
		stats.setLabels(computeErrorTable());
		formatData(8);
		stats.setPath("Square Error");
	}

	/**
	 * @param caption
	 *            the text to store as the file path.
	 */
	public final void showMessage(String caption) {
		file.setPath(caption);
	}

	
	/**
	 * 
	 * Returns an array containing the square errors of the implemented
	 * probability distributions on the private dataset.
	 * 
	 * This array is a two-dimensional one: the first column holds the square
	 * errors (stored as strings); the second one holds the names of the
	 * distributions (stored as strings).
	 * 
	 * @return a two-dimensional array containing the sorted square errors
	 *         stored as [SquareError : DistributionName]
	 */
	private String[][] computeErrorTable() {
		Distribution distribution;
		DistributionFactory registry = new DistributionFactory();
		// Before sorting, row i belongs to codes[i].
		String[][] results = new String[codes.length][2];
		FitResult fitresult = stats.getDistribution();
		double[][] histogram = fitresult.getHistogram();
		double[] sample = fitresult.getSample();
		double min = fitresult.getMin();
		double max = fitresult.getMax();
		double error;
		int n = fitresult.getCount();
		for (int i = 0; i < results.length; i++) {
			results[i][1] = DistributionFactory.distName(codes[i]);
			// 9999 stays when fitting throws or the error is NaN, so every code still gets a row.
			results[i][0] = String.valueOf(9999);
			// A failure is swallowed per distribution, so one bad fit does not stop the others.
			try {
				distribution = registry.fit(codes[i], sample, n);
				error = computeSquareError(distribution, histogram, min, max, n);
				if (!new Double(error).isNaN()) {
					results[i][0] = String.valueOf(error);
				}
			} catch (Exception e) {
			}
		}
		HeapSort sort = new HeapSort();
		sort.sort(results);
		return results;
	}

	/**
	 * 
	 * Returns the square error of <a>distribution</a> on the underlying data
	 * set.
	 * 
	 * @param distribution
	 *            the distribution to evaluate.
	 * @throws IllegalArgumentException
	 *             when the square error cannot be computed for the
	 *             distribution.
	 * @return a double containing the square errors of <a>distribution</a>
	 *         probability distribution.
	 */
	private double computeSquareError(Distribution distribution, double[][] histogram,
			double min, double max, int n) {
		try {
			String distName = distribution.getName();
			try {
				// This also leaves the expected and observed arrays on stats, and buildResultsItem
				// later shows them. If computing fails, the arrays from the previous call remain.
				stats.setHistogram(computeExpected(histogram, distribution, min, max));
				stats.setCumulative(computeObserved(histogram, n));
			} catch (Exception e) {
				// Any failure is turned into an IllegalArgumentException carrying the distribution
				// name, which the outer catch wraps into the final message.
				throw new IllegalArgumentException(distName);
			}
			return new CdfCalculator().squareError(stats.getCumulative(), stats.getHistogram());
		} catch (IllegalArgumentException e) {
			String msg = "Can't return the square error for'"
					+ e.getMessage() + "' distribution";
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Computes the expected frequencies of the histogram bins under the given
	 * distribution.
	 */
	private static double[] computeExpected(double[][] histogram,
			Distribution distribution, double min, double max) {
		if (distribution == null) {
			throw new IllegalArgumentException("Distribution can't be null");
		}
		return new CdfCalculator().computeExpected(histogram, distribution, min,
				max);
	}

	/**
	 * Computes the observed frequencies of the histogram bins for a sample of
	 * size n.
	 */
	private static double[] computeObserved(double[][] histogram, int n) {
		if (n <= 0) {
			throw new IllegalArgumentException("n can't be <= 0");
		}
		return new CdfCalculator().computeObserved(histogram, n);
	}

	/**
	 * Computes the Kolmogorov-Smirnov test.
	 * 
	 * @param distribution
	 *            distribution to test.
	 */
	private void runKolmogorovTest(Distribution distribution) {
		double[] values = stats.getDistribution().getSample();
		KolmogorovSmirnov ks = new KolmogorovSmirnov();
		double[] cdfValues = cdfValues(distribution, values);
		double[] result = kolmogorovSmirnov(ks, cdfValues);
		// Lower-bound slot 0 holds the statistic D; buildReport fills slots 1 to 3.
		stats.setLowerBound(0, result[2]);
	}

	/**
	 * Returns the two deviations computed by the test and the larger of them,
	 * or zeros for an empty sample.
	 */
	private static double[] kolmogorovSmirnov(KolmogorovSmirnov ks, double[] cdf) {
		// Layout is [first deviation, second deviation, larger of the two]. An empty sample gives
		// all zeros.
		double[] result = new double[3];
		if (cdf.length <= 0) {
			result[2] = 0.0;
			result[1] = 0.0;
			result[0] = 0.0;
			System.err.println("kolmogorovSmirnov:   n <= 0");
		} else {
			double[] deviations = ks.ksJumpStatistics(cdf, 0.0);
			result[0] = deviations[0];
			result[1] = deviations[1];
			if (result[1] > result[0]) {
				result[2] = result[1];
			} else {
				result[2] = result[0];
			}
		}
		return result;
	}

	/**
	 * Transforms the samples via the cdf of the given distribution and sorts
	 * the transformed values.
	 */
	private static double[] cdfValues(Distribution distribution, double[] samples) {
		int n = samples.length;
		double[] cdf = new double[n];
		for (int i = 0; i < n; i++) {
			cdf[i] = distribution.cumulative(samples[i]);
		}
		HeapSort sort = new HeapSort();
		// The Kolmogorov-Smirnov deviations are taken over the ordered transformed sample, so the
		// values must be sorted.
		sort.sort(cdf);
		return cdf;
	}

	/**
	 * Computes the Chi-Square test.
	 * 
	 * @param distribution
	 *            distribution to test.
	 */
	private void runChiSquareTest(Distribution distribution, double[][] histogram,
			double min, double max, int n, int length) {
		CdfCalculator histogramBuilder = new CdfCalculator();
		double[] expected = histogramBuilder.computeExpected(histogram, distribution, min,
				max);
		// Scales each bin's expectation by n into a count comparable with the observed counts,
		// e.g. 0.12 * 50 = 6.
		for (int i = 0; i < expected.length; i++) {
			expected[i] *= n;
		}

		histogramBuilder = new CdfCalculator();
		double[] observed = new double[histogram.length];
		// Observed counts come from column 1 of each histogram row.
		for (int i = 0; i < histogram.length; i++) {
			observed[i] = histogram[i][1];
		}

		new HistogramBinner();
		// Merges bins whose expected count is below 5 before the statistic is summed.
		double[][] bins = combineBins(expected, observed, 5.0);
		// The cursor keeps the number of categories after merging; buildReport derives the degrees
		// of freedom from it.
		stats.setCursor(bins.length);

		histogramBuilder = new CdfCalculator();
		double chiSqr = 0;
		for (int i = 0; i < bins.length; i++) {
			// Each term is (observed - expected)^2 / expected. combineBins keeps only bins with
			// non-zero expected, so no term divides by zero.
			chiSqr += MathUtil.power(bins[i][0] - bins[i][1], 2) / bins[i][1];
		}
		stats.setUpperBound(0, chiSqr);
	}

	/**
	 * Merges adjacent bins whose expected frequency is below the given minimum.
	 * 
	 * @return rows of [observed, expected] for the remaining bins.
	 */
	private static double[][] combineBins(double[] expected, double[] observed,
			double minExpected) {
		// Both input arrays are changed in place. A run of low bins is summed forward into the bin
		// where it reaches minExpected, and the absorbed bins are set to 0.0. For example,
		// expected [2, 2, 3, 8] with minimum 5 becomes [7, 8], with observed summed the same way.
		int last = expected.length - 1;
		int[] index = new int[expected.length];
		for (int i = 0; i < expected.length; i++) {
			index[i] = i;
		}
		int start = 0;
		int binCount = 0;
		for (int i = 0; i <= last; i++) {
			if (expected[i] < minExpected) {
				start = i;
				double exp = expected[i];
				double obs = observed[i];
				while (exp < minExpected && i < last) {
					expected[i] = 0.0;
					observed[i] = 0.0;
					i++;
					exp += expected[i];
					obs += observed[i];
				}
				expected[i] = exp;
				observed[i] = obs;
				for (int j = start; j <= i; j++) {
					index[j] = i;
				}
			} else {
				index[i] = i;
			}
			binCount++;
		}
		int first = index[0];
		// A last bin still below the minimum is folded back into an earlier bin. For example, [8,
		// 3] becomes [11].
		if (expected[last] < minExpected) {
			if (start > first) {
				start--;
			}
			expected[start] += expected[last];
			observed[start] += observed[last];
			expected[last] = 0.0;
			observed[last] = 0.0;
			binCount--;
			for (int j = start + 1; j <= last; j++) {
				index[j] = start;
			}
		}
		int size = expected.length;
		double[][] bins = new double[binCount][2];
		int k = 0;
		// Bins emptied by merging hold 0.0 and are skipped here.
		for (int i = 0; i < size; i++) {
			if (expected[i] != 0.0) {
				bins[k][0] = observed[i];
				bins[k][1] = expected[i];
				k++;
			}
		}
		return bins;
	}

	/**
	 * Builds a report on the goodness of fit for the underlying dataset.
	 * 
	 * This method computes values on the basis of the private data set.
	 */
	public final void buildReport() {
		refreshStats();
		FitResult fitResult = stats.getDistribution();
		byte code = stats.getSubtype();
		int n = fitResult.getCount();
		// Cleared before fitting, so a failed fit leaves buildResultsItem with "Nothing to show."
		// instead of older arrays.
		stats.setHistogram(null);
		stats.setCumulative(null);
		DistributionFactory registry = new DistributionFactory();
		try {
			distribution = registry.fit(code, fitResult.getSample(), n);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		double[][] histogram = fitResult.getHistogram();
		double min = fitResult.getMin();
		double max = fitResult.getMax();
		stats.setSkewness(computeSquareError(distribution, histogram, min, max, n));
		runKolmogorovTest(distribution);
		// Must run before the degrees of freedom are derived, since it sets the cursor to the
		// number of merged categories.
		runChiSquareTest(distribution, histogram, min, max, n, 5);
		// Categories minus fitted parameters minus one, floored at 1. For example, 8 bins and 2
		// parameters give 5.
		int df = stats.getCursor() - distribution.getParameters().length - 1;
		if (df <= 0) {
			df = 1;
		}
		// The selected index caches the df, so chi-square critical values are recomputed only when
		// df changes.
		if (stats.getSelectedIndex() != df) {
			stats.setSelectedIndex(df);
			df = df > 0 ? df : 1;
			ChiSquareDist chiSqr = new ChiSquareDist(df);
			double result = chiSqr.quantile(0.95);
			stats.setUpperBound(1, result);
			result = chiSqr.quantile(0.99);
			stats.setUpperBound(2, result);
		}
		// Upper bounds hold [chi-square statistic, 0.05 critical value, 0.01 critical value,
		// p-value]. Lower bounds hold the same for the Kolmogorov-Smirnov D.
		double value = stats.getUpperBound(0);
		ChiSquareDist hypothesisChiSqr = new ChiSquareDist(df);
		value = hypothesisChiSqr.survival(value);
		stats.setUpperBound(3, value);
		double result = stats.getLowerBound(0);
		KolmogorovDist ksd = new KolmogorovDist(n);
		result = ksd.survival(result);
		stats.setLowerBound(3, result);
		// Kolmogorov-Smirnov critical values are computed only while the flag is unset, and then
		// the flag is set.
		if (!super.isModified()) {
			ksd = new KolmogorovDist(n);
			result = ksd.quantile(0.95);
			stats.setLowerBound(1, result);
			result = ksd.quantile(0.99);
			stats.setLowerBound(2, result);
			super.setModified(true);
		}
		int messageLength = 4;
		stats.setPath(stats.getPath());
		int nCategorie = stats.getCursor();
		// Same degrees of freedom as df above, recomputed for display.
		int freedom = nCategorie - 1
				- distribution.getParameters().length;
		freedom = freedom > 0 ? freedom : 1;
		StringBuffer buffer = new StringBuffer();
		buffer.append("Square Error:\n");
		buffer.append(MathUtil.formatValue(stats.getSkewness(),
						8));
		buffer.append("\nChi Square Test");
		buffer.append("\nNum. catg: ").append(nCategorie);
		buffer.append(" df: ").append(freedom);
		buffer.append("\nTest Stat: ");
		double[] statistic = stats.getUpperBounds();
		buffer.append(MathUtil.formatValue(statistic[0],
						messageLength));
		buffer.append("\np-value: ");
		buffer.append(MathUtil.formatValue(statistic[3],
						messageLength));
		buffer.append("\nChi-crit(0.05): ").append(
				MathUtil.formatValue(statistic[1],
						messageLength));
		buffer.append("\nChi-crit(0.01): ").append(
				MathUtil.formatValue(statistic[2],
						messageLength));
		buffer.append("\nKolmogorov S. Test");
		buffer.append("\nStat D: ");
		statistic = stats.getLowerBounds();
		buffer.append(MathUtil.formatValue(statistic[0],
						messageLength));
		buffer.append("\np-value: ");
		buffer.append(MathUtil.formatValue(statistic[3],
						messageLength));
		buffer.append("\nD-crit(0.05): ").append(
				MathUtil.formatValue(statistic[1],
						messageLength));
		buffer.append("\nD-crit(0.01): ").append(
				MathUtil.formatValue(statistic[2],
						messageLength));
		buffer.append("\nN = ").append(stats.getRangeStart());
		buffer.append("\n*MLE parameters\n");
		buffer.append(distribution.toString());
		stats.setSubtitle(buffer.toString());
	}

	/**
	 * Replaces the report text.
	 * 
	 * @param report
	 *            the new text.
	 */
	
	public final void setReportText(String report) {
		stats.setSubtitle(report);
	}

	/**
	 * Rebuilds the histogram data of the dataset.
	 */
	private void refreshStats() {
		HistogramBuilder calc = new HistogramBuilder();
		calc.build(stats);
	}


	
	/**
	 * Returns the editor mode stored in the dataset: 0 browse, 1 go to, 2 edit.
	 * 
	 * @return the stored mode.
	 */
	public final int getEditorMode() {
		return stats.getBinCount();
	}

	/**
	 * Changes the editor mode stored in the dataset.
	 * 
	 * @param mode
	 *            the new mode.
	 */
	public final void setEditorMode(int mode) {
		stats.setBinCount(mode);
	}

	public final String[] getDataPreview() {
		double[] data = stats.getValues();
		int s = data.length;
		// computes the offset for the current page
		int offset = stats.getRowCount();
		// At most five values from the page start. For example, 12 values with offset 10 give 2.
		int page = s - offset;
		page = page > 5 ? 5 : page;
		String[] values = new String[page];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(data[offset + i]);
		}
		return values;
	}

	public final void nextPage() {
		movePage(true);
	}

	public final void previousPage() {
		movePage(false);
	}

	/** Shifts the current page by five values. */
	private void movePage(boolean forward) {
		int size = stats.getValueCount();
		int current = stats.getRowCount();
		// A forward step that would pass the last value is undone. For example, with 12 values, 10
		// stays 10. A backward step stops at 0.
		if (forward) {
			current += 5;
			if (current >= size) {
				current -= 5;
			}
		} else {
			current -= 5;
			if (current < 0) {
				current = 0;
			}
		}
		stats.setRowCount(current);
		stats.setPageIndex(current);
		// Every page move unfreezes the preview.
		previewFrozen = false;
	}

	public final void setPageIndex(int index) {
		if (index < 0) {
			index = 0;
		}
		int size = stats.getValueCount() - 1;
		if (index > size) {
			index = size;
		}
		// Integer division already rounds down, so this is the start of the page holding the
		// index. For example, 13 gives 10.
		int count = index / 5 * 5;
		if (count > size) {
			count -= 5;
		}
		stats.setRowCount(count);
		stats.setPageIndex(index);
	}

	public final void advance(int index) {
		// Turns an index relative to the page into an absolute one.
		index += stats.getRowCount();
		stats.setPageIndex(index);
	}

	public final void setSelectedValue(double value) {
		int position = stats.getPageIndex();
		stats.setValueAt(value, position);
	}

	public final void addValues(double v, int frequency) {
		// Appends frequency copies of v. For example, 3 copies added to 4 values give 7. Zero or
		// negative frequency is rejected.
		if (frequency > 0) {
			double[] temp;
			double[] values = stats.getValues();
			int l = values.length;
			temp = new double[l + frequency];
			System.arraycopy(values, 0, temp, 0, l);
			for (int i = l; i < temp.length; i++) {
				temp[i] = v;
			}
			stats.setValues(temp);
		} else {
			throw new NumberFormatException("Frequency can't be < 1");
		}
	}

	/**
	 * Removes the currently selected value, moving the last value into its
	 * place.
	 */
	public final void removeSelectedValue() {
		int position = stats.getPageIndex();
		double[] values = stats.getValues();
		// Needs at least one value; an empty array gives a negative length. The order of the
		// values is not kept.
		double[] shrinkedtemp = new double[values.length - 1];
		System.arraycopy(values, 0, shrinkedtemp, 0, shrinkedtemp.length);
		if (position < shrinkedtemp.length) {
			shrinkedtemp[position] = values[values.length - 1];
		}
		stats.setValues(shrinkedtemp);
		// Clamps the position again to the shorter array.
		setPageIndex(position);
	}

	public final int getPosition() {
		return stats.getPageIndex();
	}

	public final String getCurrentValueText() {
		return stats.getCurrentValueText();
	}

	public final int getIntervalCount() {
		return stats.getRangeEnd();
	}

	public final void setBinRule(int rule) {
		stats.setKind(rule);
		HistogramBinner hb = new HistogramBinner();
		hb.applyBinRule(stats);
		updateSummary();
	}

	public final void setIntervals(int intervals) {
		stats.setRangeEnd(intervals);
	}

	public final void setDeviationMethod(String deviationMethod) {
		stats.setDeviationMethod(deviationMethod);
	}

	/**
	 * Gets the value of the histogram bin size.
	 * 
	 * @return a value of the histogram bin size.
	 */
	public final double getBinSize() {
		return stats.getMinimum();
	}

	public final void setBinSize(double size) {
		stats.setMinimum(size);
		updateSummary();
	}

	
	/**
	 * The number of values contained in the private dataset.
	 * 
	 * @return the number of values.
	 */
	public final int getValueCount() {
		return stats.getValueCount();
	}

	/**
	 * Freezes the editor's rows: while set, the editor does not refresh them.
	 * 
	 * @param frozen
	 *            a boolean flag value.
	 */
	public final void setPreviewFrozen(boolean frozen) {
		this.previewFrozen = frozen;
	}

	/**
	 * Returns the frozen flag; it is cleared whenever the page moves.
	 * 
	 * @return the frozen flag.
	 */
	public final boolean isPreviewFrozen() {
		return previewFrozen;
	}

	public final String getReportText() {
		return stats.getSubtitle();
	}

	public final void selectDistribution(int index) {
		DistributionFactory registry = new DistributionFactory();
		// The index follows the list order of codes.
		byte kind = codes[index];
		distribution = DistributionFactory.create(kind);
		file.setPath(distribution.getName());
		file.setSubtype(kind);
		file.setModified(false);
	}

	public final void stop() {
		stats.setLabel(stats.getSubtitle());
		showResults();
	}

	public final void reset() {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.DATA_SUMMARY_SCREEN, (byte) 31);
		stats.setLabel(stats.getTitle());
	}

	public final void exportParameters() {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.HISTOGRAM_FORM, (byte) 32);
		stats.setPath("Hist. Parameters");
	}
	
	public final void onHide() {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.WAIT_FORM, (byte) 31);
	}
	
	public static void showResults() {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.RESULT_SCREEN, (byte) 33);
	}

	public final void refresh() {
		try {
			// The page size is used as the number of decimal places, and any failure is ignored.
			formatData(stats.getDecimals());
		} catch (Exception e) {
		}
	}


	
	public final byte[] getDistributionCodes() {
		// Returns the field itself, so changes by the caller affect the list.
		return codes;
	}
	
	
	/**
	 * Returns the name of the symbolic parameters of the distribution
	 * currently active on the private dataset.
	 * 
	 * @return the name of the symbolic parameters.
	 */
	public final String[] getParameterLabels() {
		return distribution.getParameterNames();
	}

	/**
	 * Gets the values of the parameters of the current distribution as
	 * strings.
	 * 
	 * @return the parameter values
	 */
	public final String[] getParameterValues() {
		double[] parameters = distribution.getParameters();
		String[] symbols = new String[parameters.length];
		for (int i = 0; i < symbols.length; i++) {
			symbols[i] = String.valueOf(parameters[i]);
		}
		return symbols;
	}

	public final void onShow() {
		// Every other method reads stats, so this must run first.
		stats = (FStat) file;
		byte code = stats.getSubtype();
		DistributionFactory registry = new DistributionFactory();
		distribution = DistributionFactory.create(code);
		// A locked dataset gets its statistics recomputed once, then is unlocked.
		if (stats.isLocked()) {
			computeOutliers();
			stats.setLocked(false);
		}
	}

	/**
	 * Public setter.
	 * 
	 * @param shown
	 *            true to show the chart, false the tests report.
	 */
	public final void setChartShown(boolean shown) {
		stats.setEnabled(shown);
	}

	/**
	 * Gets a flag that tells the results screen to show the chart, not the tests report.
	 * 
	 * @return <b>true</b> when the chart is shown.
	 */
	public final boolean isChartShown() {
		return stats.isEnabled();
	}

	/**
	 * Builds the item showing the tests report.
	 * 
	 * @return the item to show.
	 */
	public final Item buildSummaryItem() {
		return new StringItem(null, getReportText());
	}

	/**
	 * Builds the item comparing the stored frequency arrays, or a text item
	 * when they are not available.
	 * 
	 * @return the item to show.
	 */
	public final Item buildResultsItem() {
		double[] histogram = stats.getHistogram();
		double[] cumulative = stats.getCumulative();
		if ((histogram != null) && (cumulative != null)) {
			ResultItemFactory factory = new ResultItemFactory();
			return factory.createItem(histogram, cumulative);
		} else {
			return new StringItem("Nothing to show.", null);
		}
	}

}
