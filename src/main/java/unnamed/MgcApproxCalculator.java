/*
 * Computes steady-state measures for a multi-server queue from the rates, spreads and server count
 * stored on an FQueue. applyForward checks the inputs, then computes an Erlang term with an
 * Allen-Cunneen approximation, a Brumelle lower bound and a Kingman upper bound for queue length,
 * system length and waits. It stores sixteen doubles in a fixed order. applyBackward reads those
 * items back by position to build the text label.
 */
package unnamed;

import persist.FQueue;

/**
 * Approximation of Multi Server Queue
 */
public final class MgcApproxCalculator extends NamedStatistic {

	MgcApproxCalculator(){
		super.setName("GGCoooo");
	}
	
	/**
	 * Probability that the system is empty.
	 */
	private static double erlangC(double lambda, double mu, int c) {
		// alpha is the offered load in servers. dbRho is the per-server utilisation, below 1
		// because the caller rejects lambda >= c*mu.
		double alpha = lambda / mu;
		double erlangC;
		double dbRho = lambda / (c * mu);

		double sum = 1.0;
		double temp = 1.0;
		// temp ends as alpha^(c-1)/(c-1)!, and sum as the series from i = 0 to c-1. Then
		// temp*alpha/c gives the alpha^c/c! term.
		for (int i = 1; i < c; i++) {
			temp = temp * alpha / i;
			sum += temp;
		}
		// Example: lambda = 1, mu = 2, c = 1. The loop is skipped, alpha = 0.5, dbRho = 0.5, and
		// the result is 1/(1 + 0.5/0.5) = 0.5.
		erlangC = 1.0 / (sum + temp * alpha / c / (1.0 - dbRho));
		return erlangC;
	}

	// --------------------------------------------------------------------//

	private static double approxWaitTerm(double lambda, double mu, int c,
			double erlangC) {
		double wqTerm = 0.0;
		double dbRho = lambda / (c * mu);
		// Scales (c*rho)^c/(c!(1-rho)) by the empty-system probability. For the c = 1 example
		// above, this is 0.5/0.5*0.5 = 0.5.
		wqTerm = MathFunctions.powInt(c * dbRho, c) / (MathUtil.factorial(c) * (1.0 - dbRho)) * erlangC;
		return wqTerm;
	}

	@SuppressWarnings("all")
	public final FQueue applyForward(FQueue theFqueue) {
		// Items are cleared first so that the sixteen values added below sit at indices 0 to 15,
		// matching the labels in applyBackward.
		theFqueue.clearItems();
		double lambda = theFqueue.getMeanArrival();
		double mu = theFqueue.getMeanService();

		double sigma_lbd = theFqueue.getTotalWait();
		double sigma_mu = theFqueue.getTotalService();
		int c = (int) theFqueue.getServerCount();
		// prob is also taken from the server count and is passed where approxWaitTerm expects c.
		int prob = theFqueue.getServerCount();

		double erlangC, wqApp, lqApp, lUb, lLb, lApp, lqLb, approxWait,
				ws, db_rho, wqUb, lqUb, wqLb, wLb, wApp, wUb;

		if (lambda <= 0 || mu <= 0 || c <= 0) {
			throw new IllegalArgumentException("Lambda, Mu & servers can't be <=0");
		}

		if (lambda >= c * mu) {
			throw new IllegalArgumentException("Lambda can't be >= C*Mu");
		}
		
		if(sigma_lbd < 0){
			throw new IllegalArgumentException("Sigma_lbd can't be < 0");
		}
		
		if(sigma_mu < 0){
			throw new IllegalArgumentException("Sigma_mu can't be < 0");
		}
		
		if (prob < 0) {
			throw new IllegalArgumentException("Prob can't be < 0");
		}

		erlangC = erlangC(lambda, mu, c);
		db_rho = lambda / (c * mu);
		// These products are the values printed as CV(mu) and CV(lbd). Allen-Cunneen uses their
		// squares.
		final double dbMCV = sigma_mu * mu;
		double dbMBV = sigma_lbd * lambda;
		
		//Allen-Cunneen
		approxWait = approxWaitTerm(lambda, mu, prob, erlangC);
		// Example: lambda = 1, mu = 2, c = 1, sigma_lbd = 1, sigma_mu = 0.5. Both products are 1,
		// so this gives 0.5/2/0.5*(2/2) = 0.5.
		wqApp = approxWait / mu /(1 - lambda/(c*mu)) * ((MathFunctions.powInt(dbMBV, 2) + MathFunctions.powInt(dbMCV,2))/(2.0 * c));
		lqApp = lambda * wqApp;
		// Little's law on the system: L = lambda*(Wq + 1/mu). The same form is used for each bound
		// below.
		lApp = (wqApp + 1.0/mu) * lambda;
		//Brumelle
		wqLb = (db_rho * db_rho * (dbMCV * dbMCV) - db_rho * 2 + db_rho * db_rho) / (lambda * 2 * (1 - db_rho)) - (c - 1)/ (double)(c) * ((dbMCV * dbMCV + 1) / (2 *mu)); 
		lqLb = lambda * wqLb;
		lLb = (wqLb + 1.0/mu) * lambda;
		//Kingman
		wqUb = (sigma_lbd * sigma_lbd + sigma_mu * sigma_mu / c + (c - 1.0) / (c * c * mu * mu)) * lambda / (2 * (1 - db_rho));
		lqUb = lambda * wqUb;
		lUb = (wqUb + 1.0/mu) * lambda;
		
		// The order here is a contract with namea in applyBackward. Inserting or moving an item
		// shifts every printed label.
		theFqueue.addItem(new Double(erlangC));
		theFqueue.addItem(new Double(approxWait));
		theFqueue.addItem(new Double(lqLb));
		theFqueue.addItem(new Double(lqApp));
		theFqueue.addItem(new Double(lqUb));
		theFqueue.addItem(new Double(lLb));
		theFqueue.addItem(new Double(lApp));
		theFqueue.addItem(new Double(lUb));
		theFqueue.addItem(new Double(wqLb));
		theFqueue.addItem(new Double(wqApp));
		theFqueue.addItem(new Double(wqUb));
		theFqueue.addItem(new Double(wLb=lLb/lambda));
		theFqueue.addItem(new Double(wApp=lApp/lambda));
		theFqueue.addItem(new Double(wUb=lUb/lambda));
		theFqueue.addItem(new Double(ws = ratio(lambda, mu, c)));
		theFqueue.addItem(new Double(1.0 - ws));

		// Rebuilds the label immediately, so the caller receives the queue with both items and
		// text up to date.
		applyBackward(theFqueue);
		return theFqueue;
	}
	
