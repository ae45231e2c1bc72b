/*
 * Maps the two soft keys onto the stored commands by their position and forwards a pressed one to
 * the MIDlet's commandAction. update repaints the canvas once a tick.
 */
package com.sorrent.game;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import unnamed.TextMenu;

// The current screen: keeps the canvas's commands, sees each key before the canvas turns it into a
// game action, and repaints the canvas on every tick.
public final class Screen
{

    //the key codes of the left and right soft keys
    private static final int softKeyLeft = -6;
    private static final int softKeyRight = -7;
    //the commands given to addCommand, the first on the left soft key, the second on the right
    public Vector commands = new Vector();
    //a reference to the main MIDlet, which the commands are sent to
    private GameMIDletZUMA midlet;
    //the canvas this screen is shown on
    private TextMenu canvas;

    public Screen(GameMIDletZUMA midlet, TextMenu canvas)
    {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    public final void addCommand(Command cmd)
    {
        //each command is kept once
        if (!commands.contains(cmd))
        {
            // Position is insertion order, so removing the first command moves the second onto the
            // left soft key.
            commands.addElement(cmd);
        }
    }

    public final void removeCommand(Command cmd)
    {
        commands.removeElement(cmd);
    }

    /**
     * Returns true only for a soft key that has a command at its position. With only Back kept,
     * the right soft key gives index 1, which is not below size 1, so the result is false and the
     * key goes on to the canvas.
     */
    public final boolean handleKey(int keyCode, TextMenu canvas)
    {
        int index = -1;
        if (keyCode == softKeyLeft)
        {
            index = 0;
        } else if (keyCode == softKeyRight)
        {
            index = 1;
        }

        // a soft key with a command on it sends that command; every other key is left to the canvas.
        if (index < 0 || index >= commands.size())
        {
            return false;
        }
        // The canvas argument, not the field, is passed on as the Displayable.
        midlet.commandAction((Command) commands.elementAt(index), canvas);
        return true;
    }

    public final void update()
    {
        // what commandAction changed shows on the next tick, even for a key reported unhandled.
        canvas.repaint();
    }
}
