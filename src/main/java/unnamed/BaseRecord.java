package unnamed;

/**
 * <p> Keeps the values that a record passes on from its constructor.
 */
public class BaseRecord
{
    public boolean stored;
    public RecordValue flag;
    public RecordValue unit;

    public BaseRecord(boolean stored, RecordValue flag, RecordValue unit)
    {
        this.stored = stored;
        this.flag = flag;
        this.unit = unit;
    }
}
