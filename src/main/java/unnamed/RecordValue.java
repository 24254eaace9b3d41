package unnamed;

/**
 * <p> A value held by a record.
 */
public interface RecordValue
{
}
