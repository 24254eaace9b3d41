package com.gartetia;

import javax.microedition.midlet.MIDlet;

import unnamed.AppController;

/**
 * <p> MIDlet entry point. Passes the lifecycle calls on to the controller.
 */

public class Application extends MIDlet
{
    /**
     * Static, so shutdown is reached through the class; the constructor sets it and startApp and
     * pauseApp use it.
     */
    private static AppController controller = null;

    public Application()
    {
        controller = new AppController(this);
    }

    public void destroyApp(boolean unconditional)
    {
        AppController.shutdown();
    }

    public void pauseApp()
    {
        controller.pause();
    }

    public void startApp()
    {
        controller.resume();
    }
}
