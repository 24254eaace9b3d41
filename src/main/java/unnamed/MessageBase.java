package unnamed;

/**
 * <p> Exception with an optional text; CircleFault carries the Circle server's refusal in it.
 */
public class MessageBase extends Exception
{
    public MessageBase()
    {
    }

    public MessageBase(String message)
    {
        super(message);
    }
}
