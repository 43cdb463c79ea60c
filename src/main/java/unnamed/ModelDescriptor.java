package unnamed;

/**
 * A model exposed as raw bytes, names and descriptions.
 */
public interface ModelDescriptor
{
    public byte[] getBytes();
    public String[] getNames();
    public String[] getDescriptions();
}
