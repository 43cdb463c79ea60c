/*
 * Solves a queue with unlimited servers from the arrival and service rates held in an FQueue.
 * applyForward validates the input, stores eight results in a fixed order and then calls
 * applyBackward. applyBackward builds the label text from those items by position. Both methods
 * depend on that shared item order, so any new measure needs a matching entry in both lists.
 */
package unnamed;

import persist.FQueue;

public class InfiniteServerModel extends NamedStatistic {
  
  InfiniteServerModel() {
    super.setName("MMoooooo");
  }
  
  private static double probN(double lam, double mi, int n, double p0) {    
    double result;    
    // With lam 2, mi 1 and n 2, p0 is about 0.1353, so the result is 0.1353 * 4 / 2, about 0.2707.
    return result = p0 * ((MathFunctions.powInt(lam, n)) / (MathFunctions.powInt(mi, n) * MathUtil.factorial(n)));        
  }
  
  public final FQueue applyForward(FQueue queue) {
    // Old items are cleared first so that the positions read by applyBackward start at zero.
    queue.clearItems();
          
    double lam = queue.getMeanArrival();
    double mi = queue.getMeanService();              
    int n = queue.getWorkers();
    
    if(lam <= 0 || mi <= 0) {
      throw new IllegalArgumentException("Lambda & Mu can't be <=0");
    }
    
    if(n < 0) {
      throw new IllegalArgumentException("Prob can't be < 0");
    }    
    
    // This is the probability of an empty system, e^(-lam/mi).
    double p0 = MathFunctions.pow(Math.E, -(lam / mi));      
    queue.addItem(new Double(p0));        
    
    double pN = probN(lam, mi, n, p0);    
    queue.addItem(new Double(pN));        
    
    // Queue length, queue wait and rho are stored as fixed constants, and W is just the mean
    // service time 1/mi.
    double Lq = 0;
    queue.addItem(new Double(Lq));
    
    double L = ratio(lam, mi, 1);
    queue.addItem(new Double(L));
    
    double Wq = 0; 
    queue.addItem(new Double(Wq));
    
    double W = 1 / mi; 
    queue.addItem(new Double(W));
    
    double rho = 0;
    queue.addItem(new Double(rho));
    
    double idleFraction = 1;
    queue.addItem(new Double(idleFraction));
    
    applyBackward(queue);
    //calls applyBackward: sets output
    
    return queue;
  }
  
  //Formats Output String using items from Vector
  public final FQueue applyBackward(FQueue queue) {
    double lam = queue.getMeanArrival();
    double mi = queue.getMeanService();    
    int n = queue.getWorkers();    
    int digits = queue.getDecimals();
    
    StringBuffer sb = new StringBuffer();   
    
    String[] descripts = new String[] {
      "\nP(0)= ",
      new StringBuffer("\nP(").append(n).append(")= ").toString(),
      "\nLq= ",
      "\nL= ",
      "\nWq= ",
      "\nW= ",
      "\nRho= ",
      "\n1-Rho= "
    };
    
    sb.append(new StringBuffer("lambda= ").append(lam).append("; mu= ")
      .append(mi).append("\nC= ").append("oo").append("; K= ").append("oo")
      .append("; N= ").append("oo").append("; Prob(").append(n).append(")").toString());    
    
    // Each label pairs with the item at the same index, so applyBackward fails if it is called
    // before applyForward has stored all eight items.
    for(int i = 0; i < descripts.length; i++) {      
      sb.append(new StringBuffer(String.valueOf(descripts[i]))
        .append(MathUtil.formatValue((((Double)queue.getItems().elementAt(i)).doubleValue()), digits)).toString());
    }
    
    queue.setLabel(sb.toString());
    return queue;
  }
  
  //Returns Labels for Lambda, Mu, Servers, N and k
  public final String[] getParamNames() {
    String[] names = {"Lambda:", "Mu:", "Leave a blank:",
      "Leave a blank:", "Leave a blank:", "Leave a blank:",
      "Leave a blank:", "Prob(n):"};    
    return names;
  } 
}
