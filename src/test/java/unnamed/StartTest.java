/*
 * Checks the app's start menu, that its back command ends the MIDlet, and that a pause and a
 * resume keep the same screen. Each test starts a fresh headless device through Phone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void startsOnTheCircleMenuAndBackEndsTheApp() throws Exception
    {
        Phone phone = new Phone();

        assertEquals("com.gartetia.Application", phone.midlet.getClass().getName());
        assertArrayEquals(new String[] {"Create Circle", "Invite To Circle", "Join a Circle", "Circle Members",
                                        "Share Summary"}, phone.entries());
        // Row 4, Share Summary, is the only row whose icon is checked.
        assertNotNull(((List)phone.screen()).getImage(4));

        phone.press(AppController.backCommand);

        // The MIDlet does not end at once, so this polls up to 100 times at 50 ms, about five
        // seconds, for the emulator to drop it.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == phone.midlet; i++)
        {
            Thread.sleep(50);
        }

        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void pauseAndResumeBringBackTheSameScreen() throws Exception
    {
        Phone phone = new Phone();

        phone.select(2);

        Displayable form = phone.screen();

        // Pausing and resuming through the MIDlet access, as the device would, must leave the same
        // form object current.
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(phone.midlet).startApp();

        assertSame(form, phone.screen());

        // Back from the Join a Circle form returns to the five-entry start menu.
        phone.press(AppController.backCommand);

        assertEquals(5, phone.entries().length);
    }
}
