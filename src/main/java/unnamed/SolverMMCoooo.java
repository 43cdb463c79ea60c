/*
 * Solves a queue with c parallel servers and unlimited capacity. applyForward validates the rates,
 * c and n, stores eleven measures in a fixed order and calls applyBackward, which labels each item
 * by its position. The private helpers all need p0, so it is computed first and passed to every
 * later probability.
 */
package unnamed;

import persist.FQueue;

public final class SolverMMCoooo extends NamedStatistic {
  
  SolverMMCoooo() {    
    super.setName("MMCoooo");
  }  
      
  //M/M/coooooo Measures
    
  private static double computeP0(double lam, double mi, int c) {   
    // Adds (lam/mi)^n / n! for each n below c, adds the all-busy term, then inverts the total.
    // With lam 2, mi 1 and c 3 the sum is 1 + 2 + 2 = 5, the term is 8 / 2 = 4, and p0 = 1/9.
    double lamOmi = lam / mi;
    double sum = 0;
    
    for(int n = 0; n <= c - 1; n++) {
      sum = sum + MathUtil.power(lamOmi, n) / MathUtil.factorial(n);
    }
    
    // This needs c - lamOmi > 0, which applyForward guarantees by rejecting lam >= c * mi.
    double firstEx = MathUtil.power(lamOmi, c) / (MathUtil.factorial(c - 1) * (c - lamOmi));
    double p0;
    return p0 = 1.0 / (sum + firstEx);
  }
  
  private static double probN(double lam, double mi, int n, int c, double p0) {
    double lamOmi = lam / mi;
    double pn;
        
    // Up to c customers each have their own server, so the term divides by n!. Beyond c the extra
    // customers wait, and the divisor becomes c! * c^(n - c).
    if(n <= c) { //n = 0 ... c               
      pn = MathUtil.power(lamOmi, n) * (1.0 / MathUtil.factorial(n)) * p0;
    }    
    else { //n >= c  but n < Inf
      pn = MathUtil.power(lamOmi, n) * (1.0 / (MathUtil.factorial(c) * MathUtil.power(c, n - c))) * p0;
    }    
    return pn;
  }
  
  private static double probTerm(double lam, double mi, int c, double p0) {
    double lamOmi = lam / mi;
    double result;
    // This is the same term as in computeP0 scaled by p0, giving the probability that all servers
    // are busy: 4/9 in the example.
    return result = MathUtil.power(lamOmi, c) / (MathUtil.factorial(c - 1) * (c - lamOmi)) * p0;
  }
  
  private double sumProbs(double lam, double mi, int N, double p0) {
    double sum = 0;    
    
    // Called with N = c, so every n takes the n <= c branch. The sum is the chance that an arrival
    // finds a free server, 5/9 in the example, and together with probTerm it adds to 1.
    for(int n = 0; n <= N - 1; n++) {      
      sum = sum + probN(lam, mi, n, N, p0);
    }    
    return sum;
  }  
    
  //Runs Queue Calculations, Calls applyBackward
  public final FQueue applyForward(FQueue queue) {    
    queue.clearItems();    
    
    double lam = queue.getMeanArrival();
    double mi = queue.getMeanService();
    int c = queue.getServerCount();
    int n = queue.getWorkers();
            
    if(lam <= 0 || mi <= 0 || c <= 0) {
      throw new IllegalArgumentException("Lambda, Mu or Server(s) can't be <=0");
    }

    if(lam >= c * mi) {
      throw new IllegalArgumentException("Lambda can't be >= C*Mu");
    }
    
    if(n < 0) {
      throw new IllegalArgumentException("Prob can't be < 0");
    }    
    
    double p0 = computeP0(lam, mi, c);    
    queue.addItem(new Double(p0));
    
    double pn = probN(lam, mi, n, c, p0);
    queue.addItem(new Double(pn));        
    
    double probTerm = probTerm(lam, mi, c, p0);
    queue.addItem(new Double(probTerm));
    
    // In the example this is (2 / 1) * 4/9 = 8/9, and L then adds the mean number of busy servers,
    // lam/mi = 2.
    double Lq = ((lam / mi) / (c - (lam / mi))) * probTerm;
    queue.addItem(new Double(Lq));
    
    double L = Lq + (lam / mi);
    queue.addItem(new Double(L));
    
    double Wq = (1 / lam) * Lq; 
    queue.addItem(new Double(Wq));
    
    double W = (1 / lam) * L; 
    queue.addItem(new Double(W));
    
    double probWqZero = sumProbs(lam, mi, c, p0);
    queue.addItem(new Double(probWqZero));
    
    // Simplifies to lam / mi, the mean number of customers in service.
    double lS = (lam / (c * mi)) * c;
    queue.addItem(new Double(lS));
    
    double rho = ratio(lam, mi, c);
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
    int c = queue.getServerCount();    
    int n = queue.getWorkers();    
    int digits = queue.getDecimals();
    
    StringBuffer sb = new StringBuffer();   
    
    String[] descripts = new String[] {
      new StringBuffer("\nP(0)c(").append(c).append(")= ").toString(),
      new StringBuffer("\nP(").append(n).append(")c(").append(c).append(")= ").toString(),
      new StringBuffer("\nP(All busy)n>=c(").append(c).append(")= ").toString(),
      "\nLq= ",
      "\nL= ",
      "\nWq= ",
      "\nW= ",
      "\nP(Wq=0)= ",
      "\nLs= ",
      "\nRho= ",
      "\n1-Rho= "
    };        
    
    sb.append(new StringBuffer("lambda= ").append(lam).append("; mu= ")
      .append(mi).append("\nC= ").append(c).append("; K= ").append("oo")
      .append("; N= ").append("oo").append("; Prob(").append(n).append(")").toString());    
    
    // The eleven labels pair with the eleven stored items by index.
    for(int i = 0; i < descripts.length; i++) {      
      sb.append(new StringBuffer(String.valueOf(descripts[i]))
        .append(MathUtil.formatValue((((Double)queue.getItems().elementAt(i)).doubleValue()), digits)).toString());
    }
    
    queue.setLabel(sb.toString());
    return queue;
  }
  
  //Returns Labels for Lambda, Mu, Servers, N and k
  public final String[] getParamNames() {
    String[] names = {"Lambda:", "Mu:", "Server(s):", "Leave a blank:",
      "Leave a blank:", "Leave a blank:", "Leave a blank:", "Prob(n):"};    
    return names;
  } 
  
}
