/*
 * Converts a time value or a rate between units and shows every result at once. The table covers
 * nine time units and the rate form of each, stored on an FConverter. onShow binds the converter
 * and sets defaults, and the setters record unit choices on it. convert fills convertedValues for
 * every unit and stores the chosen target, and refresh writes all values into the name text.
 * onShow must run before any method that touches converter.
 */
package unnamed;

import persist.FConverter;

import smvc.MainApp;

/**
 * UnitConverter model
 */
public final class UnitConverterView extends Model {
	/**
	 * Each unit's length relative to hour, which is 1.0 at index 4. Conversions only use ratios of
	 * these entries.
	 */
	private double unitFactors[] = {2.77777777777778e-10,
			2.77777777777778e-07, 
			0.000277777777777778,
			0.0166666666666667,
			 1.0, 24.0, 168.0, 730.0, 8760.0};
	
	/**
	 * Nine time units, then nine rate units in the same order, so rate index i + factorCount pairs
	 * with factor i.
	 */
	private String unitNames[] = {"mics", "mils", "sec", "min", "hour", "day", "week", "month", "year", "rate/mics",
			"rate/mils", "rate/sec", "rate/min", "rate/hour", "rate/day",
			"rate/week", "rate/month", "rate/year"};
	
	private int factorCount;
	private String currentUnit;
	private int unitCount;
	private FConverter converter;
	private double convertedValues[];

	public UnitConverterView() {
		this.factorCount = unitFactors.length;
		this.unitCount = unitNames.length;
	}

	public final void convert() {
		int sourceUnit = converter.getSourceUnit();
		// Folds a rate index back onto its time unit's factor. For example, rate/hour (13) maps to
		// 4.
		int factorIndex = (sourceUnit >= factorCount) ? (sourceUnit - factorCount) : sourceUnit;
		double sourceFactor = unitFactors[factorIndex];

		double sourceValue =
				converter.getSourceValue();

		convertedValues = new double[unitCount];

		// indices from factorCount on are rate units
		if (sourceUnit >= factorCount) {
			convertFromRate(sourceFactor, sourceValue); 
		} else {
			if (sourceValue < 0) {
				throw new IllegalArgumentException("From: can't be < 0");
			}
			// Example: 90 min (index 3) into hours is 0.0166667/1.0*90 = 1.5.
			for (int i = 0; i < factorCount; i++) {
				convertedValues[i] = sourceFactor / unitFactors[i]
						* sourceValue;
			}
			// Each rate is the reciprocal of the matching time. A source value of 0 therefore
			// yields infinite rates rather than an exception.
			for (int i = 0; i < factorCount; i++) {
				convertedValues[i + factorCount] = 1 / convertedValues[i];	
			}
		}

		double targetValue = convertedValues[converter.getTargetUnit()];
		converter.setTargetValue(targetValue);

		// Refreshes the text so it shows the array just computed.
		this.refresh();
	}

	public final void refresh() {
        StringBuffer text = new StringBuffer();
        int scale = converter.getDecimals();
        
        // Reads convertedValues, so it needs a prior convert call.
        for (int i = 0; i < unitCount; i++) {        
        	text.append(unitNames[i]).append(":\n")
        	.append(MathUtil.formatValue(convertedValues[i], scale))
        	.append("\n");
        }
        this.setName(text.toString());
	}

	private void convertFromRate(double sourceFactor, double sourceValue)
			throws IllegalArgumentException {
		if (sourceValue < 0) {
			throw new IllegalArgumentException("From: can't be < 0");
		} else {
			for (int i = 0; i < factorCount; i++) {
				// A rate r per source unit means 1/r source units per event. Example: 2 per hour
				// gives 1/2/0.0166667 = 30 min.
				convertedValues[i] = sourceFactor / sourceValue / unitFactors[i];	
			}

			for (int i = 0; i < factorCount; i++) {
				// Rates scale by the inverse factor ratio. For example, 2 per hour is
				// 0.0166667/1.0*2 = 0.0333 per minute.
				convertedValues[i + factorCount] = unitFactors[i] / sourceFactor
						* sourceValue;	
			}
		}
	}

	public final String[] getUnitNames() {
		return this.unitNames;
	}

	public final String getCurrentUnit() {
		return this.currentUnit;
	}

	public final String getFromText() {
		return converter.getSourceLabel();
	}

	public final String getToText() {
		return converter.getTargetLabel();
	}

	public final void setFromUnit(int index) {
		converter.setSourceUnit(index);
		String unit = unitNames[index];
		converter.setSourceLabel(unit);
		converter.setName("From: " + unit);
	}

	public final void setToUnit(int index) {
		converter.setTargetUnit(index);
		converter.setTargetLabel(unitNames[index]);
	}

	public final double getToValue() {
		return converter.getTargetValue();
	}

	public final double getFromValue() {
		return converter.getSourceValue();
	}

	public final void setFromValue(double value) {
		converter.setSourceValue(value);
	}
	
	public final void onHide(){
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.WAIT_FORM, (byte) 7);
	}

	public final void setCurrentUnit(String currentUnit) {
		this.currentUnit = currentUnit;
		
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.CHOICE_FORM, (byte) 100);
	}
	
	public static void openConvertForm()
    {
		MainApp.screens.applyScreens((byte) 100, ScreenFactory.CONVERT_FORM, (byte) 7);
    }

	@Override
	public final void onShow() {
		// Binds the converter from the inherited file. Every other method that uses converter
		// depends on this having run.
		converter = (FConverter) file;
		
		// A locked converter gets the defaults hour to rate/hour once, then is unlocked so later
		// shows keep the user's choices.
		if(converter.isLocked()){
			converter.setName("From: " + unitNames[4]);
			setFromUnit(4);
			setToUnit(13);
			converter.setLocked(false);
		}	
	}
	
}
