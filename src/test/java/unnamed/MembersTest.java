/*
 * Drives the contacts screens through Phone, adding, viewing, editing, deleting and validating
 * contacts and checking the list entries after each step. The list shows New Contact first, then
 * the contacts in the order they were stored.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MembersTest
{
    @Test
    public void addsViewsEditsAndDeletesContacts() throws Exception
    {
        Phone phone = new Phone();

        phone.select(3);
        phone.select(0);
        phone.submit(AppController.saveNewCommand, "Ann", "5551234", "ann@example.org");
        phone.sees("Contact Saved");
        phone.select(0);
        phone.submit(AppController.saveNewCommand, "Bob", "5559876", "");
        phone.sees("Contact Saved");

        assertArrayEquals(new String[] {"New Contact", "Ann", "Bob"}, phone.entries());

        phone.select(1);

        Form view = (Form)phone.screen();

        // Item 1 of the view holds the mobile and item 2 the email.
        assertEquals("5551234", ((StringItem)view.get(1)).getText());
        assertEquals("ann@example.org", ((StringItem)view.get(2)).getText());

        phone.press(AppController.editCommand);
        phone.submit(AppController.saveEditCommand, "Anna", "5551234", "anna@example.org");
        phone.sees("Contact Saved");

        // The edit replaces the record under the same id, so Anna keeps her place before Bob.
        assertArrayEquals(new String[] {"New Contact", "Anna", "Bob"}, phone.entries());

        phone.select(2);
        phone.press(AppController.backCommand);
        phone.press(AppController.deleteCommand);
        phone.sees("\"Bob\"");

        // Cancel on the confirmation keeps Bob; only Confirm deletes him.
        phone.press(AppController.cancelCommand);

        assertArrayEquals(new String[] {"New Contact", "Anna", "Bob"}, phone.entries());

        phone.press(AppController.deleteCommand);
        phone.press(AppController.confirmCommand);

        assertArrayEquals(new String[] {"New Contact", "Anna"}, phone.entries());

        phone.press(AppController.backCommand);

        // Back from the contacts list returns to the main menu, which has five entries.
        assertEquals(5, phone.entries().length);
    }

    @Test
    public void savesNoContactWithoutANameOrAMobile() throws Exception
    {
        Phone phone = new Phone();

        phone.select(3);
        phone.select(0);
        phone.submit(AppController.saveNewCommand, "", "5551234", "");
        phone.sees("Enter a name.");
        phone.submit(AppController.saveNewCommand, "Ann", "", "");
        phone.sees("Enter a mobile number.");
        phone.press(AppController.backCommand);

        // Neither refused save stored a record, so only New Contact remains.
        assertArrayEquals(new String[] {"New Contact"}, phone.entries());
    }
}
