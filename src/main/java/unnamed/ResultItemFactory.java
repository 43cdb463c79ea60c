package unnamed;

import javax.microedition.lcdui.Item;

/**
 * Builds the chart of the observed against the expected bin probabilities.
 */
public final class ResultItemFactory {

	/**
	 * Returns a ComparisonChart with one column per bin. Probabilities are drawn in percent, so
	 * the top of the plot is 1.
	 */
	public final Item createItem(double[] expected, double[] observed) {
		int k = observed.length;
		short[][] values = new short[2][k];
		String[] labels = new String[k];
		for (int i = 0; i < k; i++) {
			values[0][i] = (short) Math.floor(observed[i] * 100 + 0.5);
			values[1][i] = (short) Math.floor(expected[i] * 100 + 0.5);
			labels[i] = String.valueOf(i + 1);
		}
		BlankCanvas canvas = new BlankCanvas(this);
		return new ComparisonChart(canvas.getWidth(), canvas.getHeight(), values, labels,
				(short) 100);
	}
}
