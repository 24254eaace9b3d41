package unnamed;

import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * <p> Creates the app's classes and joins them, keeps the history of screens,
 * shows alerts and holds the commands that the screens share.
 */
public final class AppController implements CommandListener
{
    public static final Command okCommand = new Command("OK", Command.OK, 1);
    public static final Command backCommand = new Command("Back", Command.BACK, 1);
    public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    public static final Command saveNewCommand = new Command("Save", Command.SCREEN, 1);
    public static final Command saveEditCommand = new Command("Save", Command.SCREEN, 1);
    public static final Command editCommand = new Command("Edit", Command.SCREEN, 1);
    public static final Command deleteCommand = new Command("Delete", Command.SCREEN, 2);
    public static final Command confirmCommand = new Command("Confirm", Command.OK, 1);
    public static final Command createCommand = new Command("Create", Command.SCREEN, 1);

    /**
     * Static, so that shutdown() reaches it; the tasks read the JAD's properties through it.
     */
    static MIDlet midlet = null;

    final Display display;

    public byte state = 0;

    public List menuList = null;

    public Displayable currentScreen = null;

    public CircleTask task = null;

    public Thread taskThread = null;

    private CircleUi circleUi = null;

    /**
     * Set by pause() to the screen that resume() shows again.
     */
    private Displayable pausedScreen = null;

    /**
     * Each kept screen is pushed with the state it was shown in, the state on top.
     */
    private Stack history = new Stack();

    public AppController(MIDlet midlet)
    {
        AppController.midlet = midlet;

        display = Display.getDisplay(midlet);

        UnitConverter converter = new UnitConverter();

        BodyProfile profile = new BodyProfile(converter);

        RecordStore recordStore = new RecordStore(profile);

        profile.recordStore = recordStore;

        circleUi = new CircleUi(this, display, profile, new EnergyLog(recordStore), recordStore);
    }

    public final void pause()
    {
        pausedScreen = display.getCurrent();
    }

    public final void resume()
    {
        if (pausedScreen == null)
        {
            circleUi.showCircleMenu();
        }
        else
        {
            display.setCurrent(pausedScreen);
        }
    }

    public static void shutdown()
    {
        midlet.notifyDestroyed();
    }

    /**
     * Keeps the screen with the current state, for restoreScreen to bring back.
     */
    public final void disposeScreen(Displayable screen)
    {
        history.push(screen);

        history.push(new Byte(state));
    }

    /**
     * Brings back the newest kept screen with its state; -1, the only offset passed, is one step
     * back. With nothing kept the app ends.
     */
    public final Displayable restoreScreen(byte offset)
    {
        if (history.empty())
        {
            shutdown();

            return null;
        }

        state = ((Byte)history.pop()).byteValue();

        Displayable screen = (Displayable)history.pop();

        if (screen instanceof List)
        {
            menuList = (List)screen;
        }

        display.setCurrent(screen);

        return screen;
    }

    /**
     * With confirm, the alert carries Confirm and Cancel for the listener and stays until one is
     * chosen; otherwise the user dismisses it and next, or the screen beneath when next is null,
     * is shown. Modal keeps the alert until it is dismissed.
     */
    public final void showAlert(String title, String text, AlertType type, boolean confirm,
                                Displayable next, boolean modal, CommandListener listener)
    {
        Alert alert = new Alert(title, text, null, type);

        if (modal)
        {
            alert.setTimeout(Alert.FOREVER);
        }

        if (confirm)
        {
            alert.addCommand(confirmCommand);
            alert.addCommand(cancelCommand);
            alert.setCommandListener(listener);
        }

        // Queued behind next, so that the alert is shown over it and goes back to it.
        if (next != null)
        {
            display.setCurrent(next);
        }

        display.setCurrent(alert);
    }

    /**
     * The two flags are false at every caller and change nothing. An icon that cannot be loaded
     * leaves its entry without an image.
     */
    public static List buildList(String title, String[] names, String[] icons, Command[] commands,
                                 boolean firstFlag, boolean secondFlag, CommandListener listener)
    {
        List list = new List(title, List.IMPLICIT);

        for (int i = 0; i < names.length; i++)
        {
            Image image = null;

            try
            {
                image = Image.createImage("/" + icons[i]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            list.append(names[i], image);
        }

        for (int i = 0; i < commands.length; i++)
        {
            list.addCommand(commands[i]);
        }

        list.setCommandListener(listener);

        return list;
    }

    /**
     * Cancel on a Circle task's wait screen goes back; the task then reports nothing.
     */
    public final void commandAction(Command command, Displayable screen)
    {
        if (command == cancelCommand)
        {
            restoreScreen((byte)-1);
        }
    }
}
