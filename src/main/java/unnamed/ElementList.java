package unnamed;

/**
 * get may throw ElementException; load, getId and size declare no checked exception.
 */
public interface ElementList {

    /**
     * Get the element at the given index.
     *
     * @param index index of element
     * @return element
     */
    Element get(int index) throws ElementException;

    /** load the element at the given index into e */
    void load(int index, Element e);

    /**
     * @param index index
     * @return the record id at the given index
     */
    int getId(int index);

    /**
     * @return the size
     */
    int size();

}
