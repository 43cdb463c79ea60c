/*
 * Drives a random-number file. onShow binds the file as an FRng, builds the distribution its
 * subtype names and titles the file with that name, so it must run before simulate or any
 * accessor. simulate draws a sample by inverse transform, and refresh writes the formatted values
 * into the file's name. The four numbered values map to the FRng's upper bound, seed, state and
 * offset fields.
 */
package unnamed;

import java.util.Random;

import persist.FRng;

import smvc.MainApp;

public final class ModelController extends Model implements ParamSet,
                                                   ModelDescriptor,
                                                   Controllable {

	private Distribution model;
	private FRng data;
	private Random random = new Random();

	public final void simulate() {
		// The lower bound holds the sample size, truncated toward zero: 3.7 gives three values.
		int length = (int) data.getLowerBound();
		model.setParameters(data);
		double[] values = new double[length];
		// A fresh generator seeded from the shared Random makes each run draw a different sample.
		final MersenneTwister urng = new MersenneTwister(random.nextInt());

		for (int i = 0; i < length; i++) {
			// Feeding uniform draws into the quantile function yields draws from the chosen
			// distribution.
			values[i] = model.quantile(urng.nextDouble());
		}
		data.setValues(values);
		refresh();
	}

	public final void refresh() {
		StringBuffer sb = new StringBuffer();

		int decimals = data.getDecimals();
		double[] num = data.getValues();
		for (int i = 0, len = num.length; i < len; i++) {
			// Every value, the last included, is followed by a comma and a space.
			sb.append(MathUtil.formatValue(num[i], decimals)).append(", ");
		}
		setName(sb.toString());
	}

	public final byte[] getDistributionCodes() {
		return (new DistributionFactory()).getIndexes();
	}

	public final String[] getParameterValues() {
		return new String[] { String.valueOf(data.getUpperBound()),
								String.valueOf(data.getSeed()),
								String.valueOf(data.getState2()),
								String.valueOf(data.getOffset()) };
	}

	public final void onHide() {
		reset();
	}

	public final void selectDistribution(int index) {
		DistributionFactory r = new DistributionFactory();
		// The list shows the codes in getIndexes() order, so the row is mapped through it.
		byte subtype = r.getIndexes()[index];
		model = r.create(subtype);
		data.setPath(model.getName());
		data.setSubtype(subtype);
		// Picking a distribution clears the previous sample text and leaves the file marked
		// unmodified.
		setName("");
		data.setModified(false);
	}

	public final void stop() {
		reset();
	}

	public final void reset() {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.DATA_FORM, (byte) 9);
	}

	public final double getLowerBound() {
		return data.getLowerBound();
	}

	public final void setLowerBound(double d) {
		data.setLowerBound(d);
	}

	public final double getFirstValue() {
		return data.getUpperBound();
	}

	public final void setFirstValue(double d) {
		data.setUpperBound(d);
	}

	public final double getSecondValue() {
		return data.getSeed();
	}

	public final void setSecondValue(double d) {
		data.setSeed(d);
	}

	public final double getThirdValue() {
		return data.getState2();
	}

	public final void setThirdValue(double d) {
		data.setState(d);
	}

	public final double getFourthValue() {
		return data.getOffset();
	}

	public final void setFourthValue(double d) {
		data.setOffset(d);
	}

	public final String[] getParameterLabels() {
		return model.getParameterNames();
	}

	public final void onShow() {
		data = (FRng) file;
		model = new DistributionFactory().create(data.getSubtype());
		data.setPath(model.getName());
		if (data.isLocked()) {
			refresh();
			data.setLocked(false);
		}
	}

}
