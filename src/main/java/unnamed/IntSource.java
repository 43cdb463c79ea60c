/*
 * A pull-style source of int values, read through hasNext and nextValue.
 */
package unnamed;

public interface IntSource
{
   boolean hasNext();
   int nextValue();
}