	@SuppressWarnings("all")
	public final FQueue applyBackward(FQueue theFqueue) {
		double lambda = theFqueue.getMeanArrival();
		double mu = theFqueue.getMeanService();
		double sigma_lbd = theFqueue.getTotalWait();
		double sigma_mu = theFqueue.getTotalService();
		int c = (int) theFqueue.getServerCount();
		int prob = theFqueue.getServerCount();
		int scale = theFqueue.getDecimals();

		StringBuffer texta = new StringBuffer();
		String namea[] = {"\nP(0)c(" + c + ")= ",
				"\nP(" + prob + ")c(" + c + ")= ",
				"\nLqLb= ",
				"\nLqApp= ",
				"\nLqUb= ",
				"\nLLb= ",
				"\nLApp= ",
				"\nLUb= ",
				"\nWqLb= ",
				"\nWqApp= ",
				"\nWqUb= ",
				"\nWLb= ",
				"\nWApp= ",
				"\nWUb= ",
				"\nRho= ",
				"\n1-Rho= "
				
		};
		
		texta.append("lambda= " + lambda + "; " + "mu= " + mu + "\n" +
				"C= " + c + "; " +
				"K= oo" + "; " +
				"N= oo" + "; " +
				"Prob(" + prob + ")" + "\n" +
				"Sigma_lbd= " + MathUtil.formatValue(sigma_lbd, scale) + "\n" +
				"Sigma_mu= " + MathUtil.formatValue(sigma_mu, scale));
		

		// Reads items by position and casts each to Double, so it needs at least sixteen Double
		// items from applyForward.
		for (int i = 0; i < namea.length; i++) {
			texta.append(namea[i]
					+ MathUtil.formatValue(((Double) theFqueue.getItems()
							.elementAt(i)).doubleValue(), scale));
		}

		texta.append("\nCV(mu) = " + MathUtil.formatValue(sigma_mu * mu, scale));
		texta.append("\nCV(lbd) = " + MathUtil.formatValue(sigma_lbd * lambda, scale));		
		texta.append("\n-Lower bound Brumelle");
		texta.append("\n-Approx. Allen Cunneen");
		texta.append("\n-Upper bound Kingman");
		
		theFqueue.setLabel(texta.toString());
		return theFqueue;
	}

	/**
	 * @return data names
	 */
	public final String[] getParamNames() {
		// Eight input-field captions in form order. The blank entries keep the positions of unused
		// fields.
		String names[] = new String[] {"Lambda:", "Mu:", "Server(s):","Leave a blank:","Leave a blank:", "Sigma_lbd:","Sigma_mu:","Leave a blank:" };
		return names;
	}
}
