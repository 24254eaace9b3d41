package unnamed;

/**
 * <p> A holder of bytes.
 */
public interface ByteSource
{
}
