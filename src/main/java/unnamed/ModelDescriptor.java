package unnamed;

/**
 * A model that offers distributions by code, with the labels and values of its parameters.
 */
public interface ModelDescriptor
{
    public byte[] getDistributionCodes();
    public String[] getParameterValues();
    public String[] getParameterLabels();
}
