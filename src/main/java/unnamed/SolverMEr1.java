/*
 * Solves a single-server queue with Erlang service of k stages. applyForward validates the rates,
 * k and n, stores seven measures in a fixed order and calls applyBackward. applyBackward turns
 * those measures into a label by position. The item order in applyForward must match the descripts
 * array in applyBackward.
 */
package unnamed;

import persist.FQueue;

public final class SolverMEr1 extends NamedStatistic  {
  
  SolverMEr1() {    
    super.setName("MEr1oooo");
  }
    
  //M/Er/1 Measures
  private static double computeLq(double lam, double mi, int k) {
    double result;
    // With lam 1, mi 2 and k 2 this gives 3 * 1 / (2 * 2 * 2 * 1) = 0.375.
    return result = (1.0 + k) * MathUtil.power(lam, 2) / (2.0 * k * mi * (mi - lam));
  }  
  
  //Runs Queue Calculations, Calls applyBackward
  public final FQueue applyForward(FQueue queue) {    
    queue.clearItems();    
    
    double lam = queue.getMeanArrival();
    double mi = queue.getMeanService();
    int k = queue.getQueueLength();
    int n = queue.getWorkers();
    
    if(lam <= 0 || mi <= 0) {
      throw new IllegalArgumentException("Lambda & Mu can't be <=0");
    }

    // This is rejected because mi - lam appears in the divisor of Wq and Lq and would be zero or
    // negative.
    if(lam >= mi) {
      throw new IllegalArgumentException("Lambda can't be >= Mu");
    }
    
    // k also divides Wq and Lq, so zero stages would cause a division by zero.
    if(k <= 0) {
      throw new IllegalArgumentException("K stages can't be < 1");
    }
    
    if(n < 0) {
      throw new IllegalArgumentException("Prob can't be < 0");
    }
        
    // Wq for M/Ek/1; W follows from it. The stored Lq comes from computeLq.
    double Wq = (1.0 + k) * lam / (2.0 * k * mi * (mi - lam));
     
    // Wq equals Lq / lam; in the example above Wq is 0.375 and W is 0.375 + 0.5 = 0.875.
    double W = Wq + 1 / mi; 
    
    double p0 = 1 - lam / mi;
    queue.addItem(new Double(p0));
    
    double Lq = computeLq(lam, mi, k);
    queue.addItem(new Double(Lq));
    
    // Little's law gives L = lam * W, which is 0.875 in the example.
    double L = W * lam;
    queue.addItem(new Double(L));    
    
    queue.addItem(new Double(Wq));
    
    queue.addItem(new Double(W));
    
    double rho = ratio(lam, mi, 1);
    queue.addItem(new Double(rho));
    
    double idleFraction = 1 - rho;
    queue.addItem(new Double(idleFraction));
    
    applyBackward(queue); //calls applyBackward and sets output
    return queue;           
  }
  
  //Formats Output String using items from Vector
  public final FQueue applyBackward(FQueue queue) {
    double lam = queue.getMeanArrival();
    double mi = queue.getMeanService();
    int digits = queue.getDecimals();
    
    StringBuffer sb = new StringBuffer();   
    
    String[] descripts = new String[] {
      "\nP(0)= ",
      "\nLq= ",
      "\nL= ",
      "\nWq= ",
      "\nW= ",
      "\nRho= ",
      "\n1-Rho= "
    };        
    
    // The header always shows one server, infinite capacity and Prob(0), whatever n was entered.
    sb.append(new StringBuffer("lambda= ").append(lam).append("; mu= ")
      .append(mi).append("\nC= ").append(1).append("; Ek= ").append(queue.getQueueLength())
      .append("; N= ").append("oo")
      .append("; Prob(").append(0).append(")").toString());    
    
    for(int i = 0; i < descripts.length; i++) {      
      sb.append(new StringBuffer(String.valueOf(descripts[i]))
        .append(MathUtil.formatValue((((Double)queue.getItems().elementAt(i)).doubleValue()), digits)).toString());
    }
    
    queue.setLabel(sb.toString());
    return queue;
  }
  
  //Returns Labels for Lambda, Mu, Servers, N and k
  public final String[] getParamNames() {
    String[] names = {
      "Lambda:", 
      "Mu:", 
      "Leave a blank:", 
      "k(Er):", 
      "Leave a blank:",
      "Leave a blank:", 
      "Leave a blank:", 
      "Leave a blank:"
    };    
    return names;
  }   
  
}
