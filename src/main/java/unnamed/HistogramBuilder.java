/*
 * Counts an ascending-sorted sample into k equal-width bins and stores the table in the FStat
 * through a FitResult. A negative minimum first shifts every value up by its magnitude, so the
 * range starts at 0 and the bin edges are in shifted units.
 */
package unnamed;

import persist.FStat;

public final class HistogramBuilder {

	public final void build(FStat dist) {
		double[] newData;
		int N;
		double min, max;
		double binSize;
		int idx;
		int k;
		int last;
		int i;
		double bins;
		double[][] f;
		double aps;
		newData = dist.getValues();
		k = dist.getRangeEnd();

		N = newData.length;
		min = newData[0];
		max = newData[N - 1];
		if (min < 0) {
			double displacement = Math.abs(min);
            double data[] = new double[N];
			for (i = 0; i < N; i++)
				data[i] = newData[i] + displacement;
			newData = data;
			min = newData[0];
			max = newData[N - 1];
		}
		binSize = (max - min) / k;
		idx = 0;
		bins = min + binSize;
		last = k - 1;
		f = new double[k][2];

		for (i = 0; i < N; i++) {
			aps = newData[i];
			f[idx][0] = bins;
			// A value below the current edge is counted here; otherwise the edge moves up and the
			// same value is retried. Values 0 to 4 with k = 2 give width 2: 0 and 1 land in bin 0,
			// then 2 moves the edge to 4.
			if (aps < bins) {
				f[idx][1]++;
				continue;
			}
			if (idx == last) {
				// the last bin takes every remaining value
				for (int j = i; j < N; j++)
					f[idx][1]++;
				break;
			} else {
				idx++;
				bins += binSize;
				i--;
			}
		}
		f[idx][0] = max;
		dist.setDistribution(new FitResult(
				f, k, binSize, min, max, N, newData));
	}

}
