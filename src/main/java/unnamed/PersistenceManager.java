/*
 * Declares the abstract persistence operations used by the rest of the program and supplies one
 * shared instance. The first getInstance call loads the implementation class by name and creates
 * it by reflection. Later calls return that same object.
 */
package unnamed;

public abstract class PersistenceManager  {

        private static PersistenceManager instance;

        public static PersistenceManager getInstance() {
                if (instance == null) {
                        try {
                                Class implClass =
                                        Class.forName("net.sourceforge.floggy.persistence.impl.RecordStoreHelper");
                                // Class.newInstance needs an accessible no-argument constructor on
                                // the loaded class.
                                instance = (PersistenceManager)implClass.newInstance();
                        } catch (ClassNotFoundException ex) {
                                throw new RuntimeException("No PersistableManager implementation was " +
                                        "found. Please check the weaver execution.");
                        } catch (RuntimeException ex) {
                                // Runtime exceptions are rethrown unchanged. Any other exception
                                // is wrapped with its message, or with its class name when the
                                // message is null.
                                throw ex;
                        } catch (Exception ex) {
                                String msg = ex.getMessage();
                                if (msg == null) {
                                        msg = ex.getClass().getName();
                                }
                                throw new RuntimeException(msg);
                        }
                }
                return instance;
        }

        public abstract void deleteObject(Element obj);

        public abstract void deleteAll(Class clas);

        public abstract ElementList query(Class clas, IntSource comparator, IntSource filter);

        /**
         * Fills the given object from the record at index.
         */
        public abstract void loadObject(Element obj, int index);

        public abstract void updateObject(Element obj, int index, boolean test);


        /**
         * Returns the record id.
         */
        public abstract int insertObject(Element obj);

}
