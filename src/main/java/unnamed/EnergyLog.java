package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * <p> Sums the energy entries of the record store "energy": a record an entry,
 * its time (long, ms), kcal eaten (int) and kcal burned (int).
 */
public final class EnergyLog
{
    private RecordStore recordStore = null;

    public EnergyLog(RecordStore recordStore)
    {
        this.recordStore = recordStore;
    }

    /**
     * The kcal eaten today, the average eaten a day over the days that have entries, and the kcal
     * burned today, as whole numbers.
     */
    public final String[] formatEnergy()
    {
        DataInputStream[] records = recordStore.readRecords("energy");

        int today = dayOf(System.currentTimeMillis());

        int eatenToday = 0;
        int burnedToday = 0;
        int eatenTotal = 0;

        Hashtable days = new Hashtable();

        try
        {
            for (int i = 0; i < records.length; i++)
            {
                Integer day = new Integer(dayOf(records[i].readLong()));

                int eaten = records[i].readInt();
                int burned = records[i].readInt();

                days.put(day, day);

                eatenTotal += eaten;

                if (day.intValue() == today)
                {
                    eatenToday += eaten;
                    burnedToday += burned;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        int average = 0;

        if (!days.isEmpty())
        {
            average = eatenTotal / days.size();
        }

        String[] lines = {String.valueOf(eatenToday), String.valueOf(average), String.valueOf(burnedToday)};

        return lines;
    }

    /**
     * A number that is the same for all times of one local calendar day.
     */
    private static int dayOf(long time)
    {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(time));

        return (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) * 31
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
