/*
 * Computes steady-state measures of a queue with s servers and room for k customers, from the
 * arrival rate lambda and service rate mu read off an FQueue. applyForward checks the inputs and
 * computes P0 first, because every other measure scales with it. It then appends eleven values to
 * the queue's items in a fixed order and calls applyBackward. applyBackward pairs those items by
 * position with eleven labels and stores the text as the queue's label.
 */
package unnamed;

import persist.FQueue;

public class MMCKQueueModel extends NamedStatistic {

	MMCKQueueModel() {
		super.setName("MMCKoo");
	}

	/**
	 * Arrivals that find all k places taken are lost, so the admitted rate is lambda times one
	 * minus the probability of state k.
	 */
	public final double effectiveArrivalRate(double lambda, double mu, int s, int k,
			double p0) {

		return lambda * (1 - pn(lambda, mu, k, s, k, p0));
	}

	/**
	 * The unnormalised weights are a^i/i! below s and a^s/s! * b^(i-s) from s to k, and they sum
	 * to 1/P0. With lambda = mu = 1 and s = k = 1 this gives 1/(1 + 1) = 0.5.
	 */
	public static double p0(double lambda, double mu, int s, int k) {
		double a = lambda / mu;
		double b = lambda / (s * mu);
		double r1 = 0;
		double r2 = 0;
		for (int i = 0; i <= s - 1; i++)
			r1 += MathUtil.power(a, i) / MathUtil.factorial(i);
		for (int i = s; i <= k; i++)
			r2 += MathUtil.power(b, i - s);
		double r = 1 / (r1 + (MathUtil.power(a, s) / MathUtil.factorial(s)) * r2);
		return r;
	}

	public static double pn(double lambda, double mu, int i, int s, int k,
			double p0) {
		double a = lambda / mu;
		double r = 0;
		// States above k are impossible and get 0. Beyond s, the extra s^(i-s) divisor matches
		// a^s/s! * b^(i-s) from p0.
		if (i <= k) {
			if (i <= s)
				r = (MathUtil.power(a, i) / MathUtil.factorial(i)) * p0;
			else
				r = (MathUtil.power(a, i) / (MathUtil.factorial(s) * MathUtil
						.power(s, i - s))) * p0;
		}
		return r;
	}

	public static double lq(double lambda, double mu, int s, int k, double p0) {
		double B = lambda / (s * mu);
		// At B = 1 the formula below is 0/0: its last factor over (1 - B)^2 tends to
		// (k - s)(k - s + 1) / 2, which is 0 when k equals s.
		if (B == 1)
			return p0 * MathUtil.power(lambda / mu, s) / MathUtil.factorial(s) * (k - s) * (k - s + 1) / 2;
		double lq = (p0 * MathUtil.power((lambda / mu), s) * B)
				/ (MathUtil.factorial(s) * MathUtil.power((1 - B), 2))
				* (1 - MathUtil.power(B, k - s) - (k - s)
						* MathUtil.power(B, k - s) * (1 - B));
		return lq;
	}

	public static double meanNumberInSystem(double mu, double p, double lq) {
		return lq + p / mu;
	}

	public static double rho(int s, double lq, double l) {
		return (l - lq) / s;
	}

	public final double sumProbabilities(double lambda, double mu, int s,
			int k, double p0) {
		double t = 0;
		for (int i = 0; i <= s - 1; i++) {
			t += pn(lambda, mu, i, s, k, p0);
		}
		return t;
	}

	public static double utilization(double mu, int s, double p) {
		return p / (mu * s);
	}

	public static double idleRatio(double mu, int s, double p) {
		return 1 - p / (mu * s);
	}

	public FQueue applyForward(FQueue queue) {

		queue.clearItems();
		double lambda = queue.getMeanArrival();
		double mu = queue.getMeanService();
		int s = queue.getServerCount();
		int k = queue.getQueueLength();
		int p = queue.getWorkers();

		if (lambda <= 0 || mu <= 0 || s <= 0 || k <= 0) {
			throw new IllegalArgumentException(
					"Lambda, Mu, Server(s) or K can't be <=0");
		}
		if (p < 0) {
			throw new IllegalArgumentException("Prob can't be < 0");
		}

		double p0 = p0(lambda, mu, s, k);
		double pn = pn(lambda, mu, p, s, k, p0);
		double lambdaEff = effectiveArrivalRate(lambda, mu, s, k, p0);

		queue.addItem(new Double(lambdaEff));
		queue.addItem(new Double(p0));
		queue.addItem(new Double(pn));
		double lq = MMCKQueueModel.lq(lambda, mu, s, k, p0);
		queue.addItem(new Double(lq));
		double l = MMCKQueueModel.meanNumberInSystem(mu, lambdaEff, lq);
		queue.addItem(new Double(l));
		// rho times s equals l - lq, the mean number in service.
		queue.addItem(new Double(MMCKQueueModel.rho(s, lq, l) * s));
		// With lambda = mu = s = k = 1: P0 = 0.5, P(1) = 0.5, lambdaEff = 0.5, Lq = 0, L = 0.5, Wq
		// = 0 and W = 1.
		double wq = lq / lambdaEff;
		queue.addItem(new Double(wq));
		double w = l / lambdaEff;
		queue.addItem(new Double(w));
		// Sum of P(i) for i below s, the probability that fewer than s customers are present,
		// shown under P(Wq=0).
		queue.addItem(new Double(sumProbabilities(lambda, mu, s, k, p0)));
		double fu = utilization(mu, s, lambdaEff);
		queue.addItem(new Double(fu));
		double fr = idleRatio(mu, s, lambdaEff);		
		queue.addItem(new Double(fr));
		
		applyBackward(queue);
		
		return queue;
	}

	public FQueue applyBackward(FQueue queue) {
		double lambda = queue.getMeanArrival();
		double mu = queue.getMeanService();
		int s = queue.getServerCount();
		int k = queue.getQueueLength();
		int p = queue.getWorkers();
		int d = queue.getDecimals();

		StringBuffer sb = new StringBuffer();
		String[] header = { "\nLambdap(" + lambda + ")= ", "\nP(0)CK(" + k + ")= ",
				"\nP(" + p + ")C(" + s + ")K(" + k + ")= ", "\nLq= ", "\nL= ", "\nLs= ",
				"\nWq= ", "\nW= ", "\nP(Wq=0)= ", "\nRho= ", "\n1-Rho= "};

		sb.append("lambda= " + lambda + "; mu= " + mu + "\nC= " + s
				+ "; K= " + k + "; N= " + "oo" + "; Prob(" + p + ")");
		// Items are read by index, so the header order must match the order in which applyForward
		// adds them.
		for (int i = 0; i < header.length; i++)
			sb.append(header[i]
					+ MathUtil.formatValue(((Double) queue.getItems()
							.elementAt(i)).doubleValue(), d));

		queue.setLabel(sb.toString());

		return queue;
	}

	public String[] getParamNames() {
		return new String[] { "Lambda:", "Mu:", "Server(s):", "K:",
				"Leave a blank:", "Leave a blank:", "Leave a blank:", "Prob(n):"};
	}

}
