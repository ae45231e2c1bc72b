/*
 * Runs the menu on a text canvas, acts on the commands the canvas and its screen send, and drives
 * a tick thread while the MIDlet is active. startApp builds the canvas, its overlay, the screen
 * and the session manager once; every call then sets active and starts a new tick thread. pauseApp
 * and destroyApp only clear active, which ends that thread's loop. commandAction switches the
 * canvas between the boxed help page and the full-screen menu, or ends the MIDlet.
 */
package com.sorrent.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.Labels;
import unnamed.Layer;
import unnamed.TextMenu;

// The MIDlet the host starts: shows the menu on a TextMenu, acts on its commands and runs the game tick.
public class GameMIDletZUMA extends MIDlet implements CommandListener, Runnable
{

    //whether the MIDlet is running; the tick stops when it is paused or destroyed
    public static boolean active;
    //pauses the MIDlet when the canvas is hidden
    public static SessionManager sessionManager;
    //the current screen, which keeps the commands and sees each key first
    public Screen screen;
    //sent by FIRE on a page, LEFT and RIGHT
    public Command fireCommand;
    public Command softCommand1;
    public Command softCommand2;
    //the canvas the menu and pages are shown on
    private TextMenu menu;

    protected void startApp()
    {
        //built the first time only; a later startApp resumes where the MIDlet was
        if (menu == null)
        {
            menu = new TextMenu(this);
            // The layer reads midlet.screen whenever it draws, so screen is assigned before the
            // canvas is made current and can first be painted.
            menu.layer = new Layer(this);
            screen = new Screen(this, menu);
            sessionManager = new SessionManager(this);

            fireCommand = new Command(Labels.ok, Command.OK, 1);
            softCommand1 = new Command(Labels.back, Command.BACK, 1);
            softCommand2 = new Command(Labels.exit, Command.EXIT, 1);
            // The order matters because the screen's command list is positional: Back lands on the
            // left soft key and Exit on the right. fireCommand is never added, so it never shows
            // in the bar.
            menu.addCommands(softCommand1, softCommand2);

            showMenu();
            Display.getDisplay(this).setCurrent(menu);
        }

        active = true;
        // Every startApp starts a fresh tick thread. After pauseApp, the previous loop sees active
        // false within about one 100 ms sleep and ends.
        new Thread(this).start();
    }

    protected void pauseApp()
    {
        active = false;
    }

    protected void destroyApp(boolean unconditional)
    {
        active = false;
    }

    //the game tick: updates the canvas about every 100 ms while the MIDlet is active
    public void run()
    {
        while (active)
        {
            menu.updateGame();
            try
            {
                Thread.sleep(100);
            } catch (InterruptedException e)
            {
            }
        }
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == List.SELECT_COMMAND)
        {
            //the first entry opens the help page, the second exits
            if (menu.getSelectedIndex() == 0)
            {
                menu.showMessage(Labels.helpTitle, Labels.helpText);
                menu.setFullScreen(false);
            } else
            {
                exit();
            }
        } else if (c == softCommand2)
        {
            exit();
        } else
        {
            // Every other command, Back and the FIRE command alike, brings the menu back, so a
            // page is left the same way whichever key sends it.
            showMenu();
        }
    }

    private void showMenu()
    {
        menu.showLines(Labels.select, Labels.entries, false);
        menu.setFullScreen(true);
    }

    private void exit()
    {
        // destroyApp runs first, so active is false and the tick loop stops before the host is
        // told the MIDlet is gone.
        destroyApp(true);
        notifyDestroyed();
    }
}
