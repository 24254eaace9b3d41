/*
 * Stores a profile and measurements in the layouts RecordStore reads, reaches the BodyProfile
 * inside the app through private fields, and checks the texts and numbers it derives from them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;

import com.gartetia.Application;

public class BodyTest
{
    /**
     * The profile that AppController creates and joins in the started app.
     */
    static BodyProfile profile(Phone phone) throws Exception
    {
        Object controller = field(Application.class, null, "controller");

        return (BodyProfile)field(CircleUi.class, field(AppController.class, controller, "circleUi"), "profile");
    }

    /**
     * getDeclaredField finds only fields declared by that exact class, so each step names the
     * class that holds the field; owner is null for a static field.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);

        field.setAccessible(true);

        return field.get(owner);
    }

    /**
     * A woman born 30 years ago tomorrow, weighing 72 kg then 70 kg, 1.75 m tall.
     */
    static void storeWoman(byte weightUnit) throws Exception
    {
        Calendar birth = Calendar.getInstance();

        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DAY_OF_MONTH, 1);

        // The int is the birth in seconds, then gender 1 and seven unit codes in measureLabels
        // order: the weight's unit, five zeros, and 10 last.
        Phone.store("profile", (int)(birth.getTimeInMillis() / 1000), (byte)1, weightUnit, (byte)0, (byte)0, (byte)0,
              (byte)0, (byte)0, (byte)10);

        long now = System.currentTimeMillis();

        // Weight, id 1, is stored twice a day apart, so the newest, 70, is current and the history
        // lists 70 then 72.
        Phone.store("measures", (byte)1, now - 1000, 70f);
        Phone.store("measures", (byte)1, now - 86400000L, 72f);
        Phone.store("measures", (byte)2, now - 86400000L, 1.75f);
    }

    @Test
    public void computesBmrBmiAndHistoryFromStoredData() throws Exception
    {
        Phone phone = new Phone();

        storeWoman((byte)-1);

        BodyProfile profile = profile(phone);

        // BMI is 70 / 1.75² = 22.86, shown as 22.9; the older 72 kg gives 23.51, shown as 23.5.
        assertArrayEquals(new String[] {"70.0kg", "22.9"}, profile.formatMeasures());
        assertArrayEquals(new String[] {"70.0kg", "72.0kg", "22.9", "23.5"}, profile.formatHistory());

        // Age 29, the birthday being tomorrow.
        assertEquals(655 + 9.6 * 70 + 1.8 * 175 - 4.7 * 29, profile.calculateBmr(), 0.01);
        assertNull(profile.currentMeasures);

        profile.tableValues = new byte[] {4, 9};

        assertEquals(9, profile.selectUnit((byte)1));
    }

    @Test
    public void showsStonesAndPoundsWhenChosen() throws Exception
    {
        Phone phone = new Phone();

        storeWoman((byte)12);

        BodyProfile profile = profile(phone);

        // UnitConverter turns 70 kg into 154.32 lb, rounded to 154, which is 11 stones and 0
        // pounds; 72 kg gives 158.73, rounded to 159, which is 11 stones 5 pounds.
        assertEquals("11st 0lb", profile.formatMeasures()[0]);
        assertArrayEquals(new String[] {"11st 0lb", "11st 5lb", "22.9", "23.5"}, profile.formatHistory());
    }

    @Test
    public void givesEmptyTextsWithNothingStored() throws Exception
    {
        BodyProfile profile = profile(new Phone());

        assertArrayEquals(new String[] {"", ""}, profile.formatMeasures());
        assertArrayEquals(new String[] {"", "", "", ""}, profile.formatHistory());
    }
}
