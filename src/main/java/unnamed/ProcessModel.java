/*
 * An InfiniteServerModel subclass whose only addition is the name it sets.
 */
package unnamed;

public final class ProcessModel extends InfiniteServerModel {

	ProcessModel() {
		super.setName("MGoooooo");
	}

}
