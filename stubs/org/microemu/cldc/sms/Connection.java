/*
 * Stand-in for the phone's SMS: the class that MicroEmulator opens for the "sms" scheme. It prints
 * each text message with its number to standard output instead of sending it, and refuses an address
 * that is not a phone number (digits, with an optional leading +), as a phone would.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * <p> A MessageConnection to the number after "sms://".
 */
public final class Connection implements ConnectionImplementation, MessageConnection
{
    private String number = null;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
    {
        number = name.substring("sms://".length());

        if (!number.matches("\\+?[0-9]+"))
        {
            throw new IllegalArgumentException("Not a phone number: \"" + number + "\"");
        }

        return this;
    }

    public Message newMessage(String type)
    {
        return new Text();
    }

    public void send(Message message) throws IOException
    {
        System.out.println("SMS to " + number + ":\n" + ((Text)message).text);
    }

    public void close()
    {
    }

    private static final class Text implements TextMessage
    {
        private String text = "";

        public void setPayloadText(String data)
        {
            text = data;
        }
    }
}
