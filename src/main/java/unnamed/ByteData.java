package unnamed;

/**
 * <p> Holds its own copy of a byte array.
 */
public final class ByteData implements ByteSource
{
    public byte[] bytes;

    public ByteData(byte[] bytes)
    {
        this(bytes, 0, bytes.length);
    }

    private ByteData(byte[] bytes, int offset, int length)
    {
        // Copies the bytes, so later changes to the caller's array are not seen here.
        this.bytes = new byte[length];
        System.arraycopy(bytes, offset, this.bytes, 0, length);
    }
}
