package unnamed;

/**
 * The stored objects of one class, by position in the record ids that a query found.
 */
public final class StoredElementList implements ElementList {

    private final Class type;
    private final int[] ids;

    public StoredElementList(Class type, int[] ids) {
        this.type = type;
        this.ids = ids;
    }

    /**
     * Loads a new object of the class from the record at the given position.
     */
    public Element get(int index) throws ElementException {
        Element e;
        try {
            e = (Element) type.newInstance();
        } catch (Exception ex) {
            throw new ElementException(ex.toString());
        }
        PersistenceManager.getInstance().loadObject(e, ids[index]);
        return e;
    }

    /**
     * Loads the record at the given position into the given object.
     */
    public void load(int index, Element e) {
        PersistenceManager.getInstance().loadObject(e, ids[index]);
    }

    /**
     * @return the record id at the given position
     */
    public int getId(int index) {
        return ids[index];
    }

    public int size() {
        return ids.length;
    }
}
