/*
 * Stand-in for the WMA (JSR 120) API, which no registry serves: only what the app calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * <p> A connection that makes and sends messages, opened for "sms://" and a number.
 */
public interface MessageConnection extends Connection
{
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
