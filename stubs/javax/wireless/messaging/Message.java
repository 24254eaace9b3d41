/*
 * Stand-in for the WMA (JSR 120) API, which no registry serves: only what the app calls.
 */
package javax.wireless.messaging;

/**
 * <p> A message that a MessageConnection sends.
 */
public interface Message
{
}
