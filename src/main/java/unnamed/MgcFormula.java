/*
 * Computes steady-state measures of a multi-server queue from an FQueue's arrival rate, service
 * rate, server count and service-time spread. applyForward() checks the inputs and derives P0
 * first, then the wait probability and mean queue length from P0. It stores eight results in the
 * FQueue's item list and calls applyBackward(), which formats those items into the FQueue's label.
 * The eight labels in applyBackward() must follow the item order of applyForward().
 */
package unnamed;

import persist.FQueue;

public final class MgcFormula extends NamedStatistic
{

   MgcFormula()
   {
      super.setName("MGCoooo");
   }

   /**
    * Lq is the multi-server queue length sl^(c+1)·P0 / (c·c!·(1−rho)²) scaled by (1 +
    * sigma²·mu²)/2; with sigma = 1/mu the factor is 1. Example: lambda 2, mu 2, c 2, sigma 0.5 and
    * P0 1/3 give Lq = 1/3.
    */
   private static double meanQueueLength(final double sbW, final double m, final int c, final double sbSigMu,
                                      final double p0)
   {
      final double sl = sbW / m;
      final double rho = sbW / (c * m);
      final double ud = sbSigMu * sbSigMu * MathFunctions.powInt(m,
               2);
      final double d = MathUtil.factorial(c);
      final double p02;
      return p02 = MathFunctions.powInt(sl, c
                                            + 1) * p0 / c / d / MathFunctions.powInt(1.0 - rho,
                                                     2) * (ud + 1.0) / 2.0;
   }

   /**
    * The loop sums sl^e/e! for e = 0 to c−1 and leaves p02 = sl^(c−1)/(c−1)!, so p02·sl/c is the
    * sl^c/c! tail term. Example: lambda 2, mu 2, c 2 give sl 1, rho 0.5, sum 2 and tail 1, so P0 =
    * 1/3.
    */
   private static double idleProbability(final double sbW, final double m, final int c)
   {
      final double sl = sbW / m;
      final double rho = sbW / (c * m);
      double p0 = 1.0;
      double p02 = 1.0;
      for (int e = 1; e < c; ++e)
      {
         p02 = p02 * sl / e;
         p0 += p02;
      }
      final double p01;
      return p01 = 1.0 / (p0 + p02 * sl / c / (1.0 - rho));
   }

   /**
    * Erlang C: (c·rho)^c / (c!·(1−rho)) · P0. With the example above this is 1/(2·0.5)·1/3 = 1/3.
    */
   private static double waitProbability(final double sbW, final double m, final int c, final double p0)
   {
      final double rho = sbW / (c * m);
      final double result;
      return result = MathFunctions.powInt(c * rho, c) / (MathUtil.factorial(c) * (1.0
                                           - rho)) * p0;

    }
    
   public final FQueue applyForward(final FQueue fQueue_)
   {
      fQueue_.clearItems();
      final double sb = fQueue_.getMeanArrival();
      final double sm = fQueue_.getMeanService();
      final double sbSigMu = fQueue_.getTotalService();
      final int iLimit = fQueue_.getServerCount();
      final int sbProba = fQueue_.getServerCount();
      // Lambda must stay below c·mu so that rho < 1; at rho = 1 the (1 − rho) divisors in the
      // helpers become zero.
      if (sb <= 0 || sm <= 0 || iLimit <= 0)
         throw new IllegalArgumentException("Lambda, Mu & servers can't be <=0");
      else if (sb >= iLimit * sm)
         throw new IllegalArgumentException("Lambda can't be >= C*Mu");
        else
            if (sbSigMu < 0) {
            throw new IllegalArgumentException("Sigma_mu can't be < 0");
        } else if (sbProba < 0) {
            throw new IllegalArgumentException("Prob can't be < 0");
        } else {
            final double p0 = idleProbability(sb, sm, iLimit);
            final double wv = meanQueueLength(sb, sm, iLimit, sbSigMu, p0);
            // By Little's law, Wq = Lq/lambda, W = Wq + 1/mu and L = lambda·W; the example gives
            // Wq 1/6, W 2/3 and L 4/3.
            final double sbW = wv / sb;
            final double sbT = sbW + 1.0 / sm;
            fQueue_.addItem(new Double(p0));
            fQueue_.addItem(new Double(waitProbability(sb, sm, sbProba, p0)));
            fQueue_.addItem(new Double(wv));
            fQueue_.addItem(new Double(sbT * sb));
            fQueue_.addItem(new Double(sbW));
            fQueue_.addItem(new Double(sbT));
            double rho = NamedStatistic.ratio(sb, sm, iLimit);
            fQueue_.addItem(new Double(rho));
            fQueue_.addItem(new Double(1.0 - rho));
            this.applyBackward(fQueue_);
            return fQueue_;
        }
    }

	public final FQueue applyBackward(final FQueue fQueue_) {
		final double sb = fQueue_.getMeanArrival();
        final double sm = fQueue_.getMeanService();
        final double sbSigMu = fQueue_.getTotalService();
        final int iLimit = fQueue_.getServerCount();
        final int sbProba = fQueue_.getServerCount();
		final int i = fQueue_.getDecimals();
        final StringBuffer n_ = new StringBuffer();
        final String[] items = {
                                   new StringBuffer("\nP(0)c(").append(iLimit).append(")= ").toString(), 
								   new StringBuffer("\nP(").append(sbProba).append(")c(").append(iLimit).append(")= ").toString(), 
								   "\nLq= ", "\nL= ",  
								   "\nWq= ", "\nW= ", 
								   "\nRho= ", "\n1-Rho= "
        };
        n_.append(new StringBuffer("lambda= ").append(sb).append("; mu= ").append(
		sm).append("\nC= ").append(iLimit).append("; K= oo").append("; N= oo").append(

					"; Prob(").append(sbProba).append(")").append(

					"\nSigma_mu= ").append(MathUtil.formatValue(sbSigMu, i))

					.toString());
        // Reads items 0 to 7 as Doubles, so the item list must already hold the eight values that
        // applyForward() adds.
        for (int j = 0; j < items.length; ++j) {
            n_.append(new StringBuffer(String.valueOf(items[j])).append(MathUtil
                                .formatValue(((Double)fQueue_.getItems().elementAt(j)).doubleValue(), i)).toString());
        }
        fQueue_.setLabel(n_.toString());
        return fQueue_;
	}

	public final String[] getParamNames() {
         String[] s_;
             s_ = new String[] {
                                   "Lambda:", "Mu:", "Server(s):",
                                   "Leave a blank:",
                                   "Leave a blank:",
								   "Leave a blank:",
								   "Sigma_mu:",
                                   "Leave a blank:"
                                 };
        return s_;
    }

}
