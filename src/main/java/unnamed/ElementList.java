package unnamed;

/**
 * get may throw ElementException; set, countOf and size declare no checked exception.
 */
public interface ElementList {

    /**
     * Get the element at the given index.
     *
     * @param column index of element
     * @return element
     */
    Element get(int column) throws ElementException;

    /** set the element at the given index */
    void set(int row, Element e);

    /**
     * @param column index
     * @return count for the given index
     */
    int countOf(int column);

    /**
     * @return the size
     */
    int size();

}
