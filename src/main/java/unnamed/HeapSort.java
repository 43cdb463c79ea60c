package unnamed;

/**
 * Sorts arrays in place using heap sort.
 */
public final class HeapSort {

	/**
	 * Sorts the specified array.
	 *
	 * @param arr the array to sort.
	 * @return the sorted array.
	 */
	public final double[] sort(double[] arr) {
		// Sorts ascending in place using a max-heap and returns the same array. Empty and
		// one-element arrays skip both loops.
		int n = arr.length;

		// Build the heap
		for (int k = n / 2 - 1; k >= 0; k--)
            siftDown(arr, k, arr.length);

        // Use heap to sort
        n = arr.length;
        // Each pass swaps the current maximum at index 0 into slot k, then sifts the new root down
        // through the heap, which is one entry smaller.
        for (int k = arr.length - 1; k > 0; k--) {
            swap(arr, k, 0);
            n--;
            siftDown(arr, 0, n);
        }

        return arr;
	}

	/**
	 * "sifts down" the element at k into its proper location.
	 */
	private void siftDown(double[] arr, int k, int n) {
	    // Restores the max-heap rule below k within the first n entries. The children of k sit at
	    // 2k+1 and 2k+2, so k=1 has children 3 and 4.
	    while (true) {
		int child = 2*k + 1;
		if (child >= n)
		    break;
		int right = child + 1;
		if (right < n)
		    if (arr[child] < arr[right])
			child = right;
		// Now "child" is the index of the largest child.
		if (arr[child] > arr[k]) {
		    swap(arr, child, k);
		    k = child;
		} else {
		    break;
		}
	    }
	}

	private static void swap(double[] arr, int i, int j) {
		double temp = arr[i]; arr[i] = arr[j]; arr[j] = temp;
    }

	/**
	 * Sorts the specified rows by the numeric value in their first column.
	 *
	 * @param arr the rows to sort.
	 * @return the sorted rows.
	 */
	public final String[][] sort(String[][] arr) {
		// Same algorithm, keyed by Double.parseDouble of column 0. A non-numeric key throws
		// NumberFormatException mid-sort and leaves the rows partly reordered.
		int n = arr.length;

		// Build the heap
		for (int k = n / 2 - 1; k >= 0; k--)
            siftDown(arr, k, arr.length);

        // Use heap to sort
        n = arr.length;
        for (int k = arr.length - 1; k > 0; k--) {
            swap(arr, k, 0);
            n--;
            siftDown(arr, 0, n);
        }

        return arr;
	}

	private void siftDown(String[][] arr, int k, int n) {
		while (true) {
			int child = 2*k + 1;
			if (child >= n)
				break;
			int right = child + 1;
			if (right < n)
				if (Double.parseDouble(arr[child][0]) < Double.parseDouble(arr[right][0]))
					child = right;
			// Now "child" is the index of the largest child.
			if (Double.parseDouble(arr[child][0]) > Double.parseDouble(arr[k][0])) {
				swap(arr, child, k);
				k = child;
			} else {
				break;
			}
		}
	}

	/**
	 * Exchanges only columns 0 and 1; each row array stays at its index. The key moved into row j
	 * is rewritten through String.valueOf, so "3" becomes "3.0".
	 */
	private static void swap(String[][] arr, int i, int j) {
		double tmpD = Double.parseDouble(arr[i][0]);
		String tmpS = arr[i][1];
		
		arr[i][0] = arr[j][0];
		arr[i][1] = arr[j][1];

		arr[j][0] = String.valueOf(tmpD);
		arr[j][1] = tmpS;
	}

}
