/*
 * Drives the Circle invitation and summary-sharing screens through Phone, and checks the text
 * messages that the SMS connection prints to standard output, which Phone captures. Contacts and
 * energy entries are written into record stores before the screens that read them are opened.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmsTest
{
    @Test
    public void sendsAnInvitationToAnEnteredNumberOrToAll() throws Exception
    {
        Phone phone = new Phone();

        // Row 1 of the start menu is Invite To Circle; pressing invite before a name is typed must
        // bring an alert asking for one.
        phone.select(1);
        phone.press(CircleUi.inviteCommand);
        phone.sees("Enter a Circle name");
        phone.submit(CircleUi.inviteCommand, "Runners");
        phone.select(0);
        phone.submit(CircleUi.sendSmsCommand, "5551234");
        phone.sees("SMS sent.");

        assertTrue(phone.printed.toString().contains("SMS to 5551234:\nJoin my CIRCLE - \"Runners\""));

        // With no contacts stored yet, inviting everyone sends nothing.
        phone.select(1);
        phone.submit(CircleUi.inviteCommand, "Runners");
        phone.select(1);
        phone.sees("SMS not sent.");

        // Each contact record is a name, a number and a third string; the leading + still matches
        // the SMS connection's number pattern.
        Phone.store("contacts", "Ann", "5550001", "");
        Phone.store("contacts", "Bob", "+5550002", "");

        phone.select(1);
        phone.submit(CircleUi.inviteCommand, "Runners");
        phone.select(1);
        phone.sees("SMS sent.");

        assertTrue(phone.printed.toString().contains("SMS to 5550001:\nJoin my CIRCLE"));
        assertTrue(phone.printed.toString().contains("SMS to +5550002:\nJoin my CIRCLE"));

        phone.select(1);
        phone.submit(CircleUi.inviteCommand, "Runners");
        phone.select(0);
        // An empty number fails the SMS connection's digits check when it opens, so the app
        // reports the send as failed.
        phone.submit(CircleUi.sendSmsCommand, "");
        phone.sees("SMS not sent.");
    }

    @Test
    public void sharesTheSummaryWithAContact() throws Exception
    {
        Phone phone = new Phone();

        BodyTest.storeWoman((byte)-1);

        // The two entries dated one day (86400000 ms) earlier fall on a previous day, so today's
        // figures come only from the first entry.
        long now = System.currentTimeMillis();

        Phone.store("energy", now, 1800, 300);
        Phone.store("energy", now - 86400000L, 2000, 0);
        Phone.store("energy", now - 86400000L, 200, 100);
        Phone.store("contacts", "Ann", "5550001", "");

        // Row 4 of the start menu is Share Summary.
        phone.select(4);
        phone.select(2);
        phone.sees("SMS sent.");

        assertTrue(phone.printed.toString().contains("SMS to 5550001:\nWeight: 70.0kg\nPrevious: 72.0kg\nBMI: 22.9\n"
                + "Previous: 23.5\nToday kCal: 1800\nAvg kCal: 2000\nToday kCalBurned: 300\n"));
    }
}
