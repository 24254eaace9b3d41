package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * <p> Posts a Circle account request to the server named by the JAD attribute
 * Circle-Server-URL, and shows its answer over the screen before the wait
 * screen.
 * <p> The body is the action byte (1 create, 2 join), the number of keys, then
 * each key and its value in UTF; the server answers 200 or a refusal, with its
 * text in the header Circle-Reply.
 */
public final class CircleTask implements Runnable
{
    private AppController controller = null;
    private WaitScreen waitScreen = null;
    private Hashtable keyValues = null;
    private byte action = 0;

    public CircleTask(AppController controller, WaitScreen waitScreen, Hashtable keyValues, byte action)
    {
        this.controller = controller;
        this.waitScreen = waitScreen;
        this.keyValues = keyValues;
        this.action = action;
    }

    public void run()
    {
        try
        {
            report("Circle", post(), AlertType.INFO);
        }
        catch (CircleFault fault)
        {
            report("Error", fault.getMessage(), AlertType.ERROR);
        }
        catch (IOException e)
        {
            report("Error", "The Circle server could not be reached.", AlertType.ERROR);
        }
    }

    private String post() throws IOException, CircleFault
    {
        HttpConnection connection = (HttpConnection)Connector.open(AppController.midlet.getAppProperty("Circle-Server-URL"));

        try
        {
            connection.setRequestMethod(HttpConnection.POST);

            DataOutputStream out = connection.openDataOutputStream();

            out.writeByte(action);
            out.writeByte(keyValues.size());

            for (Enumeration keys = keyValues.keys(); keys.hasMoreElements();)
            {
                String key = (String)keys.nextElement();

                out.writeUTF(key);
                out.writeUTF((String)keyValues.get(key));
            }

            out.close();

            String reply = connection.getHeaderField("Circle-Reply");

            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new CircleFault(reply);
            }

            return reply;
        }
        finally
        {
            connection.close();
        }
    }

    /**
     * Runs after the screen changes queued before it, so that after Cancel, when the wait screen
     * is no longer shown, nothing is reported.
     */
    private void report(final String title, final String text, final AlertType type)
    {
        controller.display.callSerially(new Runnable()
        {
            public void run()
            {
                if (waitScreen.isShown())
                {
                    Displayable screen = controller.restoreScreen((byte)-1);

                    controller.showAlert(title, text, type, false, screen, true, null);
                }
            }
        });
    }
}
