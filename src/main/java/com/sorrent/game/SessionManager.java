/*
 * Turns the canvas's hide event into a pause of the MIDlet.
 */
package com.sorrent.game;

// Pauses the MIDlet when its canvas is hidden, so that the host's next startApp resumes it.
public final class SessionManager
{

    //a reference to the main MIDlet
    private GameMIDletZUMA midlet;

    public SessionManager(GameMIDletZUMA midlet)
    {
        this.midlet = midlet;
    }

    public final void onHide()
    {
        // pauseApp clears active so the tick loop ends; notifyPaused then tells the host.
        midlet.pauseApp();
        midlet.notifyPaused();
    }
}
