/*
 * Keeps one user's body data, history and contacts in public fields that are read after calls to
 * the RecordStore's load methods, and turns them into display strings and a BMR estimate. A method
 * that needs data first calls a load method, then reads currentMeasures, historyValues or the
 * contact arrays. reset clears every loaded field, so a later reader has to load again. Weights
 * are converted by the UnitConverter into the stored weight unit, or into defaultUnits[0] when the
 * store reports -1. BMI is computed from the unconverted values.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * <p> Holds the user's body data, measurement history and contacts,
 * and formats measurements, BMI and BMR from them.
 */
public final class BodyProfile
{
    /**
     * Parallel to measureKinds: both arrays have seven entries, one per label.
     */
    public static final String[] measureLabels = {"Weight", "Height", "Waist",
                                                  "Chest", "Neck", "Hip",
                                                  "Dress Size"};

    public static final byte[] measureKinds = {2, 2, 2, 0, 0, 1, 1};

    public static final String[] genders = {"Male", "Female"};

    /**
     * Indexed like measureLabels, so defaultUnits[0] is the fallback unit for the weight line.
     */
    public byte[] defaultUnits = null;

    public byte[] unitPairA = null;
    public byte[] unitPairB = null;
    public byte[] unitPairC = null;

    public byte[] tableValues = null;

    /**
     * Index into the contact arrays for the contact being viewed, edited or deleted; selectUnit
     * also writes it.
     */
    public byte selectedIndex = 0;

    public String note = "";

    public int birthTime = 0;

    public byte gender = 0;

    public int[] intValues = null;

    public float[] historyValues = null;
    public float[][] history = null;

    public float[] currentMeasures = null;

    public byte pendingCount = 0;

    /**
     * contactNames, contactMobiles, contactEmails and contactIds are parallel arrays, one entry
     * per contact, all indexed by selectedIndex.
     */
    public String[] contactNames = null;
    public String[] contactMobiles = null;
    public String[] contactEmails = null;

    public short[] contactIds = null;

    private UnitConverter converter = null;
    public RecordStore recordStore = null;

    public BodyProfile(UnitConverter converter)
    {
        this.converter = converter;

        // unit codes of UnitConverter
        defaultUnits = new byte[] {7, 0, 0, 0, 0, 0, 10};

        unitPairA = new byte[] {7, 12};
        unitPairB = new byte[] {0, 11};
        unitPairC = new byte[] {0, 3};
    }

    /**
     * Looks up the row stored in tableValues at index, stores it as selectedIndex and returns it.
     */
    public final byte selectUnit(byte index)
    {
        byte row = tableValues[index];

        selectedIndex = row;

        return selectedIndex;
    }

    public final double calculateBmr()
    {
        // The age, gender and measures read below come after these two loads. reset is called only
        // after they have been copied into locals, so clearing the fields does not change the
        // result.
        recordStore.loadProfile();

        recordStore.loadMeasures(0f, 0f, (byte)0, true);

        short age = ageInYears(birthTime);

        byte gen = gender;

        float height = converter.convert(currentMeasures[2], (byte)0, true);

        float weight = currentMeasures[1];

        reset();

        return computeBmr(gen, weight, height, age);
    }

    /**
     * Gender 1, the index of "Female" in genders, takes the first formula and any other value
     * takes the second. Example: gen 0, weight 70, height 175, age 30 gives 66 + 959 + 875 - 204 =
     * 1696; gen 1, weight 60, height 165, age 30 gives 655 + 576 + 297 - 141 = 1387.
     */
    public static double computeBmr(byte gen, float weight, float height, short age)
    {
        double bmr = 0.0;

        if (gen == 1)
        {
            bmr = 655 + (9.6 * weight) + (1.8 * height) - (4.7 * age);
        }
        else
        {
            bmr = 66 + (13.7 * weight) + (5 * height) - (6.8 * age);
        }

        return bmr;
    }

    /**
     * The full years lived: one less than the difference of the years before this year's
     * birthday.
     */
    public static short ageInYears(long birthTime)
    {
        Calendar calendar = Calendar.getInstance();

        int yearNow = calendar.get(Calendar.YEAR);

        // Month times 31 plus day keeps the order of dates, because no day of a month exceeds 31.
        // Example: 5 March gives 2 * 31 + 5 = 67.
        int dayNow = calendar.get(Calendar.MONTH) * 31 + calendar.get(Calendar.DAY_OF_MONTH);

        // birthTime is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
        // expects.
        calendar.setTime(new Date(birthTime * 1000l));

        int birthYear = calendar.get(Calendar.YEAR);

        short years = (short)(yearNow - birthYear);

        // Example: today is 5 March (67) and the birthday is 10 March (72). Since 67 < 72, the
        // birthday has not come yet and one year is taken off.
        if (dayNow < calendar.get(Calendar.MONTH) * 31 + calendar.get(Calendar.DAY_OF_MONTH))
        {
            years--;
        }

        return years;
    }

