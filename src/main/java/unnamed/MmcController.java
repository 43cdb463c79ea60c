/*
 * Runs a replicated simulation of a single-server queue, with interarrival and service times drawn
 * through ExpDistribution, and stores averaged wait, time in system, queue lengths and utilization
 * in an FMmc file. onShow() must run first, because it binds the FMmc that every other method
 * reads or writes. runSimulation() validates the inputs, then for each replication calls reset()
 * and repeats arrive() until the clock reaches the replication length. Each run's means go into
 * cross-replication RunningStats, and refresh() turns the stored results into the text passed to
 * setName.
 */
package unnamed;

import java.util.Random;

import persist.FMmc;

import smvc.MainApp;

public final class MmcController extends Model {
 private FMmc mmcModel;
    private ExpDistribution expSampler;
    private Random random;
    private MersenneTwister arrivalStream;
    private MersenneTwister serviceStream;
    /**
     * Per-replication samples: queueTrace holds each customer's wait and workloadTrace each
     * customer's time in system. The five stats below collect one mean per replication.
     */
    private RunningStats queueTrace;
    private RunningStats workloadTrace;
    private RunningStats waitStats;
    private RunningStats sojournStats;
    private RunningStats queueLengthStats;
    private RunningStats systemStats;
    private RunningStats utilStats;
    private double serviceTime;
    private double prevServiceTime;
    private double interarrivalTime;
    private double clock;
    /**
     * Start of service of the current customer: the previous start plus the previous service time,
     * or the arrival time if the server was already free.
     */
    private double departure;
    private double waitTime;
    private double runWait;
    private double nextWorkload;
    private double runWorkload;
    private double runQueueLength;
    private double runSystemSize;
    private double elapsed;
    private int busyCount;
    private double runUtil;
       
    public MmcController() {
        this.expSampler = new ExpDistribution();
        this.random = new Random();
		this.queueTrace = new RunningStats();
        this.workloadTrace = new RunningStats();
        this.waitStats = new RunningStats();
        this.sojournStats = new RunningStats();
        this.queueLengthStats = new RunningStats();
        this.systemStats = new RunningStats();
        this.utilStats = new RunningStats();
    }

    /**
     * Zeroes the five stored results; the rates and run settings stay as they are.
     */
    public final void clearResults() {
		this.mmcModel.setOverallWq (0.0);
        this.mmcModel.setOverallW (0.0);
        this.mmcModel.setOverallLq (0.0);
        this.mmcModel.setOverallL (0.0);
        this.mmcModel.setOverallRho (0.0);
    }
    
    public final void runSimulation() {
	 int r=this.mmcModel.getNbReplic(); 
     double s=this.mmcModel.getReplicLength();
     double l = this.mmcModel.getLambda();
     double m = this.mmcModel.getMu();

     // Checks run in this order: positive rates, lambda below mu, at least two replications,
     // positive length. The first failure throws IllegalArgumentException and nothing is stored.
     if (!(l <= 0) && !(m <= 0)){
         if (!(l >= m)){
            if( r > 1 ){
               if (!(s <= 0.0)){
                  this.waitStats.reset();
                  this.sojournStats.reset();
                  this.queueLengthStats.reset();
                  this.systemStats.reset();
                  this.utilStats.reset();
                  for (int e = 0; e < r; ++e) {
                     reset(this.mmcModel.getLambda(), this.mmcModel.getMu());
                     while (this.clock < s) {
                         arrive(l,m);
                     }
                     this.runWait = this.queueTrace.getMean();
                     this.runWorkload = this.workloadTrace.getMean();
                     // Time averages: the summed traces divided by the clock value taken before
                     // the last step. With no step, no customer came before the end: both are 0.
                     this.runQueueLength = this.elapsed > 0 ? this.queueTrace.getSum() / this.elapsed : 0;
                     this.runSystemSize = this.elapsed > 0 ? this.workloadTrace.getSum()/ this.elapsed : 0;
                     // Share of this run's customers who found the server busy, reported as Rho;
                     // the count includes the first customer, so it is never zero here.
                     this.runUtil = (double) this.busyCount / this.queueTrace.getCount();
                     this.waitStats.add(this.runWait);
                     this.sojournStats.add(this.runWorkload);
                     this.queueLengthStats.add(this.runQueueLength);
                     this.systemStats.add(this.runSystemSize);
                     this.utilStats.add(this.runUtil);
                  }

					// The grand means are written to the file and the text rebuilt only after all
					// replications finish.
					this.mmcModel.setOverallWq(this.waitStats.getMean());
                    this.mmcModel.setOverallW(this.sojournStats.getMean());
                    this.mmcModel.setOverallLq(this.queueLengthStats.getMean());
                    this.mmcModel.setOverallL(this.systemStats.getMean());
                    this.mmcModel.setOverallRho(this.utilStats.getMean());
				 refresh();
               }
               else throw new IllegalArgumentException("'Replic. length' can't be <=0" );
            }
            else throw new IllegalArgumentException("'N. Replic.' can't be < 2");
         }
         else throw new IllegalArgumentException("Lambda can't be >= Mu");
      }
      else throw new IllegalArgumentException("Lambda & Mu can't be <=0");
   }

