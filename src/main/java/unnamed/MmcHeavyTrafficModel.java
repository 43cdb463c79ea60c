/*
 * Computes heavy-traffic results for a multi-server queue with unbounded capacity. It reads
 * arrival rate, service rate, server count and a sigma value from an FQueue. applyForward
 * validates the inputs and replaces the queue's items with eight Double results in a fixed order.
 * It then calls applyBackward, which turns those items into the queue's text label by matching
 * them to labels by index.
 */
package unnamed;

import persist.FQueue;

public final class MmcHeavyTrafficModel extends NamedStatistic {

	MmcHeavyTrafficModel() {
		super.setName("GMCoooo");
	}
	
	/**
	 * Sums a^i/i! for i below c, building each term from the previous one to avoid factorials. It
	 * then adds the c-th term divided by (1 - rho) and inverts the total. For example, lambda 1,
	 * mu 1 and c 2 give a = 1 and rho 0.5, so the sum is 1 + 1 + 0.5/0.5 = 3 and the result is
	 * 1/3.
	 */
	private static double idleProbability(final double lambda, final double mu, final int c){
		final double a = lambda / mu, rho = lambda / (c * mu);
		double p0 = 1, temp = p0;//0! = 1
		for(int i = 1; i < c; i++){ //p0 = Sum(0...c-1)(pow(a, j) / factorial(j))
			temp = temp * a / i;
			p0 += temp;
		}
		temp = temp * a / c;
		p0 += temp / (1 - rho);
		return 1 / p0;
	}
	
	private static double waitingProbability(final double lambda, final double mu, final int c, final double p0){
		final double rho = lambda / (c * mu);
		// c * rho equals lambda / mu, so this is (lambda/mu)^c / (c! (1 - rho)) times p0.
		return (MathFunctions.powInt(c * rho, c) / (MathUtil.factorial(c) * (1 - rho)))
				* p0;
	}

	public final FQueue applyForward(final FQueue queue) {
		queue.clearItems();
		final double lks = queue.getMeanArrival(), //lambda
					 mks = queue.getMeanService(), //mu
					 ls = queue.getTotalWait();
		// P comes from the same getServerCount as C, so both always hold the server count.
		final int C = queue.getServerCount(),
			P = queue.getServerCount();
		if(lks <= 0 || mks <= 0 || C <= 0) throw new IllegalArgumentException("Lambda, Mu & servers can't be <=0");
		// Keeping lambda below C * mu holds rho under 1, so every 1 - rho denominator stays
		// positive.
		if(lks >= C * mks) throw new IllegalArgumentException("Lambda can't be >= C*Mu");
		if(ls < 0) throw new IllegalArgumentException("Sigma_lbd can't be < 0");
		if(P < 0) throw new IllegalArgumentException("Prob can't be < 0");
		// Wq is beta times lambda, and L is lambda times (Wq + 1/mu).
		final double p0 = idleProbability(lks, mks, C),
			beta = (MathFunctions.powInt(ls, 2) + MathFunctions.powInt(1/mks, 2) / (C * C))
				/ (2 * (1 - lks / (C * mks)) ),
			Wq = beta * lks,
			L = (Wq + 1/mks) * lks;
		// Items must be added in exactly this order, because applyBackward reads elementAt(0..7)
		// against its labels.
		queue.addItem(new Double(p0));
		queue.addItem(new Double(waitingProbability(lks, mks, P, p0)));
		queue.addItem(new Double(Wq * lks));
		queue.addItem(new Double(L));
		queue.addItem(new Double(Wq));
		queue.addItem(new Double(L / lks));
		final double rho = NamedStatistic.ratio(lks, mks, C);
		queue.addItem(new Double(rho));
		queue.addItem(new Double(1 - rho));
		return applyBackward(queue);
	}

	public final FQueue applyBackward(final FQueue queue) {
		final double lks = queue.getMeanArrival(),
			mks = queue.getMeanService(),
			ls = queue.getTotalWait();
		final int C = queue.getServerCount(),
			P = queue.getServerCount(),
			places = queue.getDecimals();
		final StringBuffer buffer = new StringBuffer();
		final String[] labels = new String[] {"\nP(0)c("+C+")= ", "\nP("+P+")c("+C+")= ",
								"\nLq= ", "\nL= ", "\nWq= ", "\nW= ", "\nRho= ", "\n1-Rho= "};
		buffer.append("Heavy traffic\nlambda= ").append(lks).append("; mu= ").append(mks)
			  .append("\nC= ").append(C).append("; K= oo")
			  .append("; N= oo").append("; Prob(").append(P).append(")")
			  .append("\nSigma_lbd= ").append(MathUtil.formatValue(ls, places));
		// Each item is cast to Double, so the list must already hold the eight values that
		// applyForward stores.
		for(int i = 0; i < labels.length; i++) {
			buffer.append(labels[i])
				  .append(MathUtil.formatValue(((Double) queue.getItems().elementAt(i)).doubleValue(), places));
		}
		queue.setLabel(buffer.toString());
		return queue;
	}

	public final String[] getParamNames() {
		return new String[]{"Lambda:", "Mu:", "Server(s):", "Leave a blank:", "Leave a blank:", "Sigma_lbd:",
				"Leave a blank:", "Leave a blank:"};
	}

}
