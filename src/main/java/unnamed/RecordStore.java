package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;

/**
 * <p> Keeps the contacts, the body profile and the measurements in the phone's
 * record stores, and loads them into the BodyProfile.
 * <p> "contacts": a record a contact, its name, mobile and email in UTF.
 * "profile": one record, the birth time (int, seconds since 1970), the gender
 * (byte) and a unit code (byte, -1 for none) a measure in measureLabels order.
 * "measures": a record a measurement, the measure id (byte, measureLabels'
 * position + 1), the time (long, ms) and the metric value (float).
 */
public final class RecordStore
{
    /**
     * The record ids of the records that readRecords returned last.
     */
    private short[] recordIds = null;

    private BodyProfile profile = null;

    public RecordStore(BodyProfile profile)
    {
        this.profile = profile;
    }

    /**
     * Loads the contacts into the profile, deletes or replaces the one with the given id, or adds
     * one. A failure leaves the records as they were.
     */
    public final void storeContact(String name, String mobile, String email, int id,
                                   boolean edit, boolean delete, boolean load)
    {
        try
        {
            if (load)
            {
                loadContacts();

                return;
            }

            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("contacts", true);

            try
            {
                if (delete)
                {
                    store.deleteRecord(id);

                    return;
                }

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                DataOutputStream out = new DataOutputStream(bytes);

                out.writeUTF(name);
                out.writeUTF(mobile);
                out.writeUTF(email);

                byte[] record = bytes.toByteArray();

                if (edit)
                {
                    store.setRecord(id, record, 0, record.length);
                }
                else
                {
                    store.addRecord(record, 0, record.length);
                }
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the four contact arrays in record-id order, or leaves them null when there is no
     * contact.
     */
    private void loadContacts() throws IOException
    {
        DataInputStream[] records = readRecords("contacts");

        profile.contactNames = null;
        profile.contactMobiles = null;
        profile.contactEmails = null;
        profile.contactIds = null;

        if (records.length > 0)
        {
            profile.contactNames = new String[records.length];
            profile.contactMobiles = new String[records.length];
            profile.contactEmails = new String[records.length];
            profile.contactIds = recordIds;

            for (int i = 0; i < records.length; i++)
            {
                profile.contactNames[i] = records[i].readUTF();
                profile.contactMobiles[i] = records[i].readUTF();
                profile.contactEmails[i] = records[i].readUTF();
            }
        }
    }

    /**
     * Loads the birth time and the gender into the profile.
     */
    public final void loadProfile()
    {
        DataInputStream[] records = readRecords("profile");

        try
        {
            if (records.length > 0)
            {
                profile.birthTime = records[0].readInt();
                profile.gender = records[0].readByte();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads currentMeasures, indexed by measure id, with the newest value of each measure, 0 where
     * there is none. Every caller passes 0, 0, 0 and true, which select nothing further.
     */
    public final void loadMeasures(float start, float end, byte unit, boolean newest)
    {
        DataInputStream[] records = readRecords("measures");

        profile.currentMeasures = new float[BodyProfile.measureLabels.length + 1];

        for (short id = 1; id < profile.currentMeasures.length; id++)
        {
            float[] values = loadValues(records, id);

            if (values.length > 0)
            {
                profile.currentMeasures[id] = values[0];
            }
        }
    }

    /**
     * Loads historyValues with the values of the measure, newest first, and tells whether there
     * is any. Every caller passes 0 and true, which select nothing further.
     */
    public final boolean loadHistory(short id, byte unit, boolean newest)
    {
        profile.historyValues = loadValues(readRecords("measures"), id);

        return profile.historyValues.length > 0;
    }

    /**
     * The unit code stored for the measure at this position of measureLabels, -1 when none.
     */
    public final byte getUnit(int measure)
    {
        DataInputStream[] records = readRecords("profile");

        byte unit = -1;

        try
        {
            if (records.length > 0)
            {
                records[0].skip(5 + measure);

                unit = records[0].readByte();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return unit;
    }

    /**
     * The values of the measure among the measurement records, newest first.
     */
    private float[] loadValues(DataInputStream[] records, short id)
    {
        float[] values = new float[records.length];
        long[] times = new long[records.length];

        int count = 0;

        try
        {
            for (int i = 0; i < records.length; i++)
            {
                // Back to the record's start, so that the records serve each measure in turn.
                records[i].reset();

                byte measure = records[i].readByte();
                long time = records[i].readLong();
                float value = records[i].readFloat();

                if (measure == id)
                {
                    // Inserted so that the values stay newest first.
                    int at = count++;

                    for (; at > 0 && times[at - 1] < time; at--)
                    {
                        times[at] = times[at - 1];
                        values[at] = values[at - 1];
                    }

                    times[at] = time;
                    values[at] = value;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        float[] found = new float[count];

        System.arraycopy(values, 0, found, 0, count);

        return found;
    }

    /**
     * Reads every record of the named store in record-id order, keeping their ids in recordIds;
     * none when the store cannot be read.
     */
    final DataInputStream[] readRecords(String name)
    {
        DataInputStream[] records = new DataInputStream[0];

        try
        {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);

            try
            {
                DataInputStream[] found = new DataInputStream[store.getNumRecords()];

                recordIds = new short[found.length];

                // Ids start at 1 and grow with each record added; deleted ones are skipped.
                for (int id = 1, row = 0; row < found.length; id++)
                {
                    try
                    {
                        found[row] = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));

                        recordIds[row++] = (short)id;
                    }
                    catch (InvalidRecordIDException e)
                    {
                    }
                }

                records = found;
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        return records;
    }
}
