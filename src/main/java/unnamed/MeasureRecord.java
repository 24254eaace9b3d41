package unnamed;

/**
 * <p> Record holding five values besides those of the base record.
 * The second constructor argument is not used.
 */
public final class MeasureRecord extends BaseRecord
{
    public RecordValue firstValue;
    public RecordValue secondValue;
    public RecordValue thirdValue;
    public RecordValue fourthValue;
    public RecordValue fifthValue;

    public MeasureRecord(RecordValue flag, RecordValue stamp, RecordValue unit,
                            RecordValue value1, RecordValue value2,
                            RecordValue value3, RecordValue value4,
                            RecordValue value5)
    {
        // Passes true, flag and unit to the base record; stamp is neither passed on nor stored.
        super(true, flag, unit);

        firstValue = value1;
        secondValue = value2;
        thirdValue = value3;
        fourthValue = value4;
        fifthValue = value5;
    }
}
