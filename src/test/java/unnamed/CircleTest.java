/*
 * Runs the Circle server as a separate Java process for the whole class, then drives the app
 * through Phone to create and join Circles and checks the reply each request shows. The server
 * keeps its Circles between the two tests, so each test uses its own Circle name and their order
 * does not matter.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CircleTest
{
    private static Process server = null;

    /**
     * Starts the Circle server's stand-in as the README does, on the JAD's port.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CircleServer.java", "8090")
                .redirectErrorStream(true).start();

        // Blocks until the server prints its first line; with errors merged into the output, a
        // failed start shows up as the assertion's message.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();

        assertTrue(line, line.startsWith("Circle server on port"));
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
    }

    @Test
    public void createsAndJoinsCirclesOrShowsTheRefusal() throws Exception
    {
        Phone phone = new Phone();

        phone.select(0);
        phone.submit(AppController.createCommand, "Runners", "secret", "secret");
        phone.sees("Your Circle is created.");
        // The joins depend on Runners created just above; the second join repeats the username so
        // that the server refuses it.
        phone.select(0);
        phone.submit(AppController.createCommand, "Runners", "other", "other");
        phone.sees("That Circle name is taken.");
        phone.select(2);
        phone.submit(CircleUi.joinCommand, "Runners", "ann", "pass", "pass");
        phone.sees("You have joined the Circle.");
        phone.select(2);
        phone.submit(CircleUi.joinCommand, "Runners", "ann", "pass", "pass");
        phone.sees("That username is taken in this Circle.");
        phone.select(2);
        phone.submit(CircleUi.joinCommand, "Nobody", "ann", "pass", "pass");
        phone.sees("There is no Circle of that name.");
    }

    @Test
    public void sendsNothingUntilThePasswordsMatch() throws Exception
    {
        Phone phone = new Phone();

        phone.select(0);
        // The passwords differ, so the app shows its own message; Back leaves it before the retry
        // with matching passwords.
        phone.submit(AppController.createCommand, "Walkers", "secret", "secrets");
        phone.sees("Passwords do not match");
        phone.press(AppController.backCommand);
        phone.select(0);
        phone.submit(AppController.createCommand, "Walkers", "secret", "secret");
        phone.sees("Your Circle is created.");
    }
}
