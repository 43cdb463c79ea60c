/*
 * Builds a new file object of the class chosen by a type code, each with its default display name;
 * codes 0 to 10 each map to one class, and any other code returns null.
 */
package persist;

public final class FileFactory {
	public static BFile create(byte type) {
		BFile file = null;
		switch (type) {
			case 0:	file = new AbsFDados("Main Menu"); break;
			case 1:	file = new FStopwatch("Stopwatch"); break;
			case 2:		file = new FQueue("Queue"); break;
			case 3:		file = new FStat("Sample"); break;
			case 4:	file = new FSettings("Settings"); break;
			case 5:		file = new FMmc("Monte Carlo MM1"); break;
			case 6:	file = new BFile("File Manager"); break;
			case 8:	file = new FProbDist("Distribution"); break;
			case 9:		file = new FRng("Random Gen."); break;
			case 10:	file = new FMuOptim("Mu Optim."); break;
			case 7:	file = new FConverter("Converter"); break;
		} return file;
	}
}