 // starts a new replication with fresh random streams
 private final void reset(double l, double m) {
  // Each replication gets two new MersenneTwister streams seeded from the shared Random, so
  // replications differ and results are not repeatable across runs.
  this.arrivalStream = new MersenneTwister(random.nextInt());
  this.serviceStream = new MersenneTwister(random.nextInt());
  this.serviceTime = this.expSampler.sample(m, this.arrivalStream.nextDouble());
  this.prevServiceTime = 0.0;
  this.interarrivalTime = this.expSampler.sample(l, this.serviceStream.nextDouble());
  // The first customer arrives at the first interarrival time and starts at once, so its wait is 0
  // and its time in system equals its service time.
  this.clock = this.interarrivalTime;
  this.elapsed = 0.0;
  this.departure = this.clock;
  this.waitTime = this.departure - this.clock;// wt=0
  this.busyCount = 0;
  this.runUtil = 0.0;
  this.runWait = this.waitTime;
  this.nextWorkload = this.waitTime + this.serviceTime;
  this.runWorkload = this.prevServiceTime;
  this.queueTrace.reset();
  this.workloadTrace.reset();
  this.queueTrace.add(this.waitTime);
  this.workloadTrace.add(this.nextWorkload);
 }

 // advances the replication by one customer
 private final void arrive(double l, double m) {
  this.elapsed = this.clock;
  this.prevServiceTime = this.serviceTime;
  this.interarrivalTime = this.expSampler.sample(l, this.arrivalStream.nextDouble());
  this.clock += this.interarrivalTime;
  this.departure += this.prevServiceTime;
  // Lindley step: service starts at the later of the previous start plus its service time and this
  // arrival. Example: previous start 1.0, service 0.5 and arrival 1.3 give start 1.5 and wait 0.2,
  // which counts as busy. A new service of 0.4 then gives time in system 0.6.
  if (this.departure <= this.clock)
   this.departure = this.clock;
  this.waitTime = this.departure - this.clock;
  this.queueTrace.add(this.waitTime);
  if (this.waitTime > 0.0)
   this.busyCount += 1;
  this.serviceTime = this.expSampler.sample(m, this.arrivalStream.nextDouble());
  this.nextWorkload = this.departure - this.clock + this.serviceTime;
  this.workloadTrace.add(this.nextWorkload);
 }

 public final void setLambda(final double lambda) {
		this.mmcModel.setLambda (lambda);
	}

	public final void setMu(final double mu) {
		this.mmcModel.setMu (mu);
	}

	/**
	 * The cast truncates toward zero, so 3.9 replications become 3.
	 */
	public final void setNbReplic(final double replications) {
		this.mmcModel.setNbReplic((int)replications);
	}

	public final void setReplicLength(final double length) {
		this.mmcModel.setReplicLength(length);
	}

	/**
	 * Order is lambda, mu, replications, length, matching the setters.
	 */
	public final String[] getParameters() {
        final String[] s;
        (s = new String[4])[0] = String.valueOf(this.mmcModel.getLambda());
        s[1] = String.valueOf(this.mmcModel.getMu());
        s[2] = String.valueOf(this.mmcModel.getNbReplic());
        s[3] = String.valueOf(this.mmcModel.getReplicLength());
        return s;
    }

	public static void openInputScreen() {
        MainApp.screens.applyScreens((byte)100, ScreenFactory.PARAM_FORM, (byte)5);
    }

	public final void onHide() {
        MainApp.screens.applyScreens((byte)100, ScreenFactory.WAIT_FORM, (byte)5);
    }

	/**
	 * Rates and run settings are shown unformatted; only the five results and 1−Rho are rounded to
	 * the file's decimal count.
	 */
	public final void refresh() {
		final int i = this.mmcModel.getDecimals();
		final StringBuffer n_;
        (n_ = new StringBuffer()).append("Lambda/day: ").append(this.mmcModel.getLambda() );
        n_.append("\nMu/day: ").append(this.mmcModel.getMu() );
        n_.append("\nReplications: ").append(this.mmcModel.getNbReplic());
        n_.append("\nReplic Length(days): ").append(this.mmcModel.getReplicLength());
        n_.append("\nWq: ").append(MathUtil.formatValue(this.mmcModel.getOverallWq(), i));
        n_.append("\nW: ").append(MathUtil.formatValue(this.mmcModel.getOverallW(), i));
        n_.append("\nLq: ").append(MathUtil.formatValue(this.mmcModel.getOverallLq(), i));
        n_.append("\nL: ").append(MathUtil.formatValue(this.mmcModel.getOverallL(), i));
        n_.append("\nRho: ").append(MathUtil.formatValue(this.mmcModel.getOverallRho(), i));
        n_.append("\n1-Rho: ").append(MathUtil.formatValue(1.0 - this.mmcModel.getOverallRho(), i));
		setName(n_.toString());
   }

   public final void onShow() {
        this.mmcModel = (FMmc)file;
		// When the file is locked, the result text is rebuilt once from the stored values and the
		// lock is cleared, so later shows skip the rebuild.
		if( mmcModel.isLocked() ) {
			refresh();
			mmcModel.setLocked(false);
		}
   }
}
