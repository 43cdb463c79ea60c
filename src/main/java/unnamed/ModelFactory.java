/*
 * Maps a one-byte type code to a new NamedStatistic instance, creating a fresh object on each
 * call.
 */
package unnamed;

public final class ModelFactory {
  
  /**
   * Creates the NamedStatistic model for the given type, or null for an unknown type.
   * */
  public static NamedStatistic create(byte nsType) {    
    // The result stays null for any code outside 0 to 16, including negative bytes, so callers
    // must check it before use.
    NamedStatistic stat = null;
    
    // Each code picks exactly one class; for example, 10 yields an InfiniteServerModel.
    // Renumbering a case changes which model every caller passing that code receives.
    switch(nsType) {
      case 0:
        stat = new BasicQueueModel();
        break;
      case 1:
        stat = new MM1KQueue();
        break;
      case 2:
        stat = new MM1NQueueModel();
        break;        
      case 3:
        stat = new SolverMMCoooo();
        break;
      case 4:
        stat = new MMCKQueueModel();
        break;
      case 5:
        stat = new MMcNQueueModel();
        break;                
      case 6:
        stat = new QueueSolver();
        break;
      case 7:
        stat = new MG1QueueModel();
        break;
      case 8:
        stat = new MD1Calculator();
        break;
      case 9:
        stat = new MgcFormula();
        break;        
      case 10:
        stat = new InfiniteServerModel();
        break;
      case 11:
        stat = new ProcessModel();
        break;
      case 12:
        stat = new DDCKKQueueModel();
        break;
      case 13:
        stat = new MgcApproxCalculator();
        break;
      case 14:
        stat = new MmcHeavyTrafficModel();
        break;
      case 15:
        stat = new SolverMEr1();
        break;
      case 16:
        stat = new MGCKQueueModel();
        break;
      default:
        break;
    }
    return stat;
  }
}