    public final String[] formatMeasures()
    {
        String weight = null;
        String bmi = null;

        recordStore.loadMeasures(0f, 0f, (byte)0, true);

        // -1 means no weight unit is stored.
        byte unit = recordStore.getUnit(0);

        if (unit == -1)
        {
            unit = defaultUnits[0];
        }

        float weightMetric = currentMeasures[1];

        float weightConverted = converter.convert(weightMetric, unit, true);

        float heightMetric = currentMeasures[2];

        StringBuffer buffer = new StringBuffer();

        // Zero means not recorded, and the weight line stays empty.
        if (weightConverted != 0f)
        {
            // unit 12 is shown in two parts
            if (unit == 12)
            {
                float[] parts = converter.toParts(weightConverted, unit);

                buffer.append(converter.formatParts(parts, unit));
            }
            else
            {
                buffer.append(converter.formatFloat(weightConverted));

                buffer.append(converter.unitNames[unit]);
            }

            weight = buffer.toString();

            buffer.delete(0, buffer.length());
        }
        else
        {
            weight = "";
        }

        if (heightMetric != 0f && weightMetric != 0f)
        {
            // Uses the unconverted values. Example: 70 and 1.75 give 70 / 3.0625 ≈ 22.86. Zero in
            // either value skips the line, which avoids a division by zero.
            float ratio = (weightMetric / (heightMetric * heightMetric));

            buffer.append(converter.formatFloat(ratio));

            bmi = buffer.toString();

            buffer.delete(0, buffer.length());
        }
        else
        {
            bmi = "";
        }

        String[] lines = {weight, bmi};

        return lines;
    }

    public final String[] formatHistory()
    {
        String startWeight = "";

        byte unit = recordStore.getUnit(0);

        if (unit == -1)
        {
            unit = defaultUnits[0];
        }

        // The returned flag says whether a series was loaded; false leaves the start and end
        // values at zero, which formats as empty strings.
        boolean weightFlag = recordStore.loadHistory((short)1, (byte)0, true);

        // Kept in a local because the next loadHistory call fills historyValues again.
        float[] weightValues = historyValues;

        boolean heightFlag = recordStore.loadHistory((short)2, (byte)0, true);

        float[] heightValues = historyValues;

        float startWeightKg = 0f;
        float endWeightKg = 0f;

        float startHeight = 0f;
        float endHeight = 0f;

        String endBmi = "";

        if (weightFlag)
        {
            // The first entry of a series is taken as its start value and the last as its end
            // value; with one entry both are the same.
            startWeightKg = weightValues[0];
            endWeightKg = weightValues[weightValues.length - 1];
        }

        if (heightFlag)
        {
            startHeight = heightValues[0];
            endHeight = heightValues[heightValues.length - 1];
        }

        startWeight = formatValue(startWeightKg, unit);

        String endWeight = formatValue(endWeightKg, unit);

        String startBmi = null;

        StringBuffer buffer = new StringBuffer();

        if (startHeight != 0f && startWeightKg != 0f)
        {
            float ratio = (startWeightKg / (startHeight * startHeight));

            buffer.append(converter.formatPrecise(ratio, (byte)1));

            startBmi = buffer.toString();

            buffer.delete(0, buffer.length());
        }
        else
        {
            startBmi = "";
        }

        buffer.delete(0, buffer.length());

        if (endHeight != 0f && endWeightKg != 0f)
        {
            float ratio = (endWeightKg / (endHeight * endHeight));

            buffer.append(converter.formatPrecise(ratio, (byte)1));

            endBmi = buffer.toString();

            buffer.delete(0, buffer.length());
        }
        else
        {
            endBmi = "";
        }

        // Order is start weight, end weight, start BMI, end BMI; CircleUi reads them by these
        // positions.
        String[] lines = {startWeight, endWeight, startBmi, endBmi};

        return lines;
    }

    /**
     * Returns an empty string for zero; values are converted to the unit first.
     */
    private String formatValue(float value, byte unit)
    {
        String output = null;

        StringBuffer buffer = new StringBuffer();

        if (value != 0f)
        {
            // unit 12 is shown in two parts
            if (unit == 12)
            {
                // The value is converted into the unit before it is split into parts.
                float[] parts = converter.toParts(converter.convert(value, unit, true), unit);

                buffer.append(converter.formatParts(parts, unit));
            }
            else
            {
                float weightConverted = converter.convert(value, unit, true);

                buffer.append(converter.formatPrecise(weightConverted, (byte)1));

                buffer.append(converter.unitNames[unit]);
            }

            output = buffer.toString();

            buffer.delete(0, buffer.length());
        }
        else
        {
            output = "";
        }

        return output;
    }

    /**
     * Clears every loaded field but keeps converter, recordStore and the unit tables, so the
     * object can be reloaded later.
     */
    public final void reset()
    {
        note = "";
        birthTime = 0;
        gender = 0;

        tableValues = null;
        selectedIndex = 0;

        intValues = null;

        historyValues = null;

        currentMeasures = null;

        history = null;

        pendingCount = 0;

        contactNames = null;
        contactMobiles = null;
        contactEmails = null;
        contactIds = null;

        // Only a hint to the VM to collect the arrays just released.
        System.gc();
    }
}
