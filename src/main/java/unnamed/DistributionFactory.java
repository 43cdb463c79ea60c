/*
 * Maps a byte model number to a distribution object and to its display name, using one numbering
 * shared by distName and create. fit builds a fresh object through create and then calls that
 * object's own fit with the data and count. A number outside 0..25 gives the text "Dist.
 * unavailable" from distName and null from create. The indexes array holds the order in which the
 * model numbers are listed to callers.
 */
package unnamed;

public final class DistributionFactory
{	
	/**
	 * Holds each of 0..25 once: Beta, Chi-square, Erlang and Exponential (3, 1, 2, 0) come first,
	 * then 4 through 25 in numeric order.
	 */
	private byte [] indexes;
	public DistributionFactory() { this.indexes = new byte[]  {3,1,2,0,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25};}
	
	/**
	 * The switch has no default, so the starting text is returned for any number without a case,
	 * negative bytes included.
	 */
	public static String distName(final byte model)
	{
		String name = "Dist. unavailable";
		
		// These numbers must stay in step with the cases in create, which builds the matching
		// object for each name.
		switch (model)
		{
		case    0:  { name = "Exponential"; 	break;	}	
		case    1: 	{ name = "Chi-square"; 		break;	}
		case    2: 	{ name = "Erlang"; 			break;	}	
		case    3: 	{ name = "Beta"; 			break;	}
		case    4: 	{ name = "Gamma"; 			break;	}
	    
		case    5: 	{ name = "KS"; 				break;	}
		case    6:	{ name = "KS Plus"; 		break;	}

		case    7: 	{ name = "LogNormal"; 		break;	}	
		case    8: 	{ name = "Normal"; 			break;	}
		case    9: 	{ name = "Poisson"; 		break;	}
		case    10: { name = "Triangular"; 		break;	}
		case    11: { name = "Uniform"; 		break;	}	
		
		case    12: { name = "Uniform Int."; 	break;	}
		case    13: { name = "Weibull"; 		break;	}
		case    14: { name = "Pareto"; 			break;	}
		case    15: { name = "Laplace"; 		break;	}
		case    16: { name = "Logistic"; 		break;	}

		case    17: { name = "Nakagami"; 		break;	}
		case    18: { name = "Power"; 			break;	}
		case    19: { name = "Student"; 		break;	}
		case    20: { name = "Cauchy"; 			break;	}
		case    21: { name = "LogLogistic"; 	break;	}
		
		case    22: { name = "Binomial"; 		break;	}
		case    23: { name = "FisherF"; 		break;	}
		case    24: { name = "Geometric"; 		break;	}
		case    25: { name = "Rayleigh"; 		break;	}
		}
		
		return name;
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes the order seen by every
	 * later caller.
	 */
	public final byte[] getIndexes()
	{
		return this.indexes;
	}
	
	/**
	 * index uses create's numbering; for a number outside 0..25 solver is null and the fit call
	 * throws NullPointerException.
	 */
	public final Distribution fit(final byte index, final double[] obsData, final int n)
	{
		final Distribution solver = create(index);
		return solver.fit(obsData, n);
	}

	/**
	 * Each call builds a new object, so separate fits never share an instance.
	 */
	public static Distribution create(final byte index)
	{
		Distribution solver = null;

		// Cases are listed out of numeric order; only the number selects the class.
		switch (index)
    	{
    	case 11: 
    	{
    		 //Uniform Distribution
    		solver = new UniformDist();
    		break;
    	}
    	case 8:
    	{
    		 //Normal Distribution
    		solver = new NormalDist();
    		break;
    	}
    	case 7: 
    	{
    		 //Log.Normal Distribution
    		solver = new LogNormalDist();
    		break;
    	}
    	case 9:
    	{
    		 //Poisson Distribution
    		solver = new PoissonDist();
    		break;
    	}
    	case 13:
    	{
    		 //Weibull Distribution
    		solver = new ParamSource();
    		break;
    	}
    	case 1:
    	{
    		 //Chi-Square Distribution
    		solver = new ChiSquareDist();
    		break;
    	}
    	case 0:
    	{
    		 //Exponential Distribution
    		solver = new ExpDistribution();
    		break;
    	}
    	case 2:
    	{
    		 //Erlang Distribution
    		solver = new ErlangModel();
    		break;
    	}
    	case 3:
    	{
    		 //Beta Distribution
    		solver = new BetaDist();
    		break;
    	}
    	case 4:
    	{
    		//Gamma Distribution
    		solver = new GammaDist();
    		break;
    	}
    	case 5: 
    	{
    		 //KS Distribution
    		solver = new KolmogorovDist();
    		break;
    	}
    	case 6:
    	{
    		 //KS Plus Distribution
    		solver = new KsDistribution();
    		break;
    	}
    	case 19: 
    	{
    		 //Student Distribution
    		solver = new StudentDist();
    		break;
    	}
    	case 12: 
    	{
    		 //Uniform Integer.
    		solver = new UniformIntDist();
    		break;
    	}
    	case 10:
    	{
    		//Triangular Distribution
    		solver = new TriangularDist();
    		break;
    	}
    	case 14: 
    	{
    		//Pareto Distribution
    		solver = new ParetoDistribution();
    		break;
    	}
    	case 15:
    	{
    		//Laplace Distribution
    		solver = new LaplaceDistribution();
    		break;
    	}
    	case 16:
    	{
    		//Logistic Distribution
    		solver = new LogisticDistribution();
    		break;
    	}
    	case 21:
    	{
    		//LogLogistic Distribution
    		solver = new LogLogisticDist();
    		break;
    	}
    	case 22:
    	{
    		//Binomial Distribution
    		solver = new BinomialDistribution();
    		break;
    	}
    	case 24:
    	{
    		//Geometric Distribution
    		solver = new GeometricDistribution();
    		break;
    	}
    	case 20:
    	{
    		//Cauchy Distribution
    		solver = new CauchyDistribution();
    		break;
    	}
    	case 18:
    	{
    		//Power Distribution
    		solver = new PowerDistribution();
    		break;
    	}
    	case 23:
    	{
    		//Fisher(F-dist) Distribution
    		solver = new FisherFDist();
    		break;
    	}
    	case 25: 
    	{
    		//Rayleigh Distribution
    		solver = new RayleighDistribution();
    		break;
    	}
    	case 17:
    	{
    		//Nakagami Distribution
    		solver = new Nakagami();
    		break;
    	}
    	}
		
		// Still null when no case matched, that is for an index below 0 or above 25.
		return solver;
	}
	
}
