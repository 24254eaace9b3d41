package unnamed;

import javax.microedition.lcdui.Form;

/**
 * <p> Shown while a task runs; its callers add Cancel and a listener.
 */
public final class WaitScreen extends Form
{
    public WaitScreen()
    {
        super("Please wait");

        append("Please wait...");
    }
}
