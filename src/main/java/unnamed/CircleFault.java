package unnamed;

/**
 * <p> Message type with an optional text.
 */
public final class CircleFault extends MessageBase
{
    public CircleFault()
    {
    }

    /**
     * The no-argument constructor passes no text to the base type.
     */
    public CircleFault(String message)
    {
        super(message);
    }
}
