package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * <p> Starts the app in MicroEmulator's headless device, as the README's run
 * does, and works its screens as a user would; keeps what it prints.
 */
final class Phone
{
    final MIDlet midlet;

    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Phone()
    {
        System.setOut(new PrintStream(printed, true));

        Headless.main(new String[] {"--appclassloader", "system", "com.gartetia.Application",
                                    "--propertiesjad", "Gartetia.jad"});

        midlet = MIDletBridge.getCurrentMIDlet();
    }

    DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * The current screen, once the screen changes queued before have run.
     */
    Displayable screen() throws Exception
    {
        // Twice, so that the screen changes that the first round queues run too.
        for (int round = 0; round < 2; round++)
        {
            CountDownLatch idle = new CountDownLatch(1);

            access().getDisplay().callSerially(idle::countDown);

            assertTrue("the event thread runs", idle.await(5, TimeUnit.SECONDS));
        }

        return access().getCurrent();
    }

    void press(Command command) throws Exception
    {
        Displayable current = screen();

        access().getDisplay().callSerially(() -> access().commandAction(command, current));
    }

    void select(int row) throws Exception
    {
        ((List)screen()).setSelectedIndex(row, true);

        press(List.SELECT_COMMAND);
    }

    /**
     * Fills the current form's text fields in order, then presses the command.
     */
    void submit(Command command, String... values) throws Exception
    {
        type(values);

        press(command);
    }

    /**
     * Fills the current form's text fields in order.
     */
    void type(String... values) throws Exception
    {
        Form form = (Form)screen();

        for (int i = 0, field = 0; field < values.length; i++)
        {
            if (form.get(i) instanceof TextField)
            {
                ((TextField)form.get(i)).setString(values[field++]);
            }
        }
    }

    /**
     * Checks that an alert shows the text, and dismisses it.
     */
    void sees(String text) throws Exception
    {
        // A task's alert comes once the task ends.
        for (int i = 0; i < 100 && !(screen() instanceof Alert); i++)
        {
            Thread.sleep(50);
        }

        Alert alert = (Alert)screen();

        assertTrue(alert.getString(), alert.getString().contains(text));

        press(Alert.DISMISS_COMMAND);
    }

    String[] entries() throws Exception
    {
        List list = (List)screen();

        String[] entries = new String[list.size()];

        for (int i = 0; i < entries.length; i++)
        {
            entries[i] = list.getString(i);
        }

        return entries;
    }

    /**
     * Adds a record, written as DataOutputStream writes the values, through the host's record
     * store.
     */
    static void store(String name, Object... values) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        DataOutputStream out = new DataOutputStream(bytes);

        for (Object value : values)
        {
            if (value instanceof Byte)
            {
                out.writeByte((Byte)value);
            }
            else if (value instanceof Integer)
            {
                out.writeInt((Integer)value);
            }
            else if (value instanceof Long)
            {
                out.writeLong((Long)value);
            }
            else if (value instanceof Float)
            {
                out.writeFloat((Float)value);
            }
            else
            {
                out.writeUTF((String)value);
            }
        }

        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);

        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }
}
