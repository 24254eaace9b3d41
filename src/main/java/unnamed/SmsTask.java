package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * <p> Sends a text by SMS to each number, and reports to CircleUi whether all
 * went.
 */
public final class SmsTask implements Runnable
{
    private String[] numbers = null;
    private String text = null;
    private CircleUi circleUi = null;
    private WaitScreen waitScreen = null;

    public SmsTask(String[] numbers, String text, CircleUi circleUi, WaitScreen waitScreen)
    {
        this.numbers = numbers;
        this.text = text;
        this.circleUi = circleUi;
        this.waitScreen = waitScreen;
    }

    public void run()
    {
        int sent = 0;

        boolean failed = false;

        // Null when Send to All finds no contact.
        for (int i = 0; numbers != null && i < numbers.length; i++)
        {
            try
            {
                MessageConnection connection = (MessageConnection)Connector.open("sms://" + numbers[i]);

                try
                {
                    TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);

                    message.setPayloadText(text);

                    connection.send(message);

                    sent++;
                }
                finally
                {
                    connection.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                failed = true;
            }
        }

        final boolean success = sent > 0 && !failed;

        // Runs after the screen changes queued before it, so that after Cancel nothing is reported.
        Display.getDisplay(AppController.midlet).callSerially(new Runnable()
        {
            public void run()
            {
                if (waitScreen.isShown())
                {
                    circleUi.onSmsResult(success);
                }
            }
        });
    }
}
