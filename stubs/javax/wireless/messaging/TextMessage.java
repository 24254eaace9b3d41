/*
 * Stand-in for the WMA (JSR 120) API, which no registry serves: only what the app calls.
 */
package javax.wireless.messaging;

/**
 * <p> A message whose payload is text.
 */
public interface TextMessage extends Message
{
    void setPayloadText(String data);
}
